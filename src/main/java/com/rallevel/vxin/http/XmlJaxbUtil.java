/*
 * Builds signature, recipient and API URL strings with the same output as the matching methods of
 * XmlUtil.
 */
package com.rallevel.vxin.http;

public class XmlJaxbUtil {

	public static String getSignatureValue(String fromId, String imsi,
			String imei, String token) {
		return "fromid:" + fromId + ",imsi:" + imsi + ",imei:" + imei
				+ ",token:" + token;
	}

	public static String getToStr(String gid, int bufCount) {
		return "type:" + bufCount + ",id:" + gid;
	}

	public static String getUrlStr(String ipPort, String urlStr) {
		return String.format("http://%1$s/portal/api/%2$s", ipPort, urlStr);
	}

}
