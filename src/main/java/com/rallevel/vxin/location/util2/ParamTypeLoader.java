/*
 * Parses a raw JSON resource of parameter groups into LocationGroup objects and caches them
 * statically. loadParamTypes returns the whole list, and findIntParam searches it for the group
 * whose id is para_int_1. Both read the resource only while the cache is empty, so whichever runs
 * first with its resId fixes the contents for the other.
 */
package com.rallevel.vxin.location.util2;

import android.app.Activity;

import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.location.model.LocationItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取并缓存参数类型
 * */
public class ParamTypeLoader {
	public static ArrayList cache = new ArrayList();

	/**
	 * 读取参数资源集合
	 * */
	public static ArrayList loadParamTypes(int resId, Activity activity) {
		if (cache.size() == 0) {
			String jsonText = ResourceReader.readRawResource(resId, activity);
			jsonText.length();
			cache = parseParamTypes(jsonText);
		}
		return cache;
	}

	/**
	 * 解析参数json格式
	 * */
	private static ArrayList parseParamTypes(String jsonText) {
		// Each element needs para_text, para_name, para_type and para_data. para_data is a string
		// holding a further JSON array of {type, name} entries, and each entry becomes a
		// LocationItem member. getString and getInt throw on a missing key, so one bad element
		// ends the loop and only the groups parsed before it are returned.
		ArrayList result = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonText);
			for (int i = 0; i < array.length(); i++) {
				LocationGroup paramType = new LocationGroup();
				JSONObject object = array.getJSONObject(i);
				String paraText = object.getString("para_text");
				String name = object.getString("para_name");

				String description = object.getString("para_type");
				String para_data = object.getString("para_data");

				JSONArray json_array = new JSONArray(para_data);
				ArrayList members = new ArrayList();
				for (int j = 0; j < json_array.length(); j++) {
					JSONObject json_object = json_array.getJSONObject(j);
					int type = json_object.getInt("type");
					String title = json_object.getString("name");
					LocationItem item = new LocationItem();
					item.setTitle(title);
					item.setType(type);
					members.add(item);
				}
				paramType.setId(paraText);
				paramType.setName(name);
				paramType.setDescription(description);
				paramType.setMembers(members);
				result.add(paramType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static LocationGroup findIntParam(int resId, Activity activity) {
		if (cache.size() == 0) {
			String jsonText = ResourceReader.readRawResource(resId, activity);
			jsonText.length();
			cache = parseParamTypes(jsonText);
		}
		Iterator it = cache.iterator();
		while (it.hasNext()) {
			LocationGroup param = (LocationGroup) it.next();
			if (param.getId().equals("para_int_1"))
				return param;
		}

		return null;
	}

}
