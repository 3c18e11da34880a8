/*
 * Turns a JSON array of host objects into a map from each object's netype to a HostBean holding
 * its IP and port. Empty input gives an empty map, and a JSONException is printed and returns the
 * entries read so far.
 */
package com.dorvonor.gz.http_wmmp.utils;

import com.dorvonor.gz.http_wmmp.bean.HostBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  描述： JSON解析工具类
 */
public class JsonUtil_httpwmmp {
	// 解析HOST信息
	public static Map jsonParseHost(String doJsonResult) {
		Map map = new HashMap();
		if (!StringUtil_httpwmmp.isEmpty(doJsonResult)) {
			try {
				JSONArray array = new JSONArray(doJsonResult);
				HostBean bean = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					bean = new HostBean();
					bean.setNetype(obj.optString("netype"));
					bean.setIP(obj.optString("ip"));
					bean.setPort(obj.optInt("port"));
					// Keyed by netype, so a later object with the same netype replaces the earlier
					// one.
					map.put(bean.getNetype(), bean);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}
		return map;
	}
}
