/*
 * Receives thread-list maps with code 301, or null data with 303.
 */
package com.rallevel.vxin.systemsms.service;

import java.util.List;
import java.util.Map;

public interface ThreadListCallback {

	public void onThreadsResult(List<Map<String, Object>> data, int config);
}
