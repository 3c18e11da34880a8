/*
 * Sends SMS and MMS messages and makes several status calls to a messaging server. Each method
 * reads its endpoint URL from PropertiesConfig after loadProp, using either a fixed host or the
 * caller's server argument; each overload pair differs only in that host. For message sends,
 * getXml builds a messageRequest document from the header and body and signs it with an MD5 of its
 * whitespace-stripped text, placed in requestHeader/checkCode. That XML is posted through
 * HttpClientUtil as the form field xml. The static requestString, smsxml and responseString are
 * updated by most methods and shared by all callers, so reading them after a call shows whatever
 * the last call stored.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.bean.Body;
import com.callarix.im.sdk.http.bean.MMSBody;
import com.callarix.im.sdk.http.bean.MediaFile;
import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.MyException;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.codec.HttpClientUtil;
import com.callarix.im.sdk.http.codec.UtilBasic;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.util.DataHelper;
import com.callarix.im.sdk.http.util.HtmlUtils;
import com.callarix.im.sdk.http.util.MD5Helper;
import com.callarix.im.sdk.http.util.XmlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 消息发送service层
 * 
 */
public class SendMessageHandler extends UtilBasic {
	/**
	 * Endpoint URL of the latest request made by a method that records it.
	 */
	private static String requestString;
	private static String responseString;
	/**
	 * Latest posted payload; usually XML, but updateMsgState stores its form text here.
	 */
	private static String smsxml;

	/**
	 * 百度推送绑定用户
	 * 
	 * @param telNum
	 *            终端号码
	 * @param baiDuUserId
	 *            百度id
	 * @param channelId
	 *            百度频道id
	 * @param timeStamp
	 *            作为 userToken 提交
	 * @return 服务器返回结果
	 */
	public static String baiDuPushUser(String telNum, String baiDuUserId,
			String channelId, String timeStamp) {
		// loadProp runs before getProperty so that the URL lookup uses the configuration for this
		// host.
		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		final String url = PropertiesConfig.getProperty("BaiDuPushUserUrl");
		// Values are joined into a form-style body as they are, e.g.
		// telnum=A&userid=B&channelid=C&userToken=T.
		String smsxml = "telnum=" + telNum + "&userid=" + baiDuUserId
				+ "&channelid=" + channelId + "&userToken=" + timeStamp;
		return HttpClientUtil.sendPostRequest(url, smsxml, true);
	}

	/**
	 * 百度推送绑定用户
	 * 
	 * @param telNum
	 *            终端号码
	 * @param baiDuUserId
	 *            百度id
	 * @param channelId
	 *            百度频道id
	 * @param timeStamp
	 *            作为 userToken 提交
	 * @param server
	 *            服务器地址
	 * @return 服务器返回结果
	 */
	public static String baiDuPushUser(String telNum, String baiDuUserId,
			String channelId, String timeStamp, String server) {
		// Same as the overload above, but the configuration host comes from the caller.
		PropertiesConfig.loadProp(server);
		final String url = PropertiesConfig.getProperty("BaiDuPushUserUrl");
		String smsxml = "telnum=" + telNum + "&userid=" + baiDuUserId
				+ "&channelid=" + channelId + "&userToken=" + timeStamp;
		return HttpClientUtil.sendPostRequest(url, smsxml, true);
	}

	public static String getOnLineStatus(String telnum) {
		/*
		 * 参数含义：telnum 终端号码
		 */
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("telnum", telnum);

		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		String reqURL = PropertiesConfig.getProperty("getOnLineStatusUrl");
		setRequestString(reqURL);
		// sendPostRequest1 posts the map as form fields, here only telnum.
		String reqStr = HttpClientUtil.sendPostRequest1(reqURL, post_map,
				"UTF-8", "UTF-8");
		// A null reply is reported as offline for the given number, e.g. 13800000002 gives
		// {"onLineStatus":false,"telnum":"13800000002"}.
		if (reqStr == null) {
			return "{\"onLineStatus\":false,\"telnum\":\"" + telnum + "\"}";
		}
		return reqStr;
	}

	public static String getOnLineStatus(String telnum, String server) {
		/*
		 * 参数含义：telnum 终端号码
		 */
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("telnum", telnum);

		// Host comes from the caller; otherwise identical to the single-argument version.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("getOnLineStatusUrl");
		setRequestString(reqURL);
		String reqStr = HttpClientUtil.sendPostRequest1(reqURL, post_map,
				"UTF-8", "UTF-8");
		if (reqStr == null) {
			return "{\"onLineStatus\":false,\"telnum\":\"" + telnum + "\"}";
		}
		return reqStr;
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

	/**
	 * Builds messageRequest with requestHeader and messageBody children and fills each from the
	 * field map of its object. If building fails before the first output, it returns "". If
	 * signing fails after that output, it returns the serialised XML without a checkCode.
	 */
	public static String getXml(RequestHeader rh, Body body) {
		Map<String, Object> rhmap = null, bodymap = null;
		Document document = null;
		Element infoEle = null, rhEle = null, bodyEle = null;
		String result = "";
		Element headerelement = null;
		try {
			String rootid = "messageRequest";
			document = DocumentHelper.createDocument();
			infoEle = document.addElement(rootid);
			rhEle = infoEle.addElement("requestHeader");
			bodyEle = infoEle.addElement("messageBody");
			rhmap = getFiledMap(RequestHeader.class, true);
			setXmlElementByFieldV(rhmap, rhEle, rh);
			// Uses the body's runtime class, so SMSBody and MMSBody contribute their own fields.
			bodymap = getFiledMap(body.getClass(), true);
			setXmlElementByFieldV(bodymap, bodyEle, body);

			if (body instanceof MMSBody) {
				MMSBody mmsbody = (MMSBody) body;
				if (mmsbody != null) {
					List<MediaFile> mediaFileList = mmsbody.getMediaFiles();
					// mediaFiles is added for every MMSBody, and stays empty when the list is
					// null.
					Element mediaFilesElement = bodyEle
							.addElement("mediaFiles");
					if (mediaFileList != null) {
						for (MediaFile mediaFile : mediaFileList) {
							headerelement = mediaFilesElement
									.addElement("mediaFile");
							// Each file becomes a mediaFile element with fileName and fileType
							// attributes and its content as text, with "" for null content.
							headerelement.addAttribute("fileName",
									mediaFile.getFileName());
							headerelement.addAttribute("fileType",
									mediaFile.getFileType());
							headerelement
									.addText(mediaFile.getContent() != null ? mediaFile
											.getContent() : "");
						}
					}
				}
			}
			result = XmlHelper.outputXml(document);
			result = HtmlUtils.htmlUnescape(result);

			/**
			 * 使用MD5算法生成签名
			 * 1.去除xml中的所有空格和回车等；
			 * 2.对去除空格数据码做md5加密；
			 * 3.将加密数据放在相应的CheckCode节点下。
			 */
			String checkCode = MD5Helper.getMD5String(DataHelper
					.getStrNoBlank(result));
			// The text is parsed again so the hash can go into the fresh tree; requestHeader must
			// already hold a checkCode element from the RequestHeader fields, otherwise get(0)
			// throws an exception that is not caught here.
			Document nodeDoc = DocumentHelper.parseText(result);
			List<Element> checkCodeList = nodeDoc.getRootElement()
					.element("requestHeader").elements("checkCode");
			Element eleCk = checkCodeList.get(0);
			eleCk.addText(checkCode);
			// This second output is not unescaped again, unlike the one above.
			result = XmlHelper.outputXml(nodeDoc);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (MyException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void main(String[] args) {
		String telnum = "13800000002";
		String response = getOnLineStatus(telnum);
		System.out.println(getRequestString() + "\n" + response);
	}

	public static String sendMms(MessageRequest messageRequest) {
		RequestHeader rh = messageRequest.getHeader();
		// The cast throws ClassCastException if the request carries a body other than MMSBody.
		MMSBody body = (MMSBody) messageRequest.getBody();
		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		String reqURL = PropertiesConfig.getProperty("mmsSendUrl");
		System.out.println("reqURL=" + reqURL);
		String smsxml = getXml(rh, body);
		setRequestString(reqURL);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		// The signed XML is posted under the single form field xml.
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendMms(MessageRequest messageRequest, String server) {
		RequestHeader rh = messageRequest.getHeader();
		MMSBody body = (MMSBody) messageRequest.getBody();
		// Caller-supplied host; otherwise the same flow as the single-argument sendMms.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("mmsSendUrl");
		System.out.println("reqURL=" + reqURL);
		String smsxml = getXml(rh, body);
		setRequestString(reqURL);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendMmsByQueue(MessageRequest messageRequest) {
		RequestHeader rh = messageRequest.getHeader();
		MMSBody body = (MMSBody) messageRequest.getBody();

		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		String reqURL = PropertiesConfig.getProperty("mmsSendByQueueUrl");
		setRequestString(reqURL);
		String smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");

		// A reply that begins with an XML declaration is taken as a server error and turned into
		// null before it is stored and returned.
		if (reqStr.startsWith("<?xml")) {
			reqStr = null;// 返回的是xml则认为是服务器错误信息，返回null
		}

		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendMmsByQueue(MessageRequest messageRequest,
			String server) {
		RequestHeader rh = messageRequest.getHeader();
		MMSBody body = (MMSBody) messageRequest.getBody();

		// Caller-supplied host; otherwise the same as the single-argument sendMmsByQueue.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("mmsSendByQueueUrl");
		setRequestString(reqURL);
		String smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");

		if (reqStr.startsWith("<?xml")) {
			reqStr = null;// 返回的是xml则认为是服务器错误信息，返回null
		}

		setResponseString(reqStr);
		return reqStr;
	}

	/**
	 * 发送短信，同步方式，返回发送结果
	 * 
	 * @param messageRequest
	 *            消息请求体
	 * @return 服务器返回的发送结果
	 */
	public static String sendSms(MessageRequest messageRequest) {
		RequestHeader rh = messageRequest.getHeader();
		// The cast throws ClassCastException if the request carries a body other than SMSBody.
		SMSBody body = (SMSBody) messageRequest.getBody();
		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		String reqURL = PropertiesConfig.getProperty("smsSendUrl");
		String smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		setRequestString(reqURL);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		// Synchronous send; the raw server reply is stored and returned unchanged.
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendSms(MessageRequest messageRequest, String server) {
		RequestHeader rh = messageRequest.getHeader();
		SMSBody body = (SMSBody) messageRequest.getBody();
		// Caller-supplied host; otherwise the same flow as the single-argument sendSms.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("smsSendUrl");
		String smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		setRequestString(reqURL);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		String reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendSmsByQueue(MessageRequest messageRequest) {
		RequestHeader rh = messageRequest.getHeader();
		SMSBody body = (SMSBody) messageRequest.getBody();

		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		String reqURL = PropertiesConfig.getProperty("smsSendByQueueUrl");
		System.out.println("reqURL=" + reqURL);
		// Assigns the static smsxml directly; the setSmsxml call that follows stores the same
		// value again.
		smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		setRequestString(reqURL);
		// Starts as "", so if the post throws, the method stores and returns an empty string
		// instead of propagating the exception.
		String reqStr = "";
		try {
			reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map, "UTF-8",
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setResponseString(reqStr);
		return reqStr;
	}

	public static String sendSmsByQueue(MessageRequest messageRequest,
			String server) {
		RequestHeader rh = messageRequest.getHeader();
		SMSBody body = (SMSBody) messageRequest.getBody();

		// Caller-supplied host; any exception from the post is likewise reduced to an empty reply.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("smsSendByQueueUrl");
		smsxml = getXml(rh, body);
		setSmsxml(smsxml);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("xml", HtmlUtils.htmlUnescape(smsxml));
		setRequestString(reqURL);
		String reqStr = "";
		try {
			reqStr = HttpClientUtil.sendPostRequest(reqURL, post_map, "UTF-8",
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setResponseString(reqStr);
		return reqStr;
	}

	public static void setRequestString(String requestString) {
		SendMessageHandler.requestString = requestString;
	}

	public static void setResponseString(String responseString) {
		SendMessageHandler.responseString = responseString;
	}

	public static void setSmsxml(String smsxml) {
		SendMessageHandler.smsxml = smsxml;
	}

	public static String updateAppTelStatus(String telnum, String UserToken) {
		/*
		 * 参数含义：telnum 终端号码；UserToken 作为 messageId 提交
		 */
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("telnum", telnum);
		// The user token is posted under the field name messageId.
		post_map.put("messageId", UserToken);

		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		// Posted as form fields through sendPostRequest1, and the reply is stored as
		// responseString.
		String reqURL = PropertiesConfig.getProperty("updateAppTelStatusUrl");
		setRequestString(reqURL);
		String reqStr = HttpClientUtil.sendPostRequest1(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String updateAppTelStatus(String telnum, String UserToken,
			String server) {
		/*
		 * 参数含义：telnum 终端号码；UserToken 作为 messageId 提交
		 */
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("telnum", telnum);
		post_map.put("messageId", UserToken);

		// Caller-supplied host; otherwise the same as the two-argument updateAppTelStatus.
		PropertiesConfig.loadProp(server);
		String reqURL = PropertiesConfig.getProperty("updateAppTelStatusUrl");
		setRequestString(reqURL);
		String reqStr = HttpClientUtil.sendPostRequest1(reqURL, post_map,
				"UTF-8", "UTF-8");
		setResponseString(reqStr);
		return reqStr;
	}

	public static String updateMsgState(String cTelnum, String telnum,
			Long appTimestamp) {
		PropertiesConfig.loadProp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.20:8182"));
		final String reqURL = PropertiesConfig
				.getProperty("updateMsgStateUrl");
		setRequestString(reqURL);
		// cTelnum is posted as telnum and telnum as fromTelnum. A null appTimestamp becomes the
		// text null, e.g. telnum=A&fromTelnum=B&appTimestamp=null.
		String smsxml = "telnum=" + cTelnum + "&fromTelnum=" + telnum
				+ "&appTimestamp=" + appTimestamp;
		setSmsxml(smsxml);
		// Unlike the message sends, the reply is returned without being stored in responseString.
		return HttpClientUtil.sendPostRequest(reqURL, smsxml, true);
	}

	public static String updateMsgState(String cTelnum, String telnum,
			Long appTimestamp, String server) {
		// Caller-supplied host; otherwise the same as the three-argument updateMsgState.
		PropertiesConfig.loadProp(server);
		final String reqURL = PropertiesConfig
				.getProperty("updateMsgStateUrl");
		setRequestString(reqURL);
		String smsxml = "telnum=" + cTelnum + "&fromTelnum=" + telnum
				+ "&appTimestamp=" + appTimestamp;
		setSmsxml(smsxml);
		return HttpClientUtil.sendPostRequest(reqURL, smsxml, true);
	}

}
