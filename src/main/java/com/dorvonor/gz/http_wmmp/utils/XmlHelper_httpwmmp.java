/*
 * Reads a flat XML response with an XmlPullParser. parseResult copies the text of each known tag
 * into an HttpResBean, and getCMD extracts only the cmd tag's text. Both walk the events from the
 * start to END_DOCUMENT and act only on START_TAG. On a parse or number error they print the stack
 * trace and return whatever they have gathered so far.
 */
package com.dorvonor.gz.http_wmmp.utils;

import com.dorvonor.gz.http_wmmp.bean.HttpResBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：XML处理类
 */
public class XmlHelper_httpwmmp {
	/**
	 * Tag names are matched at any depth. If a tag appears more than once, the later text
	 * overwrites the earlier value in the bean.
	 */
	public static HttpResBean parseResult(String xmlStr) {
		HttpResBean model = new HttpResBean();
		// Null or empty input returns a bean with no fields set, and no parser is created.
		if (xmlStr == null || "".equals(xmlStr)) {
			return model;
		}

		// getBytes uses the platform default charset, and setInput below reads the bytes back as
		// UTF-8; on Android the default is UTF-8.
		byte[] xmlByte = xmlStr.getBytes();
		XmlPullParserFactory pullFactory = null;
		try {
			InputStream inputStream = new ByteArrayInputStream(xmlByte);
			pullFactory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name without any prefix, so a prefixed
			// tag still matches the plain names below.
			pullFactory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// nextText needs the element to hold only text. A child element makes it throw
					// XmlPullParserException, which ends the loop and keeps only the fields read
					// before it.
					if ("signature".equals(xmlPullParser.getName())) {
						String sig = xmlPullParser.nextText();
						model.setSignature(sig);
					} else if ("transid".equals(xmlPullParser
							.getName())) {
						String transid = xmlPullParser.nextText();
						model.setTransid(transid);
					} else if ("retcode".equals(xmlPullParser
							.getName())) {
						String retcode = xmlPullParser.nextText();
						// A non-numeric retcode such as "abc" throws NumberFormatException here.
						// That stops parsing, so tags after it are left unset, while tags already
						// read stay in the bean.
						model.setRetcode(Integer.parseInt(retcode));
					} else if ("msgtype".equals(xmlPullParser
							.getName())) {
						String msgtype = xmlPullParser.nextText();
						model.setMsgtype(Integer.parseInt(msgtype));
					} else if ("cmdid".equals(xmlPullParser
							.getName())) {
						String cmdid = xmlPullParser.nextText();
						model.setCmdid(cmdid);
					} else if ("registercode".equals(xmlPullParser
							.getName())) {
						String registercode = xmlPullParser.nextText();
						model.setRegistercode(registercode);
					} else if ("basekey".equals(xmlPullParser
							.getName())) {
						String basekey = xmlPullParser.nextText();
						model.setBasekey(basekey);
					} else if ("reason".equals(xmlPullParser
							.getName())) {
						String reason = xmlPullParser.nextText();
						model.setReason(reason);
					} else if ("curtime".equals(xmlPullParser
							.getName())) {
						String curtime = xmlPullParser.nextText();
						model.setCurtime(curtime);
					} else if ("terminalid".equals(xmlPullParser
							.getName())) {
						String terminalid = xmlPullParser.nextText();
						model.setTerminalid(terminalid);
					} else if ("userinfo".equals(xmlPullParser
							.getName())) {
						String userinfo = xmlPullParser.nextText();
						model.setUserinfo(userinfo);
					} else if ("upkey".equals(xmlPullParser
							.getName())) {
						String upkey = xmlPullParser.nextText();
						model.setUpkey(upkey);
					} else if ("upkeyvalidtime".equals(xmlPullParser
							.getName())) {
						String upkeyvalidtime = xmlPullParser.nextText();
						model.setUpkeyvalidtime(upkeyvalidtime);
					} else if ("downkey".equals(xmlPullParser
							.getName())) {
						String downkey = xmlPullParser.nextText();
						model.setDownkey(downkey);
					} else if ("downkeyvalidtime".equals(xmlPullParser
							.getName())) {
						String downkeyvalidtime = xmlPullParser.nextText();
						model.setDownkeyvalidtime(downkeyvalidtime);
					} else if ("basekeyvalidtime".equals(xmlPullParser
							.getName())) {
						String basekeyvalidtime = xmlPullParser.nextText();
						model.setBasekeyvalidtime(basekeyvalidtime);
					} else if ("sessionkey".equals(xmlPullParser
							.getName())) {
						String sessionkey = xmlPullParser.nextText();
						model.setSessionkey(sessionkey);
					} else if ("srvproxyurl".equals(xmlPullParser
							.getName())) {
						String srvproxyurl = xmlPullParser.nextText();
						model.setSrvproxyurl(srvproxyurl);
					} else if ("downloadproxyurl".equals(xmlPullParser
							.getName())) {
						String downloadproxyurl = xmlPullParser.nextText();
						model.setDownloadproxyurl(downloadproxyurl);
					} else if ("validtime".equals(xmlPullParser
							.getName())) {
						String validtime = xmlPullParser.nextText();
						model.setValidtime(validtime);
					} else if ("token".equals(xmlPullParser
							.getName())) {
						String token = xmlPullParser.nextText();
						model.setToken(token);
					} else if ("userinfolist".equals(xmlPullParser
							.getName())) {
						String userinfolist = xmlPullParser.nextText();
						model.setUserinfolist(userinfolist);
					} else if ("host".equals(xmlPullParser
							.getName())) {
						String host = xmlPullParser.nextText();
						model.setHost(host);
					} else if ("applist".equals(xmlPullParser
							.getName())) {
						String applist = xmlPullParser.nextText();
						model.setApplist(applist);
					} else if ("appid".equals(xmlPullParser
							.getName())) {
						String appid = xmlPullParser.nextText();
						model.setAppid(appid);
					} else if ("appdetail".equals(xmlPullParser
							.getName())) {
						String appdetail = xmlPullParser.nextText();
						model.setAppdetail(appdetail);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// After nextText the parser is on the END_TAG of that element, so this call moves
				// past it to the next event.
				eventType = xmlPullParser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached both on a complete parse and after any caught exception, so callers cannot tell
		// a partial bean from a full one.
		return model;
	}

	/**
	 * Unlike parseResult, there is no check for empty input, so xmlStr must not be null. Returns
	 * the text of the last cmd tag, or "" when there is none or parsing fails before it.
	 */
	public static String getCMD(String xmlStr) {
		String cmd = "";
		byte[] xmlByte = xmlStr.getBytes();
		XmlPullParserFactory pullFactory = null;
		try {
			InputStream inputStream = new ByteArrayInputStream(xmlByte);
			pullFactory = XmlPullParserFactory.newInstance();
			pullFactory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = pullFactory.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("cmd".equals(xmlPullParser.getName())) {
						// Later cmd tags overwrite earlier ones, so the last one found wins.
						cmd = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cmd;
	}

}
