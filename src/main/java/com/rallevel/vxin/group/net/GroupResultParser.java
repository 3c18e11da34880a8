/*
 * Turns a group-creation JSON response into a raw list of CallRecord entries. It reads either the
 * "faillist" or the "successlist" array and uses CallRecord setters as slots for the member
 * fields.
 */
package com.rallevel.vxin.group.net;

import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupResultParser {
	public static List parseMemberList(String jsonString, boolean checkSuccess) {
		List callEntities = new ArrayList();
		JSONObject root = null;
		try {
			root = new JSONObject(jsonString);
			// With checkSuccess false, only the phone and display name of each failed entry are
			// kept, in remark and location.
			if (!checkSuccess) {
				JSONArray failArray = root
						.optJSONArray("faillist");
				CallRecord callRecord = null;
				JSONObject item = null;
				for (int i = 0; failArray != null && i < failArray.length(); i++) {
					callRecord = new CallRecord();
					item = failArray.optJSONObject(i);
					callRecord.setRemark(item.optString("phone"));
					callRecord.setLocation(item
							.optString("displayname"));
					callEntities.add(callRecord);
				}
				return callEntities;
			}
			JSONArray successArray = root
					.optJSONArray("successlist");
			JSONObject item = null;
			CallRecord callRecord = null;
			for (int i = 0; successArray != null && i < successArray.length(); i++) {
				callRecord = new CallRecord();
				item = successArray.optJSONObject(i);
				// memberid goes to logTime, spname to appName, qpname to iconPath and fnameFpyNum
				// to duration. A missing key gives an empty string or 0.
				callRecord.setLogTime(item.optString("memberid"));
				callRecord.setRemark(item.optString("phone"));
				callRecord.setLocation(item.optString("displayname"));
				callRecord.setAppName(item.optString("spname"));
				callRecord.setIconPath(item.optString("qpname"));
				callRecord.setDuration(item.optInt("fnameFpyNum"));
				callEntities.add(callRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return callEntities;
	}
}
