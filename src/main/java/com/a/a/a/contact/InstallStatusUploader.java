package com.a.a.a.contact;

import android.content.Context;

import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sends the phone book (number to name) to the portal's getClientInstallStatus and stores the
 * numbers it answers as having the app in install_table.
 */
public class InstallStatusUploader {

	private Context context;
	private ResultCallback callback;
	private Map pNameMap;

	public InstallStatusUploader(Context context, ResultCallback callback, Map pNameMap) {
		this.context = context;
		this.callback = callback;
		this.pNameMap = pNameMap;
	}

	/**
	 * Blocking network call; returns true when the server answered with code 0.
	 */
	public boolean upload() {
		ApiResult result;
		try {
			String response = GroupSyncClient.post(ResponseParser.buildRequest(pNameMap),
					ApiUrls.getClientInstallStatusUrl);
			CreateGroupResult parsed = ResponseParser.parseResult(response);
			if (parsed.getCode() == 0) {
				ArrayList nums = new ArrayList();
				Object data = parsed.getData();
				JSONArray array = data instanceof JSONArray ? (JSONArray) data
						: new JSONArray(String.valueOf(data));
				for (int i = 0; i < array.length(); i++) {
					nums.add(array.getJSONObject(i).getString("phone"));
				}
				ContactHelper.saveInstalledPhones(context, nums, pNameMap);
				result = new ApiResult(0, "", nums);
			} else {
				result = new ApiResult(parsed.getCode(), "", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ApiResult(100, "网络异常", null);
		}
		if (callback != null) {
			callback.onResult(result);
		}
		return result.getCode() == 0;
	}
}
