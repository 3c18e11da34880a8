/*
 * Selects how HttpHelper.request sends parameters: GET in the query string, POST as body.
 */
package com.rallevel.vxin.utils.http;

public enum RequestMethod {
	GET, POST
}
