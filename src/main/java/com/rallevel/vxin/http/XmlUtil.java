/*
 * Turns request objects into XML and server replies into Response objects with XStream, and also
 * builds small strings for signatures, recipients and API URLs. Outgoing XML gets its tag names
 * adjusted and an XML declaration put in front. Incoming text has its tag names adjusted and is
 * then unmarshalled under a whitelist of allowed types. Exceptions are caught: serializing then
 * yields null, and parsing yields a Response whose body carries retcode "-1".
 */
package com.rallevel.vxin.http;

import android.text.TextUtils;

import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Response;
import com.pelravio.utils.bean.Body;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlUtil {

	/**
	 * 拼接用户信息请求参数
	 * 
	 * @param fromId
	 * @param imsi
	 * @param imei
	 * @param token
	 * @return
	 */
	public static String getSignatureValue(String fromId, String imsi,
			String imei, String token) {
		// With fromId p, imsi s, imei e and token t the result is
		// "fromid:p,imsi:s,imei:e,token:t"; a null argument appears as the text null.
		return "fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei
				+ ",token:" + token;
	}

	/**
	 * 拼接 type:1,id:资料库ID
	 * 
	 * @param gid
	 * @param bufCount
	 * @return
	 */
	public static String getToStr(String gid, int bufCount) {
		// With gid g7 and bufCount 1 the result is "type:1,id:g7".
		return "type:" + bufCount + ",id:" + gid;
	}

	/**
	 * 获取服务器地址http://ipPort/portal/api/接口名
	 * 
	 * @param ipPort
	 * @param urlStr
	 * @return
	 */
	public static String getUrlStr(String ipPort, String urlStr) {
		return String.format("http://%1$s/portal/api/%2$s", ipPort, urlStr);
	}

	/**
	 * Each extra argument is an instance whose runtime class is aliased to its simple name, so its
	 * tags appear without a package.
	 */
	public static String simpleobject2xml(Object obj, Object... classes) {
		String rsXml = null;
		try {
			XStream xs = new XStream(new DomDriver());
			xs.alias(obj.getClass().getSimpleName(), obj.getClass());
			for (int i = 0; i < classes.length; i++) {
				xs.alias(classes[i].getClass().getSimpleName(), classes[i].getClass());
			}
			rsXml = xs.toXML(obj);
			// Renaming happens only inside tag names, so <ListRequest> becomes <Listrequest>; the
			// second pass undoes XStream's doubled underscores, so <msg__id> becomes <msg_id>.
			rsXml = replaceInTagNames(rsXml, "Request", "request");
			rsXml = replaceInTagNames(rsXml, "__", "_");
			// toXML emits no XML declaration, so one is put in front here.
			rsXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + rsXml;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsXml;
	}

	/**
	 * 将报文解析为Response
	 * 
	 * @param getResponseStr
	 * @param classes
	 * @return
	 */
	public static Response simplexml2Response(String getResponseStr,
			Object... classes) {
		Response rs = null;
		// Empty or null input gets the same fallback as a parse error: a Response whose body has
		// retcode "-1".
		if (TextUtils.isEmpty(getResponseStr)) {
			rs = new Response();
			Body body = new Body();
			body.setRetcode("-1");
			rs.setBody(body);
		} else {
			try {
				XStream xs = new XStream(new DomDriver());
				// Elements with no matching field are skipped instead of failing the parse.
				xs.ignoreUnknownElements();
				// The type limits are set before the loop so that each caller class is granted on
				// top of them.
				restrictTypes(xs);
				for (int i = 0; i < classes.length; i++) {
					xs.alias(classes[i].getClass().getSimpleName(), classes[i].getClass());
					xs.allowTypes(new Class[] { classes[i].getClass() });
				}
				// Renaming "response" to "Response" in tag names lets lowercase server tags match
				// capitalized names, so <response> becomes <Response>.
				rs = (Response) xs.fromXML(replaceInTagNames(getResponseStr,
						"response", "Response"));
			} catch (Exception e) {
				e.printStackTrace();
				rs = new Response();
				Body body = new Body();
				body.setRetcode("-1");
				rs.setBody(body);
			}
		}
		return rs;
	}

	/**
	 * Matches the name of an opening or closing tag; names that start with ! or ? are excluded, so
	 * declarations and comments stay untouched.
	 */
	private static final Pattern TAG_NAME = Pattern.compile("<(/?)([^\\s>/!?]+)");

	private static String replaceInTagNames(String xml, String target,
			String replacement) {
		Matcher m = TAG_NAME.matcher(xml);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a $ or backslash in a name from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement("<" + m.group(1)
					+ m.group(2).replace(target, replacement)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static void restrictTypes(XStream xs) {
		// NONE comes first because adding it clears earlier permissions, and each later call
		// grants one more set of types.
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.addPermission(ArrayTypePermission.ARRAYS);
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		xs.allowTypes(new Class[] { String.class, Date.class, Response.class,
				Header.class, Body.class });
		// Classes in these package trees may also be created while parsing.
		xs.allowTypesByWildcard(new String[] { "com.rallevel.vxin.**",
				"com.pelravio.**" });
	}

}
