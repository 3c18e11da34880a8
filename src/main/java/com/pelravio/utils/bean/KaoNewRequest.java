/*
 * Builds XML requests for several server operations (publishing a post, personal-card sync, post
 * lists, asset lists and asset detail), sends each by HTTP POST, logs both sides and, in the
 * Body-returning variants, parses the reply and caches successful results in FileCache. Every
 * public request method takes one path: pick the operation name, derive url from it, build the
 * signature header, fill a Body, then hand off to getResponseAndWriteLog or getResultAndWriteLog.
 * Those helpers and sendPostRequest read and write static fields (url, token, result, response,
 * streams), so each request method is synchronized on the class and must set url and call
 * getSignatureValue before calling the helper.
 */
package com.pelravio.utils.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Every member is static, so the class is used without instances and its fields hold only the
 * state of the latest call.
 */
public class KaoNewRequest {
	
	private static final String TAG = "logcat";
	/** 读取的文件夹路径 */
	static String folderDir = AppConfig.storageRoot + "/request_Log";
	/** 读取的文件文件 */
	static String fileName = "AssetDatail_ziliao_Log";
	/** url */
	static String url;
	/** signatureValue */
	static  String signatureValue;
	/** 服务端返回的对象 */
	static com.rallevel.vxin.http.bean.Response response;
	/** 数据的发送端 */
	static  String fromid;
	/**
	 * imsi, imei and token are overwritten by each getSignatureValue call, and token is the value
	 * maskToken hides in log text.
	 */
	static  String imsi;
	static  String imei;
	static  String token;
	/** 数据的接收端 */
	static  String to;
	/**
	 * use String result save to the result from the net
	 */
	static  String result;
	/** 请求报文 */
	static  String requestStr;
	/**
	 * Holds the JSON last built by getContent and is overwritten by each publish call.
	 */
	static  String content;
	/** 用于日志的记录 */
	static  String logMessageRequest;
	static  String logMessageRespone;
	/**
	 * Fetched again from FileCache.getInstance before each cache write.
	 */
	static FileCache mCache;
	
	/**
	 * Streams of the running sendPostRequest call, reset to null at its start and closed in its
	 * finally block.
	 */
	static InputStream inputStream;
	static DataOutputStream dataOutputStream;
	static String id;
	static String location;
	
    /**
     * 拼接content
     * @param list
     * @param title
     * @param text
     * @return
     */
    public static  String getContent(ArrayList list,String title,String text){
    	// Example: title "Hi", text a"b and one media item give
    	// {"title":"Hi","text":"a\"b","media":[{"mId":"1","mName":"n","mDetail":"d","mType":"t"}]}.
    	StringBuilder content = new StringBuilder();
    	// A null list throws NullPointerException here, and an empty list gives "media":[].
    	int size = list.size();
    	content.append("{\"title\":");
    	// A null title comes back from escapeJson as null, and string concatenation writes it as
    	// the text "null".
    	content.append("\""+ escapeJson(title) +"\"");
    	content.append(",\"text\":");
    	content.append("\""+escapeJson(text)+"\"");
    	content.append(",\"media\":[");
    	for (int i = 0; i < size; i++) {
    		content.append("{\"mId\":");
    		// Each element must be a MediaUpDetail or the cast throws ClassCastException, and its
    		// four values are inserted exactly as the getters return them.
    		content.append("\""+((MediaUpDetail)list.get(i)).getmId()+"\",");
    		content.append("\"mName\":");
    		content.append("\""+((MediaUpDetail)list.get(i)).getmName()+"\",");
    		content.append("\"mDetail\":");
    		content.append("\""+((MediaUpDetail)list.get(i)).getmDetail()+"\",");
    		content.append("\"mType\":");
    		content.append("\""+((MediaUpDetail)list.get(i)).getmType()+"\"}");
    		// A comma goes only between items, so the last item closes the array with no trailing
    		// comma.
    		if (i != size - 1) {
    			content.append(",");
    		}
    	}
    	content.append("]}");
    	return content.toString();
    }
    
    
    
    
    /**
     * Sends a publishPost request and returns the raw reply text from sendPostRequest, which is
     * null if the connection failed, without parsing or caching it.
     */
    public static synchronized String getPublishPostResponse(Context mContext, 
    		int accountType, 
    		String accountId, 
    		int postId, 
    		String name,
    		int sort,
    		String location,
    		ArrayList list,
    		String title,
    		String text) {

    	content = getContent(list,title,text);
		fileName = "publishPost";
		// url must be set before getResultAndWriteLog runs, because that helper reads the static
		// field and does not take it as an argument.
		url = getHttpUrl(fileName);
		// Also refreshes the static token that maskToken later removes from the logs.
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		// The message id is the current time in milliseconds as text.
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		// -1 means no post type, and the field is then left unset in the Body.
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		if (!(TextUtils.isEmpty(content))) {
			body.setContent(content);
		}
		if (!(TextUtils.isEmpty(location))) {
			body.setLocation(location);
		}
		body.setName(name);
		// Sort is sent only for account type 6, so sort 2 with account type 3 is dropped.
		if (sort != -1 && accountType == 6) {
			body.setSort(String.valueOf(sort));
		}
		result = getResultAndWriteLog(mContext, header, body, "work");
		return result;
    }

    /**
     * Sends the same request as getPublishPostResponse, but parses the reply into a Body and
     * caches it when retcode is "0".
     */
    public static synchronized Body getPublishPostResponseBody(Context mContext, 
    		int accountType, 
    		String accountId, 
    		int postId, 
    		String name,
    		int sort,
    		String location,
    		ArrayList list,
    		String title,
    		String text) {
    	content = getContent(list,title,text);
		fileName = "publishPost";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		if (!(TextUtils.isEmpty(content))) {
			body.setContent(content);
		}
		if (!(TextUtils.isEmpty(location))) {
			body.setLocation(location);
		}
		body.setName(name);
		if (sort != -1 && accountType == 6) {
			body.setSort(String.valueOf(sort));
		}
		response = getResponseAndWriteLog(mContext, header, body, "work");
		Body responseBody = response.getBody();
		// Only retcode "0" is cached, and the compare is null-safe because the literal is the
		// receiver.
		if ("0".equals(responseBody.getRetcode())) {
			// 写缓存
			mCache = FileCache.getInstance(GlobalContext.getContext());
			// Key example: account "u1", post 3 and type 6 give "publishPost&u1&3&6", and a later
			// success with the same values overwrites that entry.
			String key = fileName + "&"
					+ accountId + "&" + postId + "&" + accountType;

			mCache.putObject(key, responseBody);
		}  
		return responseBody;
    }
    
    
    /**
     * Requests synchroPersonalCard with filters and paging, and caches a reply only when it is a
     * successful first page.
     */
    public static synchronized Body getSynchroPersonalCardBody(Context mContext, 
    		int accountType, 
    		String accountId, 
    		int postId, 
    		String subPostId,
    		String returnPara,
    		String queryCond,
    		int sort,
    		int page,
    		int count) {
    	
    	fileName = "synchroPersonalCard";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);		
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		if (!(TextUtils.isEmpty(subPostId))) {
			// subPostId, returnPara and queryCond go into the specify, searchBar and searchLoc
			// fields, and a null or empty value is left out.
			body.setspecify(subPostId);
		}
		if (!(TextUtils.isEmpty(returnPara))) {
			body.setsearchBar(returnPara);
		}
		if (!(TextUtils.isEmpty(queryCond))) {
			body.setsearchLoc(queryCond);
		}
		if (sort != -1 && accountType == 6) {
			body.setSort(String.valueOf(sort));
		}
		// Page is always sent, unlike count, which -1 leaves out.
		body.setPage(String.valueOf(page));
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		response = getResponseAndWriteLog(mContext, header, body, "work");
		Body responseBody = response.getBody();
		// Only page 1 is cached, and the key holds no page number, so the cached entry always
		// holds first-page data.
		if ("0".equals(responseBody.getRetcode()) && page == 1) {
			// 写缓存
			mCache = FileCache.getInstance(GlobalContext.getContext());
			String key = fileName + "&"
					+ accountId + "&" + postId + "&" + accountType;

			mCache.putObject(key, responseBody);
		}
		return responseBody;
    }
    
 /**
  * Sends getPostList with the same fields as getPostListResponseBody and returns the raw reply
  * text, with no parsing or cache write.
  */
 public static synchronized String getPostListResponse(Context mContext, 
		 int accountType,
		 String accountId,
		 int postId,
		 String subPostId,
		 String returnPara,
		 String queryCond,
		 int sort,
		 int page,
		 int count) {

    	
    	
		fileName = "getPostList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		//服务编码
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		//子服务编码
		if (!(TextUtils.isEmpty(subPostId))) {
			body.setspecify(subPostId);
		}
		if (!(TextUtils.isEmpty(returnPara))) {
			body.setsearchBar(returnPara);
		}
		/**
		 * 查询条件  查询需要 
		 */
		if (!(TextUtils.isEmpty(queryCond))) {
			body.setsearchLoc(queryCond);
		}
		//排序要求
		if (sort != -1 && accountType == 6) {
			body.setSort(String.valueOf(sort));
		}
		//页码
		body.setPage(String.valueOf(page));
		//记录数
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		result = getResultAndWriteLog(mContext, header, body, "work");
		return result;
    }
	
 /**
  * Parsed variant of getPostListResponse, which caches a successful first page under a key such as
  * "getPostList&u1&3&6".
  */
 public static synchronized Body getPostListResponseBody(Context mContext, 
		 int accountType,
		 String accountId,
		 int postId,
		 String subPostId,
		 String returnPara,
		 String queryCond,
		 int sort,
		 int page,
		 int count) {

    	
    	
		fileName = "getPostList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		//服务编码
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		//子服务编码
		if (!(TextUtils.isEmpty(subPostId))) {
			body.setspecify(subPostId);
		}
		if (!(TextUtils.isEmpty(returnPara))) {
			body.setsearchBar(returnPara);
		}
		/**
		 * 查询条件  查询需要 
		 */
		if (!(TextUtils.isEmpty(queryCond))) {
			body.setsearchLoc(queryCond);
		}
		//排序要求
		if (sort != -1 && accountType == 6) {
			body.setSort(String.valueOf(sort));
		}
		//页码
		body.setPage(String.valueOf(page));
		//记录数
		if (count != -1) {
			body.setCount(String.valueOf(count));
		}
		response = getResponseAndWriteLog(mContext, header, body, "work");
		Body responseBody = response.getBody();
		if ("0".equals(responseBody.getRetcode()) && page == 1) {
			// 写缓存
			mCache = FileCache.getInstance(GlobalContext.getContext());
			String key = fileName + "&"
					+ accountId + "&" + postId + "&" + accountType;

			mCache.putObject(key, responseBody);
		}
		return responseBody;
    }
    
 /**
  * Requests getAssetList for a location, with optional search text and radius, where -1 leaves out
  * the radius.
  */
 public static synchronized Body getAssetListResponseBody(Context mContext, 
		 int accountType,
		 String accountId,
		 int postId,
		 String subPostId,
		 String location,
		 String searchBar,
		 int radius,
		 int page,
		 int count) {

    	
    	
		fileName = "getAssetList";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		//服务编码
		if (postId != -1) {
			body.setType(String.valueOf(postId));
		}
		//子服务编码
		if (!(TextUtils.isEmpty(subPostId))) {
			body.setspecify(subPostId);
		}
		// Location is set even when null or empty, unlike the optional fields.
		body.setLocation(location);
		if (!(TextUtils.isEmpty(searchBar))) {
			body.setsearchBar(searchBar);
		}
		//半径
		if (radius != -1) {
			body.setradius(String.valueOf(radius));
		}
		//页码
		body.setPage(String.valueOf(page));
		//记录数
		body.setCount(String.valueOf(count));
		response = getResponseAndWriteLog(mContext, header, body, "work");
		Body responseBody = response.getBody();
		if ("0".equals(responseBody.getRetcode()) && page == 1) {
			// 写缓存
			mCache = FileCache.getInstance(GlobalContext.getContext());
			// The key leaves out postId, as in "getAssetList&u1&6", so replies for different post
			// types share one cache entry.
			String key = "getAssetList&"
					+ accountId + "&" + accountType;
			AppLogger.logVerbose(TAG, "key.put=" + key);
			mCache.putObject(key, responseBody);
		}
		return responseBody;
    }
 

 /**
  * Fetches one asset card by mid; mid is sent in the postId field and becomes part of the cache
  * key, as in "getAssetCardDetail&u1&m9&6".
  */
 public static synchronized Body getAssetCardDetailResponseBody(Context mContext, 
		 int accountType,
		 String accountId,
		 String mid,
		 String location,
		 String returnPara,
		 String queryCond) {

    	fileName = "getAssetCardDetail";
		url = getHttpUrl(fileName);
		signatureValue = getSignatureValue(mContext,fromid, imsi, imei, token);
		to = XmlUtil.getToStr(accountId, accountType);
		com.rallevel.vxin.http.bean.Header header = new com.rallevel.vxin.http.bean.Header();
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis()+"");
		Body body = new Body();
		body.setTo(to);
		body.setPostId(mid);
		body.setLocation(location);
		if (!(TextUtils.isEmpty(returnPara))) {
			body.setReturnPara(returnPara);
		}
		if (!(TextUtils.isEmpty(queryCond))) {
			body.setQueryCond(queryCond);
		}
		response = getResponseAndWriteLog(mContext, header, body, "work");
		Body responseBody = response.getBody();
		// With no paging here, every reply with retcode "0" is cached.
		if ("0".equals(responseBody.getRetcode())) {
			mCache = FileCache.getInstance(GlobalContext.getContext());
			String key = fileName + "&"
					+ accountId + "&" + mid + "&" + accountType;
			mCache.putObject(key, responseBody);
		}
		return responseBody;
    }
    
	/**
	 * 得到进行HTTP请求的URL
	 * 
	 * @param type
	 * @return
	 */
	public static String getHttpUrl(String type) {
		// type is the operation name, such as "getPostList", and XmlUtil.getUrlStr joins it with
		// the host and port that ServerHost.at returns.
		String ipPort = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
		String url = XmlUtil.getUrlStr(ipPort, type);
		return url;
	}
	
	/**
	 * set location to String format
	 * 
	 * @param latitude
	 * @param longitude
	 * @param address
	 * @return
	 */
	public static String getLocation(String latitude, String longitude,String address){
		// Example: "1.5", "2.5" and "Main St" give "1.5||2.5||Main St", and a null part appears as
		// "null".
		return latitude + "||" + longitude + "||" + address;
	}
	
	/** 转义JSON字符串中的特殊字符 */
	private static String escapeJson(String value) {
		// Null stays null, and callers then concatenate it as the text "null".
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, because if the quote step ran first its new backslash
		// would be doubled too, leaving \\" that closes the JSON string early.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}
	
	/** 日志中隐藏token */
	private static String maskToken(String text) {
		// A null or empty token skips masking, since String.replace with an empty target would
		// insert the mask between every character and a null target throws.
		if (text == null || TextUtils.isEmpty(token)) {
			return text;
		}
		// Uses the token stored by the latest getSignatureValue call, so the mask depends on that
		// call having run earlier in the same request.
		return text.replace(token, "******");
	}
	
	private static com.rallevel.vxin.http.bean.Response getResponseAndWriteLog(Context mContext,
			com.rallevel.vxin.http.bean.Header header, Body body, String logCategory) {
		// Serializes header and body into the XML text that is both logged, masked, and posted.
		requestStr = XmlUtil.simpleobject2xml((new com.rallevel.vxin.http.bean.Request(header, body)));
		logMessageRequest = AppLogger.formatLogInfo(
				0, url, maskToken(requestStr));
		AppLogger.logVerbose(TAG, logMessageRequest);
		// Reads the static url set by the calling request method.
		result = sendPostRequest(url, requestStr);
		// result is null after a failed connection, and maskToken passes null through unchanged.
		logMessageRespone = AppLogger.formatLogInfo(1, url, maskToken(result));
		AppLogger.logVerbose(TAG, logMessageRespone);

		// Request and response go into one file entry under logCategory, which every caller here
		// passes as "work".
		AppLogger.writeLogToFile(mContext, logCategory, logMessageRequest
				+ "\n" + logMessageRespone);
		// Parses into fresh Response and Body objects and also keeps the result in the static
		// response field.
		response = XmlUtil.simplexml2Response(
				result, new com.rallevel.vxin.http.bean.Response(), new Body());
		return response;
	}
	
	/**
	 * Does the same send and logging as getResponseAndWriteLog, but returns the raw text and skips
	 * parsing.
	 */
	private static String getResultAndWriteLog(Context mContext,
			com.rallevel.vxin.http.bean.Header header, Body body, String logCategory) {
		requestStr = XmlUtil.simpleobject2xml((new com.rallevel.vxin.http.bean.Request(header, body)));
		logMessageRequest = AppLogger.formatLogInfo(
				0, url, maskToken(requestStr));
		AppLogger.logVerbose(TAG, logMessageRequest);
		result = sendPostRequest(url, requestStr);
		logMessageRespone = AppLogger.formatLogInfo(1, url, maskToken(result));
		AppLogger.logVerbose(TAG, logMessageRespone);

		AppLogger.writeLogToFile(mContext, logCategory, logMessageRequest
				+ "\n" + logMessageRespone);
		return result;
	}
	
	/**
	 * 参数不被使用，发送端信息从AppConfig读取并保存到静态字段
	 */
	public static String getSignatureValue(Context mContext, String fromid, String imsi, String imei, String token) {
		
		KaoNewRequest.fromid = AppConfig.getPhone(mContext);
		KaoNewRequest.imsi = AppConfig.getImsi(mContext);
		KaoNewRequest.imei = AppConfig.getImei(mContext);
		KaoNewRequest.token = AppConfig.getToken(mContext);
		
		// Example: phone P, imsi I, imei E and token T give "fromid:P,imsi:I,imei:E,token:T", so
		// this value carries the token in clear text.
		String signatureValue = "fromid:" + KaoNewRequest.fromid + ",imsi:" + KaoNewRequest.imsi
				+ ",imei:" + KaoNewRequest.imei + ",token:" + KaoNewRequest.token;
		return signatureValue;
	}
	
	
	/**
	 * Posts requstInfo to url and returns the reply body, or null after any exception, timeouts
	 * included.
	 */
	public static synchronized String sendPostRequest(String url, String requstInfo) {
		// The static streams are reset so that finally never closes a stream from an earlier call,
		// and synchronized stops two calls from sharing them.
		inputStream = null;
		dataOutputStream = null;
		try {
			String result = "";
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// Allows 5 seconds to connect and 5 seconds per read wait, and going past either
			// throws so the method returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Open a DataOutputStream to send the content out
			dataOutputStream = new DataOutputStream(conn.getOutputStream());
			if (requstInfo != null && !("".equals(requstInfo))) {
				// getBytes() uses the platform default charset, and a null or empty input sends an
				// empty body.
				dataOutputStream.write(requstInfo.getBytes());
			}
			inputStream = conn.getInputStream();
			BufferedReader buffreader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			// Read server response
			StringBuilder sb = new StringBuilder();
			String line;

			// readLine drops line breaks, so a reply of several lines comes back joined into one
			// line.
			while ((line = buffreader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The streams are closed whether the request succeeded or failed, and close errors are
			// only printed.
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
		return null;

	}
}
