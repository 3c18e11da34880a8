package com.callarix.im.sdk.http.util;

/** Turns the HTML entities that the XML writer leaves back into characters. */
public class HtmlUtils {

	public static String htmlUnescape(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}
}
