/*
 * Builds signed XML requests for asset and post queries, posts them over HTTP and returns either
 * the raw reply text or its parsed Body, caching successful parsed replies in FileCache. Each
 * request method fills a Header with the device signature and a millisecond message id. It also
 * fills a Body with only the optional fields the caller supplied, then hands both to
 * getResponseAndWriteLog or getResultAndWriteLog. Those helpers serialize through XmlUtil, log the
 * exchange and call sendPostRequest, and the first one also parses the reply. getContent and
 * escapeJson assemble the JSON text used when publishing a post.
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

/**
 * Every request method overwrites the shared static fields (fileName, url, to, signatureValue,
 * response, result) before sending. The helpers read url and token from those fields, so they
 * always reflect the most recent call; the request methods run one at a time, so no other call
 * overwrites them in between.
 */
public class KaoNewRequest {
	/**
	 * Read by both log helpers as the target address, so each request method must assign it before
	 * calling them; the local url inside sendPostRequest is a separate variable.
	 */
	static String url;
	private static final String TAG = "logcat";
	static FileCache mCache;
	/**
	 * Sends getAssetCardDetail for one post; returnPara and queryCond are attached only when
	 * non-empty. A retcode of "0" caches the body under
	 * getAssetCardDetail&address&postId&addressType, e.g. getAssetCardDetail&abc&42&6; any other
	 * retcode is returned without caching.
	 */
	public static synchronized Body getAssetCardDetailResponseBody(Context context, int addressType, String address, String postId, String setLoc, String returnPara,String queryCond){
		fileName = "getAssetCardDetail";
		url = getHttpUrl(fileName);
		// The four arguments are not used by getSignatureValue, which re-reads them from AppConfig
		// and stores them in the static fields, including the token that maskToken later hides.
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
	    to = XmlUtil.getToStr(address, addressType);
		
	    Header header = new Header();
		header.setSignature(signatureValue);
		// The id is the current time in milliseconds as text, so two requests built in the same
		// millisecond carry the same id.
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		body.setPostId(postId);
		body.setLocation(setLoc);
		if (!TextUtils.isEmpty(returnPara)) {
			body.setReturnPara(returnPara);
		}
		if (!TextUtils.isEmpty(queryCond)) {
			body.setQueryCond(queryCond);
		}
		response = getResponseAndWriteLog(context, header, body, "work");
		Body responseBody= response.getBody();
		if ("0".equals(responseBody.getRetcode())) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			mCache.putObject(fileName+"&"+address+"&"+postId+"&"+addressType, responseBody);
		}
		return responseBody;
	}
	/**管家资产列表getAssetListResponseBody**/
	public static synchronized Body getAssetListResponseBody(Context context, int addressType, String address, int type, String specify, String searchLoc, String searchBar, int sort, int page, int count){
		fileName = "getAssetList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
	    to = XmlUtil.getToStr(address, addressType);
		
	    Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(specify)) {
			body.setspecify(specify);
		}
		body.setLocation(searchLoc);
		if (!TextUtils.isEmpty(searchBar)) {
			body.setsearchBar(searchBar);
		}
		if (sort != -1) {
			body.setradius(sort+"");
		}
		body.setPage(page+"");
		body.setCount(count+"");
		response = getResponseAndWriteLog(context, header, body, "work");
		Body responseBody= response.getBody();
		if ("0".equals(responseBody.getRetcode())) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			AppLogger.logVerbose(TAG, "key.put=getAssetList&"+address+"&"+addressType);
			mCache.putObject("getAssetList&"+address+"&"+addressType, responseBody);
		}
		return responseBody;
	}
	
	/**查询POST列表**/
	public static synchronized String getPostListResponse(Context context, int addressType, String address, int type, String specify, String searchBar, String searchLoc, int sort, int page, int count){
		fileName = "getPostList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
	    to = XmlUtil.getToStr(address, addressType);
	    
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(specify)) {
			body.setspecify(specify);
		}
		if (!TextUtils.isEmpty(searchBar)) {
			body.setsearchBar(searchBar);
		}
		if (!TextUtils.isEmpty(searchLoc)) {
			body.setsearchLoc(searchLoc);
		}
		// sort is sent only for addressType 6; for any other address type it is dropped even when
		// set.
		if (sort != -1 && addressType == 6) {
			body.setSort(String.valueOf(sort));
		}
		body.setPage(String.valueOf(page));
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		result = getResultAndWriteLog(context, header, body, "work");
		return result;
	}
	static String result;
	
	/**查询POST列表(获取post card的body)**/
	public static synchronized Body getPostListResponseBody(Context context, int addressType, String address, int type, String specify, String searchBar, String searchLoc, int sort, int page, int count){
		fileName = "getPostList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
	    to = XmlUtil.getToStr(address, addressType);
	    
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(specify)) {
			body.setspecify(specify);
		}
		if (!TextUtils.isEmpty(searchBar)) {
			body.setsearchBar(searchBar);
		}
		if (!TextUtils.isEmpty(searchLoc)) {
			body.setsearchLoc(searchLoc);
		}
		if (sort != -1 && addressType == 6) {
			body.setSort(String.valueOf(sort));
		}
		body.setPage(String.valueOf(page));
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		response = getResponseAndWriteLog(context, header, body, "work");
		Body responseBody= response.getBody();
		if ("0".equals(responseBody.getRetcode()) && page == 1) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			mCache.putObject(fileName+"&"+address+"&"+type+"&"+addressType, responseBody);
		}
		return responseBody;
	}
	
	/**
	 * Joins the three values with "||", e.g. ("31.2", "121.5", "10") gives "31.2||121.5||10"; a
	 * null part appears as the text "null".
	 */
	public static String getLocation(String lat, String lng, String pre) {
		return lat + "||" + lng + "||" + pre;
	}
	static DataOutputStream dataOutputStream = null;
	static InputStream inputStream = null;
	static Response response;
	/**
	 * Posts requestStr and returns all reply lines joined without line breaks, or null on any
	 * exception. Failures include a connect or read timeout of 5 seconds each, and an HTTP error
	 * status raised by getInputStream. A null or empty requestStr still opens the output stream
	 * but writes nothing.
	 */
	public static synchronized String sendPostRequest(String httpUrl, String requestStr) {
		inputStream = null;
		dataOutputStream = null;
		StringBuilder resultStringBuilder = new StringBuilder();
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8"); //设置请求编码格式为utf-8

			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);

			connection.setDoInput(true);
			connection.setDoOutput(true);

			connection.setUseCaches(false);

			dataOutputStream = new DataOutputStream(connection.getOutputStream());
			if (requestStr != null && !"".equals(requestStr)) {
				// getBytes() uses the platform default charset, which is UTF-8 on Android,
				// matching the Charset header.
				dataOutputStream.write(requestStr.getBytes());
			}

			// readLine strips line terminators, so a multi-line reply comes back as one line.
			inputStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				resultStringBuilder.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on both the success path and the null-return path; the stream fields were reset
			// at entry, so only streams opened by this call are closed.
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
		}
		return resultStringBuilder.toString();
	}
	static String fromid;
	static String imsi;
	static String imei;
	static String token;
	/**
	 * Produces plain text of the form fromid:123,imsi:456,imei:789,token:abc from values read
	 * fresh from AppConfig, ignoring the arguments.
	 */
	public static String getSignatureValue(Context context, String fromid , String imsi,String imei,String token){
		KaoNewRequest.fromid = AppConfig.getPhone(context);
		KaoNewRequest.imsi = AppConfig.getImsi(context);
		KaoNewRequest.imei = AppConfig.getImei(context);
		KaoNewRequest.token = AppConfig.getToken(context);
	     StringBuilder sBuilder = new StringBuilder();
	     sBuilder.append("fromid:" + KaoNewRequest.fromid);
	     sBuilder.append(",imsi:" + KaoNewRequest.imsi);
	     sBuilder.append(",imei:" + KaoNewRequest.imei);
	     sBuilder.append(",token:" + KaoNewRequest.token);
		 return sBuilder.toString();
	}
	static String signatureValue;
	/**
	 * m is the service method name, e.g. "getPostList", combined with the fixed server host by
	 * XmlUtil.getUrlStr.
	 */
	public static String getHttpUrl(String m){
		String url = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), m);
		return url;
	}
	static String requestStr, logMessageRequest,logMessageRespone;
	static String id,to,content,location;
	/**
	 * Relies on the static url already set by the caller. The request is logged with the token
	 * masked and the reply as received, both to logcat and to the log file for logCategory. The
	 * reply, possibly null, is then parsed into a new Response with an empty Body.
	 */
	private static Response getResponseAndWriteLog(Context context, Header header, Body body, String logCategory) {
		requestStr = XmlUtil.simpleobject2xml(new Request(header, body));
		logMessageRequest = AppLogger.formatLogInfo(0, url, maskToken(requestStr));
		AppLogger.logVerbose(TAG, logMessageRequest);
		result = sendPostRequest(url, requestStr);
		logMessageRespone = AppLogger.formatLogInfo(1, url, result);
		AppLogger.logVerbose(TAG, logMessageRespone);
		AppLogger.writeLogToFile(context, logCategory, logMessageRequest + "\n" + logMessageRespone);
		response = XmlUtil.simplexml2Response(result, new Response(), new Body());
		return response;
	}
	/**
	 * Same send and logging steps as getResponseAndWriteLog, but returns the raw reply text, null
	 * on failure, without parsing.
	 */
	private static String getResultAndWriteLog(Context context, Header header, Body body, String logCategory) {
		requestStr = XmlUtil.simpleobject2xml(new Request(header, body));
		logMessageRequest = AppLogger.formatLogInfo(0, url, maskToken(requestStr));
		AppLogger.logVerbose(TAG, logMessageRequest);
		result = sendPostRequest(url, requestStr);
		logMessageRespone = AppLogger.formatLogInfo(1, url, result);
		AppLogger.logVerbose(TAG, logMessageRespone);
		AppLogger.writeLogToFile(context, logCategory, logMessageRequest + "\n" + logMessageRespone);
		return result;
	}
	/** 日志中隐藏token **/
	private static String maskToken(String text) {
		if (text == null || TextUtils.isEmpty(token)) {
			return text;
		}
		return text.replace(token, "***");
	}
	static String folderDir = AppConfig.storageRoot + "/request_Log";
	/**
	 * Each request method overwrites this with its service method name, which also forms the first
	 * part of its cache keys.
	 */
	static String fileName = "AssetDatail_ziliao_Log";
	/**
	 * rs must be non-null because getContent calls size() on it. The content produced is never
	 * empty, so it is always attached. lgn is attached only when non-empty, while name is set even
	 * if null. Returns the raw reply without caching.
	 */
	public static synchronized String getPublishPostResponse(Context context, int addressType, String address, int type, String name, int sort,String lgn, ArrayList<MediaUpDetail> rs,String title,String text) {
		content = getContent(rs, title, text);
		fileName="publishPost";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
		to = XmlUtil.getToStr(address, addressType);
		
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(content)) {
			body.setContent(content);
		}
		if (!TextUtils.isEmpty(lgn)) {
			body.setLocation(lgn);
		}
		body.setName(name);
		if (sort != -1 && addressType == 6) {
			body.setSort(String.valueOf(sort));
		}
		result = getResultAndWriteLog(context, header, body, "work");
		return result;
	}
	/**
	 * Sends the same body as getPublishPostResponse but parses the reply, caching it under
	 * publishPost&address&type&addressType when retcode is "0".
	 */
	public static synchronized Body getPublishPostResponseBody(Context context, int addressType, String address, int type, String name, int sort,String lgn, ArrayList<MediaUpDetail> rs,String title,String text) {
		content = getContent(rs, title, text);
		fileName="publishPost";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
		to = XmlUtil.getToStr(address, addressType);
		
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(content)) {
			body.setContent(content);
		}
		if (!TextUtils.isEmpty(lgn)) {
			body.setLocation(lgn);
		}
		body.setName(name);
		if (sort != -1 && addressType == 6) {
			body.setSort(String.valueOf(sort));
		}
		response = getResponseAndWriteLog(context, header, body, "work");
		Body responseBody= response.getBody();
		if ("0".equals(responseBody.getRetcode())) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			mCache.putObject(fileName+"&"+address+"&"+type+"&"+addressType, responseBody);
		}
		return responseBody;
	}
	
	/**
	 * Reuses the post-list field layout: content goes into specify, areaId into searchBar and
	 * searchPara into searchLoc. This content parameter hides the static content field. Only a
	 * successful page 1 is cached.
	 */
	public static synchronized Body getSynchroPersonalCardBody(Context context, int addressType, String address, int type, String content, String areaId, String searchPara, int sort, int page, int count){
		fileName = "synchroPersonalCard";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(context, fromid, imsi, imei, token);
	    to = XmlUtil.getToStr(address, addressType);
		Header header = new Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (type != -1) {
			body.setType(type+"");
		}
		if (!TextUtils.isEmpty(content)) {
			body.setspecify(content);
		}
		if (!TextUtils.isEmpty(areaId)) {
			body.setsearchBar(areaId);
		}
		if (!TextUtils.isEmpty(searchPara)) {
			body.setsearchLoc(searchPara);
		}
		if (sort != -1 && addressType == 6) {
			body.setSort(String.valueOf(sort));
		}
		body.setPage(String.valueOf(page));
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		response = getResponseAndWriteLog(context, header, body, "work");
		Body responseBody= response.getBody();
		if ("0".equals(responseBody.getRetcode()) && page == 1) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			mCache.putObject(fileName+"&"+address+"&"+type+"&"+addressType, responseBody);
		}
		return responseBody;
	}
	
	/**
	 * With title Hi, text ok and one media entry with fields 1, x, d, 2, the result is
	 * {"title":"Hi","text":"ok","media":[{"mId":"1","mName":"x","mDetail":"d","mType":"2"}]}. An
	 * empty list gives "media":[], and a comma goes only between entries.
	 */
	public static String getContent(ArrayList<MediaUpDetail> rs, String title, String text){
		int size = rs.size();
		StringBuilder str = new StringBuilder();
		str.append("{\"title\":");
		str.append("\""+escapeJson(title)+"\"");
		str.append(",\"text\":");
		str.append("\""+escapeJson(text)+"\"");
		str.append(",\"media\":[");
		for (int i = 0; i < size; i++) {
			str.append("{\"mId\":");
			str.append("\""+escapeJson(rs.get(i).getmId())+"\",");
			str.append("\"mName\":");
			str.append("\""+escapeJson(rs.get(i).getmName())+"\",");
			str.append("\"mDetail\":");
			str.append("\""+escapeJson(rs.get(i).getmDetail())+"\",");
			str.append("\"mType\":");
			str.append("\""+escapeJson(rs.get(i).getmType())+"\"}");
			if (i != size-1) {
				str.append(",");
			}
		}
		str.append("]}");
		return str.toString();
	}

	/** 转义JSON字符串中的特殊字符 **/
	static String escapeJson(Object value) {
		return String.valueOf(value)
				.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}

}
