/*
 * Sends the activity's admin list for one asset to the setAssetRight service in the background and
 * passes the raw reply to activity.handleResponse on the UI thread. requestAssetRight signs the
 * request with the phone, imsi, imei and token, and addresses it with the enterprise id. It puts
 * taskType in the body as the asset id and the admin entries as JSON, serializes the request to
 * XML and posts it.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.bean.TypeAndId;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	class SetAssetRightTask extends BackgroundTask{

		SetAssetRightTask(AddLocationAdminerActivityNew ta, Context context) {
			super(context);
			this.activity = ta;
		}

		final AddLocationAdminerActivityNew activity;
		public String requestAssetRight() throws JSONException {
			String timeStr = System.currentTimeMillis() + "";
			String ecId = AppConfig
					.getEcId(activity);
			// The endpoint URL is also stored in activity.url, where other activity code can read
			// it.
			activity.url = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181"),
					"setAssetRight");
			String signValue = XmlUtil
					.getSignatureValue(activity.phone,
							activity.imsi, activity.imei,
							activity.token);
			String toStr = XmlUtil.getToStr(ecId,
					2);
			Header header = new Header();
			header.setSignature(signValue);
			// The message id is the current time in milliseconds, as text.
			header.setMessageId(System.currentTimeMillis() + "");
			Body body = new Body();
			body.setTo(toStr);
			body.setassetId(activity.taskType + "");
			/**
			 * 把adminlist里面的数据（群组+组员）存入json.put（群组ID）, 在存入JSONArray
			 */

			JSONObject jsonObject = new JSONObject();
			JSONArray jsonAdminerArry = new JSONArray();
			// Each entry becomes an object with type, id and role, giving {"admin":[{...},{...}]}.
			// An empty typeAndIds sends {"admin":[]}.
			for (TypeAndId adminList : activity.typeAndIds) {
				JSONObject jsonMember = new JSONObject();
				jsonMember.put("type", adminList.getType());
				jsonMember.put("id", adminList.getId());
				jsonMember.put("role", adminList.getRole());
				jsonAdminerArry.put(jsonMember);
			}
			jsonObject.put("admin", jsonAdminerArry);
			body.setRight(jsonObject.toString());
			Request request = new Request(header, body);
			String xml = XmlUtil.simpleobject2xml(request);
			String result = PersonPostsHandle.sendPostRequest(
					activity.url, xml);
			return result;
		}
		
		@Override
		public void onSuccess(Object obj) {
			handleAssetRightResult((String)obj);
		}
		
        public void handleAssetRightResult(String result){
        	activity.handleResponse(result);
        }

		@Override
		public Object doInBackground() throws JSONException {
			return requestAssetRight();
		}

	}
