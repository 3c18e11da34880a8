/*
 * Asks the portal server whether a newer app version exists. When a network is connected,
 * checkUpdate builds an XML request and logs it with the token masked. The request has a signature
 * and a millisecond messageId in its header, and the app code and current version name in its
 * body. It is POSTed with the shared HttpUtils client. UpdateCallback later passes the XML reply
 * to parseResponse and delivers the resulting InfoBean to the Handler given to checkUpdate. The
 * reply's update data is stored in InfoBean fields whose names differ from the XML tags.
 */
package com.rallevel.vxin.app.upload;

import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.app.bean.InfoBean;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker {

	public UpdateChecker() {

	}

	/**
	 * Package-visible entry point that UpdateCallback uses to parse the server reply.
	 */
	static InfoBean parseResponse(String xml) {

		return parseUpdateInfo(xml);
	}

	/**
	 * Produces the same "fromid:P,imsi:S,imei:E,token:T" format that LogUploader puts in its
	 * upload URL.
	 */
	private static String buildSignature(Context context) {
		String signature = "fromid:" + AppConfig.getPhone(context) + ",imsi:"
				+ AppConfig.getImsi(context) + ",imei:"
				+ AppConfig.getImei(context) + ",token:"
				+ AppConfig.getToken(context);

		return signature;
	}

	/**
	 * messageId is the current time in milliseconds when the XML is built. checkUpdate builds the
	 * XML three times, so the logged copies can carry a different messageId from the one that was
	 * sent.
	 */
	private static String buildRequestXml(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("<request><header>").append("<signature>")
				.append(buildSignature(context)).append("</signature>")
				.append("<messageId>").append(System.currentTimeMillis())
				.append("</messageId>").append("</header>")
				.append("<body><appCode>").append("GZSCF2015")
				.append("</appCode>").append("<version>")
				.append(AppUtils.getVersionName(context))
				.append("</version></body></request>");

		return builder.toString();
	}

	// Keeps the session token out of log output
	private static String hideToken(String text, Context context) {
		// Matches only the exact ",token:<token>" substring that buildSignature produces.
		return text.replace(",token:" + AppConfig.getToken(context), ",token:***");
	}

	/**
	 * When there is no connection, or setup throws, nothing is sent and the Handler receives no
	 * message.
	 */
	public static void checkUpdate(Handler handler, Context context) {
		if (NetworkUtils.isNetworkConnected(context)) {
			HttpUtils httpClient = HttpClientHolder.getHttpUtils();

			String url = "http://" + AppConfig.serverIp
					+ ":8181/portal/api/checkAppVersionUpdate";
			RequestParams params = null;
			try {
				params = new RequestParams();
				// The request body is the raw XML, sent as a UTF-8 string entity rather than as
				// form fields.
				StringEntity entity = new StringEntity(buildRequestXml(context), "utf-8");
				params.setBodyEntity(entity);
				AppLogger.logDebugTagged("mxs", "升级请求 url="+url+"\r\n"+ hideToken(buildRequestXml(context), context));
				
				AppLogger.writeLogToFile(context, "appupdate", AppLogger.formatLogInfo(
								0, url, hideToken(buildRequestXml(context), context)));
				
				
				httpClient.send(HttpMethod.POST, url, params,
						new UpdateCallback(handler,url,context));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 使用xml pull解析xml数据
	 */
	private static InfoBean parseUpdateInfo(String respstring) {
		// A null or empty reply gives index -1. Otherwise the fields are filled as tags are met:
		// retcode→index, retmessage→title, ifUpdate→pages, version→url, versionName→author,
		// mustUpdate→version, url→cover, description→summary. A non-numeric retcode, ifUpdate or
		// mustUpdate, or an XML error, stops parsing, and the bean keeps only the fields set
		// before that point.
		InfoBean infoBean = new InfoBean();
		
		if (respstring == null || "".equals(respstring)) {
			infoBean.setIndex(-1);
		} else {
			byte[] buf = respstring.getBytes();

			try {
				ByteArrayInputStream input = new ByteArrayInputStream(buf);
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory
						.newInstance();
				// With namespace awareness on, getName returns the local name, so tags match by
				// local name whatever their prefix or nesting depth.
				pullParserFactory.setNamespaceAware(true);
				XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
				xmlPullParser.setInput(input, "utf-8");

				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("retcode".equals(xmlPullParser.getName())) {
							// 返回码
							infoBean.setIndex(Integer.parseInt(xmlPullParser
									.nextText()));
						} else if ("retmessage".equals(xmlPullParser.getName())) {
							// 错误信息
							infoBean.setTitle(xmlPullParser.nextText());
						} else if ("ifUpdate".equals(xmlPullParser.getName())) {
							// 是否升级
							infoBean.setPages(Integer.parseInt(xmlPullParser
									.nextText()));
						} else if ("version".equals(xmlPullParser.getName())) {
							// 升级版本
							infoBean.setUrl(xmlPullParser.nextText());
						} else if ("versionName".equals(xmlPullParser.getName())) {
							// 升级版本名称
							infoBean.setAuthor(xmlPullParser.nextText());
						} else if ("mustUpdate".equals(xmlPullParser.getName())) {
							// 是否强制升级
							infoBean.setVersion(Integer
									.parseInt(xmlPullParser.nextText()));
						} else if ("url".equals(xmlPullParser.getName())) {
							// 下载的url
							infoBean.setCover(xmlPullParser.nextText());
						} else if ("description".equals(xmlPullParser.getName())) {
							// 升级提示信息
							infoBean.setSummary(xmlPullParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					// nextText leaves the parser on the element's END_TAG, so this next() moves
					// past it.
					eventType = xmlPullParser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return infoBean;
	}
}
