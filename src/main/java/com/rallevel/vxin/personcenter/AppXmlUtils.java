/*
 * Builds the two XML requests sent to the app server and parses its XML replies into a BaseResult.
 * Both builders write the same header: a signature made of fromid, imsi and imei, a time-based
 * transid and a command id. The list request then adds ect_id and timestamp, and the detail
 * request adds appid. The parser reads only retcode, applist, appdetail and timestamp.
 */
package com.rallevel.vxin.personcenter;

import com.app.core.lib.data.result.BaseResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppXmlUtils {

	/**
	 * 解析xml文件
	 */
	public static BaseResult parseResponse(String xmlData) {

		BaseResult responseData = new BaseResult();

		// Null or empty input skips parsing and returns a result carrying only retCode -8.
		if (xmlData != null && !"".equals(xmlData)) {

			byte[] byteInXml = xmlData.getBytes();

			// 用于读取xml文件的数据的输入流
			ByteArrayInputStream tInputStringStream = null;
			// 解析xmlData用到的xml解析器
			XmlPullParser pullParser;

			try {
				tInputStringStream = new ByteArrayInputStream(byteInXml);

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				pullParser = factory.newPullParser();
				pullParser.setInput(tInputStringStream, "utf-8");

				// 打开xml解析器
				int xmlEventType = pullParser.getEventType();
				// Visits every event up to the end of the document; since applist and appdetail
				// both go through setAppData, the last of those elements read wins.
				while (xmlEventType != XmlPullParser.END_DOCUMENT) {

					if (xmlEventType == XmlPullParser.START_TAG) {
						if ("retcode".equals(pullParser.getName())) {
							// 就是要获取结果码
							responseData.setRetCode(Integer
									.parseInt(pullParser.nextText()));
						} else if ("applist".equals(pullParser.getName())) {
							responseData.setAppData(pullParser.nextText());
						} else if ("appdetail".equals(pullParser.getName())) {
							responseData.setAppData(pullParser.nextText());
						} else if ("timestamp".equals(pullParser.getName())) {
							responseData.setTimestamp((pullParser.nextText()));
						}
					}

					xmlEventType = pullParser.next();

				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			responseData.setRetCode(-8);

		}

		return responseData;
	}

	/**
	 * Requests app detail for one appid. Each value is escaped before it goes into the XML.
	 */
	public static String buildDetailRequest(String fromId, String imsi,
			String imei, String appId) {

		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<request>");
		sb.append("<header>");
		sb.append("<signature>fromid:" + escapeXml(fromId) + ",imsi:"
				+ escapeXml(imsi) + ",imei:" + escapeXml(imei)
				+ ",MD:YOUR_MD_SIGNATURE" + "</signature>");
		// The transid is the current time in milliseconds, so two requests built in the same
		// millisecond share it.
		sb.append("<transid>" + System.currentTimeMillis() + "</transid>");
		sb.append("<cmdid>GetAppDetail</cmdid>");
		sb.append("<msgtype>0</msgtype>");

		sb.append("</header>");

		sb.append("<body>");
		sb.append("<appid>" + escapeXml(appId) + "</appid>");
		sb.append("</body>");

		sb.append("</request>");

		return sb.toString();
	}

	/**
	 * Requests the app list for ect_id, passing timeStamp through escaped in the body.
	 */
	public static String buildListRequest(String fromId, String imsi,
			String imei, String ectId, String timeStamp) {

		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<request>");
		sb.append("<header>");
		sb.append("<signature>fromid:" + escapeXml(fromId) + ",imsi:"
				+ escapeXml(imsi) + ",imei:" + escapeXml(imei)
				+ ",MD:YOUR_MD_SIGNATURE" + "</signature>");
		sb.append("<transid>" + System.currentTimeMillis() + "</transid>");
		sb.append("<cmdid>GetAppList</cmdid>");
		sb.append("<msgtype>0</msgtype>");
		sb.append("</header>");

		sb.append("<body>");
		sb.append("<ect_id>" + escapeXml(ectId) + "</ect_id>");
		sb.append("<timestamp>" + escapeXml(timeStamp) + "</timestamp>");
		sb.append("</body>");

		sb.append("</request>");

		return sb.toString();
	}

	// Escapes XML special characters in values placed into the request
	private static String escapeXml(String value) {
		// A null value passes through, and the string concatenation then writes the literal text
		// null, for example "imsi:null".
		if (value == null) {
			return null;
		}
		// "&" must be replaced first, or the entities just produced would be escaped again: "<"
		// would end as "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
