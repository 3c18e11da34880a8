package com.dorvonor.gz.http_wmmp.logger;

import android.content.Context;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.config.Config_httpwmmp;

/**
 * 业务日志
 */
public class WriteLogUtil_httpwmmp {
	public static void writeBizLog(String msg, Context context) {
		if (Config_httpwmmp.isDeug) {
			Log.d("http_wmmp", msg);
		}
	}
}
