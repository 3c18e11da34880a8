/*
 * Builds signed XML request strings for folder operations, using the caller's identity from
 * AppConfig. buildBasicRequest stores its arguments and the identity in fields, then
 * buildSignedRequest reads them to fill Header and Body beans that XmlUtil serializes.
 * buildMediaRequest writes a similar document by hand and adds a media element. Both keep their
 * inputs in instance fields, so each call overwrites the previous call's values.
 */
package com.rallevel.vxin.location.util2;

import android.content.Context;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.pelravio.utils.bean.Body;

public class RequestBuilder {
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	private String savedRequest = null;
	private String fromId;
	private String imei;
	private String imsi;
	private String targetId;
	private String xml;
	private String folderName;
	private String classify;
	private String mediaUrl;

	private Context context;
	private String token;

	/**
	 * Reads only fields that buildBasicRequest sets first. The target goes through getToStr with
	 * type 6, and the serialized result is also kept in xml.
	 */
	private String buildSignedRequest() {
		String fromid = fromId;
		String toid = targetId;
		String signatureValue = XmlUtil.getSignatureValue(fromid, imsi, imei,
				token);

		String toXML = XmlUtil.getToStr(toid, 6);

		Header header = new Header();// 设置消息头信息
		header.setSignature(signatureValue);
		header.setMessageId(System.currentTimeMillis() + "");
		Body body = new Body();// 设置消息体信息
		body.setTo(toXML);// to 指令接收者
		body.setclassify(classify);
		body.setFolderName(folderName);

		Request request = new Request(header, body);

		xml = XmlUtil.simpleobject2xml(request);
		return xml;
	}

	public String buildBasicRequest(Context context, String folderName,
			String to, String classify) {
		this.context = context;
		this.targetId = to;
		this.folderName = folderName;
		this.classify = classify;
		// Identity values are read again on every call, so a changed token or phone is used by the
		// next request.
		token = AppConfig.getToken(context);
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		return this.buildSignedRequest();
	}

	/**
	 * Writes the same header by hand, plus a body whose to element reads type:6,id: followed by
	 * the target, matching the type passed to getToStr. The media url goes into its own element.
	 */
	public String buildMediaRequest(Context context, String folderName,
			String mediaUrl, String to, String classify) {
		this.context = context;
		this.targetId = to;
		this.folderName = folderName;
		this.classify = classify;
		this.mediaUrl = mediaUrl;
		token = AppConfig.getToken(context);
		fromId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		StringBuffer xmlBuilder = new StringBuffer();
		xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>");
		xmlBuilder.append("<header>");
		xmlBuilder.append("<signature>");
		xmlBuilder.append("fromid:").append(fromId).append(",");
		xmlBuilder.append("imsi:").append(imsi).append(",");
		xmlBuilder.append("imei:").append(imei).append(",");
		xmlBuilder.append("token:").append(token).append("</signature>");
		xmlBuilder.append("<messageId>").append(System.currentTimeMillis())
				.append("</messageId>");
		xmlBuilder.append("</header>");
		xmlBuilder.append("<body>");
		xmlBuilder.append("<to>").append("type:6,id:").append(to)
				.append("</to>");
		xmlBuilder.append("<classify>").append(classify).append("</classify>");
		xmlBuilder.append("<folderName>").append(folderName)
				.append("</folderName>");
		xmlBuilder.append("<media>").append(mediaUrl).append("</media>");
		xmlBuilder.append("</body>");
		xmlBuilder.append("</request>");
		return xmlBuilder.toString();
	}

}
