package com.zentarel.group.core.backup.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentarel.group.backup.cloud.model.BackupRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud backups last listed by getBackupCbook, kept on the device. Each entry is the JSON the
 * portal sends: {"id","filename","mediaid","mobile","type","time"}.
 */
public class MessageDao {
	private static MessageDao instance;
	private final SharedPreferences prefs;

	private MessageDao(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("cloud_backups", Context.MODE_PRIVATE);
	}

	public static synchronized MessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDao(context);
		}
		return instance;
	}

	public void saveCloudBackups(List<String> backups) {
		JSONArray all = new JSONArray();
		if (backups != null) {
			for (String b : backups) {
				all.put(b);
			}
		}
		prefs.edit().putString("list", all.toString()).commit();
	}

	/** The user's backups of one type, newest first. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List queryMessages(String mobile, int type) {
		List result = new ArrayList();
		try {
			JSONArray all = new JSONArray(prefs.getString("list", "[]"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = new JSONObject(all.getString(i));
				if (o.optInt("type", -1) != type || (mobile != null && !mobile.equals(o.optString("mobile", mobile)))) {
					continue;
				}
				BackupRequest b = new BackupRequest();
				b.setBackupId(o.optString("id"));
				b.setFileName(o.optString("filename"));
				b.setMediaId(o.optString("mediaid"));
				b.setUserId(o.optString("mobile"));
				b.setType(type);
				b.setBackupTime(o.optString("time"));
				int at = 0;
				while (at < result.size() && ((BackupRequest) result.get(at)).getBackupTime().compareTo(b.getBackupTime()) > 0) {
					at++;
				}
				result.add(at, b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
