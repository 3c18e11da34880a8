/*
 * Loads AddressInfo items from a raw JSON resource once and keeps them in a static cache shared by
 * all callers. For each array element, returnPara becomes the title and queryCond the address.
 */
package com.rallevel.vxin.location.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.rallevel.vxin.location.model.AddressInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamItemLoader {
	public static ArrayList cache = new ArrayList();

    public static ArrayList loadItems(int resId, Activity activity)
    {
        // The cache is filled only while it is empty. A resource that parses to nothing is
        // therefore read again on each call, and a later call with a different resId still gets
        // the first list.
        if (cache.size() == 0)
        {
            String jsonText = ResourceReader.readRawResource(resId, activity);
            cache = parseItems(jsonText);
        }
        return cache;
    }

    private static ArrayList parseItems(String jsonText)
    {
        ArrayList result = new ArrayList();

        if (TextUtils.isEmpty(jsonText))
            return result;
        try
        {
            JSONArray array = new JSONArray(jsonText);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = (JSONObject) array.opt(i);
                AddressInfo item = new AddressInfo();
                item.setTitle(object.optString("returnPara"));
                item.setAddress(object.optString("queryCond"));
                result.add(item);
            }
            return result;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;

    }

}
