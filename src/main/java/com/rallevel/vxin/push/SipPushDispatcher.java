/*
 * Routes incoming SIP text payloads by their JSON "cmd" field. Payloads with no "cmd", or a null
 * one, are chat messages and are queued as a SipMessageTask on the shared TaskExecutor. Only the
 * listed group, group-user, company and customer commands go to PushUtils, and every other command
 * is dropped. Any parse or dispatch exception writes the raw payload to the "sip" log file.
 */
package com.rallevel.vxin.push;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.rallevel.vxin.utils.logger.AppLogger;

import org.json.JSONObject;

/**
 * SIP消息分发器
 */
public class SipPushDispatcher {
	
	/**
	 * Created during class initialization, so it binds to the looper of the thread that first
	 * loads this class; SipMessageTask passes it to every MessageHandler.
	 */
	public static Handler handler = new Handler();	
	public static void dispatchSipMessage(Context context, String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			if (json.isNull("cmd")) {
				Log.w("Vinice", "收到SIP聊天消息");
				TaskExecutor.getInstance().execute(new SipMessageTask(context,msg));
			} else {
				String command = json.optString("cmd");
				if(!command.equals("updassetpost")
						&& ("delgroup".equalsIgnoreCase(command)
						|| "addgroup".equalsIgnoreCase(command)
						|| "updgroup".equalsIgnoreCase(command)
						|| "addgroupuser".equalsIgnoreCase(command)
						|| "delgroupuser".equalsIgnoreCase(command)
						|| "updgroupuser".equalsIgnoreCase(command)
						|| "updcompany".equalsIgnoreCase(command)
						|| "updcustomer".equalsIgnoreCase(command))){
					PushUtils.handlePushMessage(context, msg);
				}
			}
		} catch (Exception e) {
			String loginfo = AppLogger.formatLogInfo(2, "", 
					("收到格式有错的SIP消息\n" + msg));
			AppLogger.writeLogToFile(context,"sip",loginfo);
		}
	}
}
