package com.rallevel.vxin.utils.http;

import android.content.Context;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rallevel.vxin.notice.utils.NetworkUtils;

import java.util.Map;

/**
 * HttpHelper.request with the xUtils method and its cache flag: GET sends params as the query,
 * any other method sends the one "xml" or "json" entry as the body. Offline nothing is sent and
 * no callback runs, as in HttpHelper.
 */
public class HttpClient2 {

	public static void request(Context context, HttpMethod method, String url,
			boolean isCache, Map params, HttpCallback callback) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		if (method == HttpMethod.GET) {
			HttpHelper.doSendWithQuery(method, url, params, callback, isCache);
		} else {
			HttpHelper.doSendWithBody(method, url, params, callback, isCache);
		}
	}

	public static void send(Context context, HttpMethod method, String url,
			boolean isCache, Map params, HttpCallback callback) {
		request(context, method, url, isCache, params, callback);
	}
}
