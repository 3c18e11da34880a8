/*
 * Holds a private server address resolved through ServerHost.at when an instance is created.
 */
package com.rallevel.vxin.location.util2;

public class ServerConfig {
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

}
