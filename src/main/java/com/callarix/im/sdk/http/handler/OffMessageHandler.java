/*
 * Downloads offline messages: it builds a request/body/requestHeader XML document from the
 * offline-message header, posts that XML as the raw request body to the server's downloadMsg
 * endpoint, and reduces the XML reply to a small JSON-style string holding complete and message.
 * The static fields keep the request URL, request XML and raw reply of the latest downloadMsg
 * call. They are shared by every caller and replaced on each call. sendPostRequest opens a new
 * client for each request, logs the exchange and shuts the client down afterwards.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.MyException;
import com.callarix.im.sdk.http.codec.UtilBasic;
import com.callarix.im.sdk.http.util.HtmlUtils;
import com.callarix.im.sdk.http.util.HttpLogUtil;
import com.callarix.im.sdk.http.util.XmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 离线消息 service层<br>
 * 用于从服务器下载离线消息
 * 
 */
public class OffMessageHandler extends UtilBasic {

	/**
	 * URL of the latest downloadMsg request; static, so concurrent callers overwrite each other's
	 * value.
	 */
	private static String requestString;
	/**
	 * Raw XML reply of the latest downloadMsg, for callers who need more than the complete and
	 * message values that parseResult keeps.
	 */
	private static String responseString;
	private static String smsxml;

	/**
	 * 下载消息<br>
	 * 用于应用终端请求服务器的离线消息
	 * 
	 * @param serverAddress
	 *            服务器地址 ip:port
	 * @param systemId
	 *            消息系统编码
	 * @param applicationId
	 *            应用标识
	 * @param telNum
	 *            终端号码
	 * @param messageId
	 *            应用消息标识 来自消息头
	 * @param appTimeStamp
	 *            离线消息时间戳
	 * @return 从服务器获取消息结果 形如：{"complete":true,"message":...}
	 *         由于服务器返回的是xml格式的数据，这里封装成json格式，以便实用json库解析，若需使用原始的xml数据，可以调用getResponseString()得到服务器返<br>
	 *         回结果
	 */
	public static String downloadMsg(String serverAddress,
			String systemId, String applicationId, String telNum,
			String messageId, long appTimeStamp) {

		/**
		 * 消息头体
		 */
		OffMsgRequestMsg requestHeader = new OffMsgRequestMsg(systemId,
				applicationId, telNum, messageId, appTimeStamp);

		// The local smsxml holds the built XML; setSmsxml on the next line copies it into the
		// static field.
		String smsxml = getOMRequestXml(requestHeader);

		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));

		String reqURL = String
				.format("http://%1$s/imp/downloadMsg/down.htm",
						serverAddress);
		setRequestString(reqURL);
		// The XML goes out as the whole request entity rather than as a form field; the reply is
		// decoded as UTF-8 and is null if the request failed or had no entity.
		String reqStr = sendPostRequest(reqURL, smsxml, "UTF-8", "UTF-8");
		setResponseString(reqStr);
		// 封装成json格式
		String result = parseResult(reqStr);

		// Null when the reply was null, empty or not parseable XML.
		return result;
	}

	/**
	 * 获取xml格式的消息请求体
	 * 
	 * @param om
	 * @return 消息请求体的xml格式
	 */
	private static String getOMRequestXml(OffMsgRequestMsg om) {

		Document document = null;
		Element infoEle = null, offMsgEle = null;
		// Stays "" if building throws, so the caller then posts an empty body.
		String result = "";

		try {
			String rootid = "request";
			document = DocumentHelper.createDocument();
			infoEle = document.addElement(rootid);

			// 根元素下级结点 body/requestHeader
			offMsgEle = infoEle.addElement("body").addElement("requestHeader");
			Map<String, Object> omrHeaderMap = getFiledMap(
					OffMsgRequestMsg.class, false);
			// The field map taken from OffMsgRequestMsg decides which values of om
			// setXmlElementByFieldV writes under requestHeader.
			setXmlElementByFieldV(omrHeaderMap, offMsgEle, om);

			result = XmlHelper.outputXml(document);
			result = HtmlUtils.htmlUnescape(result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MyException e) {
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("unused")
	private static String getOMResponseContent(String xmlText) {

		String result = null;

		if (xmlText != null) {
			System.out.println("------------" + xmlText);

			Document document;
			try {
				document = DocumentHelper.parseText(xmlText);
				Element root = document.getRootElement();
				Element responseBodyEle = root.element("response");
				// Expects the path response/body/messageBody below the root; a missing element
				// gives a NullPointerException, which the catch turns into a null result.
				Element msgbody = responseBodyEle.element("body").element(
						"messageBody");

				String message = msgbody.element("message").getStringValue();
				String complete = msgbody.element("complete").getStringValue();
				result = "{\"complete\":" + complete + ",\"message\":"
						+ message + "}";

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getRequestString() {
		return requestString;
	}

	public static String getResponseString() {
		return responseString;
	}

	public static String getSmsxml() {
		return smsxml;
	}

	public static void main(String[] args) {

		String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8182");
		String SystemId = "323";
		String AppId = "21123";
		String Telnum = "13800000001";
		String MessageId = "A99M999A14CAAAME00904154928";

		String result = downloadMsg(serverAddress, SystemId, AppId, Telnum,
				MessageId, System.currentTimeMillis());
		System.out.println(result);

	}

	/**
	 * Streams the reply with a pull parser and keeps the text of the last complete and message
	 * tags found at any depth; returns null for null or empty input and for parse or read errors.
	 */
	public static String parseResult(String result) {
		String finalresult = null;

		if (result != null && !"".equals(result)) {
			byte[] data = result.getBytes(Charset.forName("UTF-8"));

			try {
				ByteArrayInputStream in = new ByteArrayInputStream(data);

				XmlPullParserFactory factory;

				factory = XmlPullParserFactory.newInstance();

				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(in, "utf-8");

				int eventType = xpp.getEventType();

				String complete = null, message = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						if ("complete".equals(xpp.getName())) {
							// nextText leaves the parser on the matching end tag, whose name is
							// still complete, so the message check below cannot also fire for this
							// element.
							complete = xpp.nextText();
						}

						if ("message".equals(xpp.getName())) {
							message = xpp.nextText();
						}

						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.END_DOCUMENT:
						break;
					}
					eventType = xpp.next();
				}

				// Values are inserted without quotes, so message must already be JSON text for the
				// result to parse; an absent tag yields the word null, e.g.
				// {"complete":null,"message":null}.
				finalresult = "{\"complete\":" + complete + ",\"message\":"
						+ message + "}";

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return finalresult;

	}

	/**
	 * Connect and read timeouts are both 10000 ms; a null charset2Decode falls back to UTF-8.
	 * Returns the response body, or null on failure or when there is no entity.
	 */
	public static String sendPostRequest(String url, String requestValue,
			String charset2Encode, String charset2Decode) {
		String result = null;

		long reqTime = System.currentTimeMillis();
		String returnValue = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost method = new HttpPost(url);

		try {

			// The request entity is always encoded as UTF-8.
			method.setEntity(new StringEntity(requestValue, "UTF-8"));

			// 执行请求操作，获取响应结果
			HttpResponse response = client.execute(method);
			System.out
					.println("HttpClient发送POST请求(多个参数存在map中)：响应状态: "
							+ response.getStatusLine());
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				String responseBody = EntityUtils
						.toString(resEntity,
								null == charset2Decode ? "UTF-8"
										: charset2Decode);

				result = responseBody;

				// 获取响应长度
				System.out.println("请求地址: " + method.getURI() + "，响应长度: "
						+ resEntity.getContentLength());

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Set only on failure, so the log records the exception text instead of the null
			// result.
			returnValue = e.toString();

		} finally {
			// 出现异常时记录异常信息，否则记录响应内容
			HttpLogUtil.writeLog(url, requestValue,
					returnValue != null ? returnValue : result, reqTime,
					System.currentTimeMillis());
			// 释放连接
			method.abort();
			// Runs in finally, so the connection is released and the client is closed even after
			// an exception; no client is reused across calls.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	public static void setRequestString(String requestString) {
		OffMessageHandler.requestString = requestString;
	}

	public static void setResponseString(String responseString) {
		OffMessageHandler.responseString = responseString;
	}

	public static void setSmsxml(String smsxml) {
		OffMessageHandler.smsxml = smsxml;
	}

}
