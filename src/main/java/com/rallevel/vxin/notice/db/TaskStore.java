/*
 * Stores strings in a private SharedPreferences file and turns a stored XML reply into a list of
 * NoticeItem objects. getTasks reads the string saved under a key and passes it to parseTasks.
 * parseTasks checks the body's retcode, reads a JSON array from the postType element and builds
 * one item per entry. Parse failures are only printed, so callers get an empty or partly filled
 * list rather than an exception.
 */
package com.rallevel.vxin.notice.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.notice.like.NoticeItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@SuppressLint("CommitPrefEdits")
public class TaskStore {

	public static String PREFS_NAME = "com.rallevel.vxin.post.TaskDbUtil";

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	
	/**
	 * One editor is taken here and reused by every putValue call for the life of this object.
	 */
	public TaskStore(Activity context){
		prefs = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * 获取保存的数据
	 * @param key
	 */
	public String getValue(String key){
		// A missing key yields an empty string, which parseTasks turns into an empty list.
		return prefs.getString(key, "");
	}
	/**
	 * 保存的数据
	 * @param key
	 */
    public void putValue(String key , String value){
    	editor.putString(key, value);
    	editor.commit();
    }
	public ArrayList getTasks(String key){
		String xml = getValue(key);
		ArrayList list = parseTasks(xml);
		return list;
	}
	
	public ArrayList parseTasks(String xml){
		ArrayList list = new ArrayList();
		if (!TextUtils.isEmpty(xml)) {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();

			DocumentBuilder builder;

			try {
				builder = factory.newDocumentBuilder();

				Document document = builder.parse(new ByteArrayInputStream(xml
						.getBytes()));

				Element rootElement = document.getDocumentElement();

				Element head = (Element) rootElement.getElementsByTagName(
						"header").item(0);

				Element body = (Element) rootElement.getElementsByTagName(
						"body").item(0);

				String retcode = body.getElementsByTagName("retcode").item(0)
						.getTextContent()
						+ "";
				String retmessage = body.getElementsByTagName("retmessage")
						.item(0).getTextContent()
						+ "";

				// Only retcode 0 yields items; any other code returns the empty list.
				if ("0".equals(retcode)) {
					Log.v("logcat", "retmessage=" + retmessage);
					
					String postType = body.getElementsByTagName("postType")
							.item(0).getTextContent()
							+ "";
					if(!TextUtils.isEmpty(postType)){
						
						try {
							// Each entry needs a type string and a content string that is itself
							// JSON with title, media and text. For example, type t with content
							// title a, media b, text c gives an item with date t, content a, title
							// b and location c.
							JSONArray array = new JSONArray(postType);
							for(int i=0;i<array.length();i++){
								JSONObject json = array.getJSONObject(i);
								NoticeItem item = new NoticeItem();
								item.setDate(json.getString("type"));
								
								String content = json.getString("content");
								JSONObject countObject = new JSONObject(content);
								item.setContent(countObject.getString("title"));
								item.setTitle(countObject.getString("media"));
								item.setLocation(countObject.getString("text"));
								
								list.add(item);
							}
							
							
						} catch (JSONException e) {
							// The catch sits outside the loop, so a bad entry stops parsing but
							// keeps the items already added.
							e.printStackTrace();
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// A missing body, retcode, retmessage or postType element makes item(0) return
				// null and ends up here, leaving the list empty.
				e.printStackTrace();
			}
		}
		
		return list;
	}

}
