package com.cloud.service.core.net;

import com.rallevel.vxin.utils.AppConfig;

/**
 * Address of the cloud services: the portal's API on port 8181.
 */
public class ApiConfig {
	public static String serverUrl = "http://" + AppConfig.serverIp + ":8181/portal/api/";
}
