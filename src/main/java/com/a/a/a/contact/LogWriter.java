/*
 * Prefixes a message with the current time down to milliseconds and queues it through
 * LogWriteService into a Contact_SDK_ log under the Task_Log folder of the cache directory, with
 * logPerDay set.
 */
package com.a.a.a.contact;

import com.evranor.group.util.AppConfig;
import com.evranor.group.util.DateUtil;

public class LogWriter {

	public static final String taskLogPath = AppConfig.cacheDir + "/Task_Log";
	public static final String locationLogPath = AppConfig.cacheDir + "/LocationTimeLog";

	public static void writeLog(String content) {
		LogWriteService.enqueueWrite(AppConfig.getApplication(), taskLogPath, "Contact_SDK_",
                new StringBuilder().append(DateUtil.formatNow
                ("yyyy/MM/dd/HH:mm:ss毫秒:SSS")).append(": ").append(content).toString(), true);
	}
}
