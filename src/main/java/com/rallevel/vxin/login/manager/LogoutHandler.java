/*
 * Receives the result of a logout request and logs whether it succeeded, then performs the local
 * logout either way. It clears the saved login state and user name and broadcasts a close request
 * to the main tab. It then releases session resources through LoginManager and opens LoginActivity
 * in a fresh task marked with force=yes.
 */
package com.rallevel.vxin.login.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;

class LogoutHandler extends Handler {
	final LoginManager manager;
	private final Context context;
	LogoutHandler(LoginManager manager,Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a LogoutTask; any other object makes the cast throw.
		LogoutTask logoutTask = ((LogoutTask) msg.obj);
		if (logoutTask.isSuccess) {
			AppLogger.logDebugTagged("jdoe", "退出客户端成功");
		} else {
			AppLogger.logDebugTagged("jdoe", "退出客户端失败");
		}
		// Local cleanup is skipped entirely when the global application context instance is
		// absent.
		if (GlobalContext.getInstance() == null) {
			return;
		}
		AppConfig.saveLoginState(context, false);
		AppConfig.saveUserName(context, "");
		Intent intent = new Intent("com.rallevel.vxin.CLOSE_MAIN_TAB");
		context.sendBroadcast(intent);
		PreferenceUtils.putBoolean(context, "SP_GOBack_HomePage", false);
		manager.releaseSessionResources(context);
		Intent closeIntent = new Intent(context, LoginActivity.class);
		// NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes every
		// earlier activity.
		closeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		closeIntent.putExtra("force", "yes");
		context.startActivity(closeIntent);
	}
}
