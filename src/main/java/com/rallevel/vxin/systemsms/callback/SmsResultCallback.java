/*
 * Callback contract for SMS query results: a refresh signal, raw SMS rows, thread summaries or one
 * conversation's messages. Both binder services implement it.
 */
package com.rallevel.vxin.systemsms.callback;

import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;

import java.util.ArrayList;
import java.util.List;

public interface SmsResultCallback {
	void onRefresh();

	void onSmsLoaded(ArrayList smsInfo);

	void onThreadsLoaded(List<SysMmsSmsThreadBean> threadList);

	void onChatLoaded(List<SmsInfoParcelable> chatmessages);
}
