package com.rallevel.vxin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting for the servers the app calls. The code names them by fixed addresses
 * (203.0.113.x); every such literal passes through {@link #at}, which gives it back unchanged
 * unless the system property server.host is set: then the address points at that host, with
 * the same port and path.
 */
public final class ServerHost {

	private static final Pattern ADDRESS = Pattern.compile("203\\.0\\.113\\.\\d+");

	private ServerHost() {
	}

	public static String at(String literal) {
		String host = System.getProperty("server.host");
		if (literal == null || host == null || host.isEmpty()) {
			return literal;
		}
		return ADDRESS.matcher(literal).replaceAll(Matcher.quoteReplacement(host));
	}
}
