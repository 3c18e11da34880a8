/*
 * Formats and routes app log output. The log methods write to logcat only while enabled is set and
 * the app is debuggable, and each message is prefixed with the calling class and method.
 * writeLogToFile and writeDailyLog hand text to WriteLogIntentService, which writes the files in
 * the background.
 */
package com.rallevel.vxin.utils.logger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.DateUtils2;
import com.rallevel.vxin.utils.DebugHelper;
import com.rallevel.vxin.utils.StringUtils2;

/**
 * The application main logger class. Type AppLogger. to shortcut different
 * methods. Prints classname and method at the beginning of every message.
 */
public class AppLogger {
	/**
	 * Gates every logcat method together with the debuggable check; file logging ignores it.
	 */
	private static boolean enabled = true;

	/**
	 * @param nType
	 *            (1:应答，2：非http类的log 0：请求)
	 */
	public static String formatLogInfo(int nType, String requestUrl, String strLog) {
		// Stays empty if building the text throws, so callers then get an empty string.
		String stringBuffer = "";
		try {
			String strType = "请求";
			// Any nType other than 1 or 2, including 0, gets the request label.
			if (nType == 1) {
				strType = "应答";
			} else if (nType == 2) {
				strType = "非httpLog";
			}
			stringBuffer = (new StringBuilder()).append("类型：")
					.append(StringUtils2.isEmpty(strType) ? "" : strType)
					.append("\r\n").append("url：")
					.append(StringUtils2.isEmpty(requestUrl) ? "" : requestUrl)
					.append("\r\n").append("报文：")
					.append(StringUtils2.isEmpty(strLog) ? "" : strLog)
					.append("\r\n").toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return stringBuffer;
	}

	/**
	 * 写入按设备、业务类型和日期命名的日志文件
	 */
	public static void writeLogToFile(Context context, String catName,
									  String infoMessage) {
		if (AppConfig.serviceSwitches == null) {
			AppConfig.initServiceSwitches();
		}

		// Skips writing only when logging is not allowed and the category has a switch set to 0; a
		// category missing from the switches is always written.
		if (!AppUtils.isLoggingAllowed(context)
				&& AppConfig.serviceSwitches.containsKey(catName)
				&& AppConfig.serviceSwitches.get(catName) == 0) {
			return;
		}

		// The name joins device id, model, category, a fixed tag, the English app name and today's
		// yyyyMMdd date, so each device and category gets one file per day.
		WriteLogIntentService.startWriteLog(
				context,
				AppUtils.getDeviceId(context) + "_"// deviceId
						+ Build.MODEL + "_" // 手机型号
						+ catName + "_"
						+ "GZSCF2015" + "_"
						+ context.getString(R.string.app_name_en) + "_"
						+ "log_" + DateUtils2.formatCurrentTime("yyyyMMdd")
						+ ".txt", infoMessage);
	}

	/**
	 * 写入单个文件
	 */
	public static void writeDailyLog(Context context, String folderDir,
									 String fileName, String logMsg, boolean isPerDay) {
		WriteLogIntentService.startWriteLogFile(context, folderDir, fileName, logMsg, isPerDay);

	}

	public static void logDebug(String message) {
		if (enabled && DebugHelper.isDebuggable(GlobalContext.getInstance())) {
			Log.d("kakaonew", buildCallerMessage(message));
		}
	}

	public static void logVerbose(String tag, String message) {
		if (enabled && DebugHelper.isDebuggable(GlobalContext.getInstance())) {
			Log.v(tag, buildCallerMessage(message));
		}
	}

	public static String buildCallerMessage(String message) {
		// Index 0 is this method and index 1 is the log method that called it, so index 2 is that
		// method's caller; calling this directly instead of through one log method reports the
		// wrong frame.
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		StringBuilder builder = new StringBuilder();

		builder.append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("(): ").append(message);
		return builder.toString();
	}

	public static void logDebugTagged(String tag, String message) {
		if (enabled && DebugHelper.isDebuggable(GlobalContext.getInstance())) {
			Log.d(tag, buildCallerMessage(message));
		}
	}

	public static void logInfo(String tag, String message) {
		if (enabled && DebugHelper.isDebuggable(GlobalContext.getInstance())) {
			Log.i(tag, buildCallerMessage(message));
		}
	}

	public static void logError(String tag, String message) {
		if (enabled && DebugHelper.isDebuggable(GlobalContext.getInstance())) {
			Log.e(tag, buildCallerMessage(message));
		}
	}

}
