/*
 * Builds signed personal-card requests, posts them to the server and returns the parsed reply.
 * Each card method sets the static url and signature, fills a Header and a Body, then calls
 * getResponseAndWriteLog. That helper serializes them to XML, logs the request, calls
 * sendPostRequest, logs the reply, writes both to a log file and parses the XML into a Response.
 * The helpers read the shared static fields, so url must be set first, and the public methods are
 * static synchronized so calls on the class run one at a time. getContent separately assembles a
 * post as JSON text.
 */
package com.pelravio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.pelravio.utils.bean.Body;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
 * 发送请求到相应的接口，将请求与响应写入日志文件，并解析返回的结果。
 */
public class KaoNewRequestChapter1 {
	
	/**
	 * Shared by all calls: the card methods write these and the unsynchronized private helpers
	 * read or overwrite them, so they hold one call's values only while a synchronized method
	 * holds the class lock.
	 */
	static String signatureValue;
	static String location;
	static String url;
	static String requestStr;
	static String result;
	static FileCache mCache;
	private final static String TAG = "logcat";
	static String content;
	static String to;
	static Response response;
	static String logMessageRequest;
	static String logMessageRespone;
	static String folderDir = AppConfig.storageRoot + "/request_Log";
	/**
	 * Overwritten by each card method with its endpoint name, which is the key passed to
	 * getHttpUrl; the helpers' fileName parameter shadows this field.
	 */
	static String fileName = "AssetDatail_ziliao_Log";
	static String id;
	static InputStream inputStream;
	static DataOutputStream dataOutputStream;

	/**
	 * Reads the static url, so the caller must set it first; the reply, which is null if the post
	 * failed, is logged and then parsed into a fresh Response and Body.
	 */
	private static Response getResponseAndWriteLog(Context context,
			Header header, Body body, String fileName) {
		// ① 拼接请求字符串
		requestStr = XmlUtil.simpleobject2xml(new Request(header, body));

		// ② 打印并写入文件缓存
		logMessageRequest = AppLogger.formatLogInfo(
				0, url, requestStr);
		AppLogger.logVerbose(TAG, logMessageRequest);
		// 发送请求
		result = KaoNewRequestChapter1.sendPostRequest(url, requestStr);
		logMessageRespone = AppLogger.formatLogInfo(
				1, url, result);
		AppLogger.logVerbose(TAG, logMessageRespone);
		AppLogger.writeLogToFile(context, fileName, logMessageRequest + "\n"
				+ logMessageRespone);
		response = XmlUtil.simplexml2Response(result, new Response(), new Body());// 直接返回一个response;
		return response;

	}
	private static String getResultAndWriteLog(Context context, Header header,
			Body body, String fileName) {
		// ① 拼接请求字符串
		requestStr = XmlUtil.simpleobject2xml(new Request(header, body));

		// ② 打印并写入文件缓存
		logMessageRequest = AppLogger.formatLogInfo(
				0, url, requestStr);
		AppLogger.logVerbose(TAG, logMessageRequest);
		// 发送请求
		result = KaoNewRequestChapter1.sendPostRequest(url, requestStr);
		logMessageRespone = AppLogger.formatLogInfo(
				1, url, result);
		AppLogger.logVerbose(TAG, logMessageRespone);
		AppLogger.writeLogToFile(context, fileName, logMessageRequest + "\n"
				+ logMessageRespone);
		return result;
	}

	/*
	 * 本方法用于发送POST请求到服务器，并取得服务器响应内容；
	 */
	public static synchronized String sendPostRequest(String url1, String requestStr2) {
		// Returns the reply read as UTF-8 with its line breaks dropped, since readLine strips
		// them: a two-line reply "<a>" then "</a>" comes back as "<a></a>". Any exception,
		// including the IOException that getInputStream throws for an HTTP error status, is
		// printed and gives null. The static streams are reset first so the finally block closes
		// only this call's streams.
		inputStream = null;
		dataOutputStream = null;
		String result = null;
		String line;
		StringBuilder builder = null;
		BufferedReader reader = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(url1);
			httpURLConnection = (HttpURLConnection) url.openConnection(); // 打开连接
			httpURLConnection.setRequestMethod("POST"); // 设置本次操作请求方式
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive"); // 设置请求属性
			httpURLConnection.setRequestProperty("Charset", "UTF-8"); // 设置请求属性
			// Five seconds each for connecting and for reading; a slower server ends in an
			// exception and a null result.
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);

			dataOutputStream = new DataOutputStream(httpURLConnection
					.getOutputStream());
			
			// A null or empty request still opens the output stream, so the POST goes out with an
			// empty body.
			if (requestStr2 != null && !"".equals(requestStr2)) {
				dataOutputStream.write(requestStr2.getBytes());
			}
			inputStream = httpURLConnection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (dataOutputStream != null) {
				try {
					dataOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return result;
	}

	/**
	 * 拼接帖子信息
	 * 
	 * @param list
	 * @param title
	 * @param text
	 * @return
	 */
	public static String getContent(ArrayList<MediaUpDetail> list, String title,
			String text) {
		// Title and text pass through KaoNewRequest.escapeJson, while the four media values go
		// between quotes as their getters return them; a null list throws here at size().
		int count = list.size();
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"title\":");
		builder.append("\"");
		builder.append(KaoNewRequest.escapeJson(title));
		builder.append("\"");
		builder.append(",");
		builder.append("\"text\":");
		builder.append("\"");
		builder.append(KaoNewRequest.escapeJson(text));
		builder.append("\"");
		builder.append(",");
		builder.append("\"media\":");
		builder.append("[");
		// A comma follows every element but the last: one entry gives
		// "media":[{"mId":"1","mName":"n","mDetail":"d","mType":"p"}], and an empty list gives
		// "media":[].
		for (int i = 0; i < count; i++) {
			builder.append("{");
			builder.append("\"mId\":");
			builder.append("\"");
			builder.append(list.get(i).getmId());
			builder.append("\"");
			builder.append(",");

			builder.append("\"mName\":");
			builder.append("\"");
			builder.append(list.get(i).getmName());
			builder.append("\"");
			builder.append(",");

			builder.append("\"mDetail\":");
			builder.append("\"");
			builder.append(list.get(i).getmDetail());
			builder.append("\"");
			builder.append(",");

			builder.append("\"mType\":");
			builder.append("\"");
			builder.append(list.get(i).getmType());
			builder.append("\"");

			builder.append("}");
			if (i != (count - 1)) {
				builder.append(",");
			}
		}
		builder.append("]");
		builder.append("}");
		return builder.toString();
	}

	
	/*
	 * 名片编辑方法；
	 */
	public static synchronized Body getEditPersonalCardBody(Context context, String userId,String nickname,String moodSign,String Homepage,String location){
		// Each null or empty card argument is skipped below, leaving that Body field null; the
		// reply is logged to the "card" file and its body is returned.
		fileName = "editPersonalCard";
		// ① 拼接请求的url
		url = KaoNewRequest.getHttpUrl(fileName);
		KaoNewRequestChapter1.signatureValue = KaoNewRequest
				.getSignatureValue(context, KaoNewRequest.fromid, KaoNewRequest.imsi, KaoNewRequest.imei, KaoNewRequest.token);

		// ② 拼接请求头部信息
		Header header = new Header();
		header.setSignature(signatureValue);
		// A millisecond timestamp serves as the message id, so two requests made in the same
		// millisecond share an id.
		header.setMessageId(String.valueOf(System.currentTimeMillis()));

		// ③ 拼接请求体内容
		Body body = new Body();
		body.setTo(to);
		if (!TextUtils.isEmpty(userId)) {
			body.setUserId(userId);
		}
		if (!TextUtils.isEmpty(nickname)) {
			body.setNickname(nickname);
		}
		if (!TextUtils.isEmpty(moodSign)) {
			body.setMoodSign(moodSign);
		}
		if (!TextUtils.isEmpty(Homepage)) {
			body.setHomepage(Homepage);
		}
		if (!TextUtils.isEmpty(location)) {
			body.setLocation(location);
		}
		// ②＆③ 拼接请求字符串 ;
		response = getResponseAndWriteLog(context, header, body, "card");
		return response.getBody();
	}

	/**
	 * 同步名片操作，成功时缓存返回的名片
	 * 
	 * @param context
	 * @param target
	 * @param version
	 * @return
	 */
	public static synchronized Body getSynchroPersonalCardBody(Context context,
			String target, int version) {
		fileName = "synchroPersonalCard";
		// ① 拼接请求的url
		url = KaoNewRequest.getHttpUrl(fileName);
		KaoNewRequestChapter1.signatureValue = KaoNewRequest
				.getSignatureValue(context, KaoNewRequest.fromid, KaoNewRequest.imsi, KaoNewRequest.imei, KaoNewRequest.token);

		// ② 拼接请求头部信息
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(String.valueOf(System.currentTimeMillis()));

		// ③ 拼接请求体内容
		Body body = new Body();
		body.setTo(to);
		// -1 means no version is sent; any other value is sent as its decimal text, e.g. 3 becomes
		// "3".
		if (version != -1) {
			body.setVersion(version + "");
		}
		body.setTarget(target);
		// ②＆③ 拼接请求字符串
		response = getResponseAndWriteLog(context, header, body, "card");
		Body responseBody = response.getBody();
		// Only the exact string "0" counts as success and gets cached; putting the literal first
		// keeps a null retcode from throwing.
		if ("0".equals(responseBody.getRetcode())) {
			mCache = FileCache.getInstance(GlobalContext.getInstance());
			mCache.putObject(
					synchroPersonalCardCacheKey,
					responseBody);
		}
		return responseBody;
	}
		
	/**
	 * Readers of the cached card must use this same key.
	 */
	public static final String	synchroPersonalCardCacheKey					= "myPersonalCard&CacheKey";			// 同步名片(缓存Key)


}
