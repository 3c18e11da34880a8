/*
 * Builds a signed getAssetList request from the activity's credentials, location and paging
 * fields, posts it in the background, and applies the reply when the task succeeds. postResult
 * also writes requestTime and key back onto the activity and logs both request and response under
 * "work". showAssetList first runs the one-time first-load follow-ups. It then sends a 成功 reply by
 * loadState: 0 goes to onTaskResult, 1 replaces list and builds a new adapter, and 2 appends to
 * list and refreshes the existing adapter.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests one page of up to 10 assets and applies it according to loadState.
 */
class MyLocationAssetListLoader extends BackgroundTask {
	
	final MyLocationActivity activity;
	private final String searchKey;
	
	MyLocationAssetListLoader(MyLocationActivity activity, Context context, String textKey) {
		super(context);
		this.activity = activity;
		this.searchKey = textKey;
	}

	public String postResult() {
		String ecId = AppConfig.getEcId(activity);
		// requestTime is stored on the activity but is not sent in this request. The header's
		// message id takes its own timestamp below.
		activity.requestTime = System.currentTimeMillis() + "";
		// 返回参数的数组标识
		activity.key = "para_int_1";
		// 签名加密后的字符串
		String signatureValue = XmlUtil.getSignatureValue(activity.phone,
				activity.imsi, activity.deviceImei, activity.token);
		// 加密后的to
		String toStr = XmlUtil.getToStr(ecId, activity.toStrMode);

		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId((System.currentTimeMillis()) + "");
		Body body = new Body();
		body.setTo(toStr);
		// specify carries userId and opType "0" as JSON text. If put throws, the stack trace is
		// printed and specify holds whatever was added before the failure.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", activity.phone);
			obj.put("opType", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		body.setspecify(obj.toString());
		// userLocation is the static field that MyLocationBaiduListener fills as
		// address||longitude||latitude.
		body.setLocation(MyLocationActivity.userLocation);
		body.setType("");
		body.setPage(String.valueOf(activity.page));	
		body.setQueryCond(activity.errString);
		// A flag of -1 sends an empty radius, and any other value is sent as its decimal string,
		// for example 500 as "500".
		if(activity.defaultLocationFlag != -1){
			body.setradius(String.valueOf(activity.defaultLocationFlag));
		}else{
			body.setradius("");
		}
		body.setReturnPara(activity.key);
		// searchBar is set only for a non-empty key, so a null or "" key leaves it unset.
		if (!TextUtils.isEmpty(searchKey)) {
			body.setsearchBar(searchKey);
		}
		body.setCount("10");
		Request request = new Request(header, body);
		// 把请求写成字符串
		String xml = XmlUtil.simpleobject2xml(request);
		// 服务器地址
		String url = XmlUtil.getUrlStr(activity.serverAddress, "getAssetList");
		String response = PersonPostsHandle.sendPostRequest(url, xml);
		AppLogger.writeLogToFile(activity.context, "work",
				AppLogger.formatLogInfo(0, url, PersonPostsHandle.getRequestStr()));
		AppLogger.writeLogToFile(activity.context, "work",
				AppLogger.formatLogInfo(1, url, response));
		return response;
	}

	@Override
	public void onSuccess(Object result) {
		showAssetList((String) result);
	}
	
	public void showAssetList(String response) {
		// 解析数据
		if (activity.isFirstLoad == true) {
			activity.isFirstLoad = false;
			activity.loadDynamicPage();
			activity.loadMsgBoardPage();
		}
		// A failed load-more takes its page back, so the next one asks for it again.
		if (activity.loadState == 2 && (TextUtils.isEmpty(response) || !response.contains("成功")))
			activity.page--;
		// The page rollback above has already happened by this point. An empty reply then only
		// shows this toast.
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(activity.context, "获取失败,返回为空", Toast.LENGTH_SHORT).show();
		} else if (response.contains("成功")) {
			// With loadState 0, onTaskResult handles the reply, and list is not touched in this
			// method.
			if(activity.loadState == 0){//第一次进入activity加载
				activity.onTaskResult(response);
			}else if (activity.loadState == 1) {//刷新
				activity.list.clear();
				MyLocationActivity.dispatchResponse(activity, response, 0);
				// Visibility changes only while btnLocation is selected: an empty list hides
				// listTask and any other list shows it.
				if (activity.btnLocation.isSelected()) {
					if (activity.list.size() == 0) {
						activity.listTask.setVisibility(View.GONE);
					} else {
						activity.listTask.setVisibility(View.VISIBLE);
					}
				}
				// A refresh builds a new adapter over the cleared and refilled list rather than
				// notifying the old one.
				activity.taskAdapter = new LocationTaskAdapter(activity.context, activity.list);
				activity.listTask.setAdapter(activity.taskAdapter);
			} else if (activity.loadState == 2) {//下拉加载
				// The reply is appended to list. taskAdapter may still be null when no earlier
				// load built it.
				MyLocationActivity.dispatchResponse(activity, response, 0);
				// The adapter shows list itself, which dispatchResponse has just extended.
				if (activity.taskAdapter == null) {
					activity.taskAdapter = new LocationTaskAdapter(activity.context, activity.list);
					activity.listTask.setAdapter(activity.taskAdapter);
				} else {
					activity.taskAdapter.notifyDataSetChanged();
				}
			}

		} else {
			// Only a non-empty reply without 成功 gets this toast. A 成功 reply with a loadState
			// outside 0 to 2 shows nothing.
			Toast.makeText(activity.context, "获取失败。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() { return postResult(); }
}
