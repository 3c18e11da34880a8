/*
 * Parses a user-info XML byte array into a CallRecord with a pull parser, and formats byte counts
 * as short size strings with B, K, M or G units.
 */
package com.rallevel.vxin.utils;

import android.util.Log;

import com.a.a.a.contact.CallRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TextFormatUtils {

	/**
	 * Scans every start tag; the text of "username" goes to setLocation, "orgpath" to setUrl and
	 * "post" to setSourceId, and other tags are ignored. If a tag appears more than once, the last
	 * value wins. Because the factory is namespace-aware, the names are matched against local
	 * names.
	 */
	public static CallRecord parseUserInfoXml(byte[] result) throws IOException, XmlPullParserException {
		CallRecord info = new CallRecord();
		ByteArrayInputStream inStream = new ByteArrayInputStream(result);
		// 创建XmlPullParserFactory对象
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xmlPullParser = factory.newPullParser();
		xmlPullParser.setInput(inStream, "utf-8");
		int tagType = xmlPullParser.getEventType();
		Log.i("tag", "tagType = " + tagType);
		// 判断事件类型，当没有到最后一行就一直循环进行判断
		while (tagType != XmlPullParser.END_DOCUMENT) {
			switch (tagType) {
			case XmlPullParser.START_TAG:
				if ("username".equals(xmlPullParser.getName())) {
					info.setLocation((xmlPullParser.nextText()));
				} else if ("orgpath".equals(xmlPullParser.getName())) {
					info.setUrl((xmlPullParser.nextText()));
				} else if ("post".equals(xmlPullParser.getName())) {
					info.setSourceId((xmlPullParser.nextText()));
				}
				break;
			}
			// 获取当前event事件类型下一个的event事件
			tagType = xmlPullParser.next();
		}
		Log.i("tag", "xml文档解析完毕info = " + info);
		return info;
	}

	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros: 1024 gives "1K", 1536 gives
	 * "1.5K", and 1500000 divided by 1048576 gives "1.43M". Negative sizes fall into the byte
	 * branch.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat fromat = new DecimalFormat("#.##");
		if (size < 1024) {
			return fromat.format(Double.valueOf(String.valueOf(size))) + "B";
		} else if (size < 1048576) {
			return fromat.format(Double.valueOf(String.valueOf(size)) / 1024) + "K";
		} else if (size < 1073741824) {
			return fromat.format(Double.valueOf(String.valueOf(size)) / (1024 * 1024)) + "M";
		} else {
			// 1024*1024*1024 is 1073741824, which still fits in an int, so the divisor does not
			// overflow.
			return fromat.format(Double.valueOf(String.valueOf(size)) / (1024 * 1024 * 1024)) + "G";
		}

	}

}
