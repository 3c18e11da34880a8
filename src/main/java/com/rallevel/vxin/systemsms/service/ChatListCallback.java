/*
 * Receives one conversation's messages as maps, plus a result code.
 */
package com.rallevel.vxin.systemsms.service;

import java.util.List;
import java.util.Map;

public interface ChatListCallback {

	public void onChatResult(List<Map<String, Object>> data, int config);
}
