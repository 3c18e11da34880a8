package com.rallevel.vxin.contacts;

import com.rallevel.vxin.utils.AppConfig;

/**
 * Contacts server settings: the ctrl host of the login platform (/apppush/*, port 8080), saved as
 * the ctrl host URL once the home domain is known.
 */
public class ContactsConfig {
	public static String serverUrl = "http://" + AppConfig.serverIp + ":8080";
}
