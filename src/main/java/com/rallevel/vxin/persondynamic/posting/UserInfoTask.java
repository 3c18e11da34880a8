/*
 * Fetches the user's card info. The background step does nothing; onPostExecute, on the main
 * thread, builds an XML request from AppConfig values and hands it to HttpHelper as a POST to
 * ApiUrls.getUserCardUrl. UserInfoCallback receives the reply.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.http.HttpHelper;
import com.rallevel.vxin.utils.http.RequestMethod;

import java.util.HashMap;

public class UserInfoTask extends AsyncTask<Void, Void, String> {

	Context context;

	public UserInfoTask(Context context) {
		this.context = context;
	}

	/**
	 * Puts the phone, token, IMEI and IMSI values from AppConfig inside request/body/msgheader,
	 * and sends the XML as the "xml" form field.
	 */
	public String buildRequestXml() {

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>" + "<body>" + "<msgheader>"
				+ "<userid>" + AppConfig.getPhone(context) + "</userid>" + "<token>" + AppConfig.getToken(context) + "</token>"
				+ "<imei>" + AppConfig.getImei(context) + "</imei>" + "<imsi>" + AppConfig.getImsi(context) + "</imsi>"
				+ "</msgheader>" + "</body>" + "</request>";

		return xml;
	}

	/**
	 * Returns "" so doInBackground does no work; the request happens in onPostExecute instead.
	 */
	protected String runInBackground(final Void... params) {

		return "";
	}

	/**
	 * data is used only for the super call. Any exception while building or sending the request is
	 * logged and swallowed.
	 */
	protected void requestUserInfo(final String data) {
		super.onPostExecute(data);
		try {
			HashMap<String, String> parmas = new HashMap<String, String>();
			parmas.put("xml", buildRequestXml());

			HttpHelper.request(context, RequestMethod.POST, ApiUrls.getUserCardUrl, parmas, new UserInfoCallback(this));
		} catch (Exception e) {
			Log.i("tag", "获取信息失败");
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(final String result) {
		requestUserInfo(result);
	}
}
