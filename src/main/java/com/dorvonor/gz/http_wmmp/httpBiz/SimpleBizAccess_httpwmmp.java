/*
 * Static entry points, each of which builds one background task from its arguments and hands it to
 * the shared TaskManager_httpwmmp instance. Each method returns without waiting for the task. The
 * Handler is stored on the task, which posts its outcome to it under the task's own type code, for
 * example 80001 for token apply and 80000 for the verification code. No state is kept in this
 * class, so any method can be called on its own.
 */
package com.dorvonor.gz.http_wmmp.httpBiz;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.GetAppDetailTask;
import com.dorvonor.gz.http_wmmp.task.GetAppListTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetOnlineStatusTask;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.TokenReleaseTask;

import java.util.List;

/**
 * 简单的业务处理封装类，使用者可以在此处封装自己的业务或者封装到相应的各个业务类中
 * 
 */
public class SimpleBizAccess_httpwmmp {

	/**
	 * 申请token
	 * 
	 * @param ctx
	 * @param handler
	 */
	public static void applyToken(Context ctx, Handler handler) {
		// The token-apply task does nothing if another apply is already marked as in progress.
		ApplyTokenTask getCodeTask = new ApplyTokenTask(ctx, handler);
		TaskManager_httpwmmp.getInstance().execute(getCodeTask);
	}

	/**
	 * 获取应用详细信息
	 * 
	 * @param ctx
	 * @param appid
	 * @param handler
	 */
	public static void getAppDetail(Context ctx, String appid, Handler handler) {

		// appid is passed through unchanged for the task to put in its request.
		GetAppDetailTask getAppDetilTask = new GetAppDetailTask(ctx, appid,
				handler);
		TaskManager_httpwmmp.getInstance().execute(getAppDetilTask);
	}

	/**
	 * 获取所有应用列表
	 * 
	 * @param ctx
	 * @param handler
	 */
	public static void getAppList(Context ctx, Handler handler) {

		GetAppListTask getAppListTask = new GetAppListTask(ctx, handler);
		TaskManager_httpwmmp.getInstance().execute(getAppListTask);
	}

	/**
	 * 获取框架域名
	 * 
	 * @param ctx
	 * @param appId
	 * @param handler
	 */
	public static void getHomeDomain(Context ctx, String appId, Handler handler) {

		GetHomeDomainTask getHomeDomainTask = new GetHomeDomainTask(ctx, appId,
				handler);
		TaskManager_httpwmmp.getInstance().execute(getHomeDomainTask);
	}

	/**
	 * 获取在线状态
	 * 
	 * @param ctx
	 * @param appids
	 *            应用列表
	 * @param handler
	 */
	public static void getOnlineStatus(Context ctx, List appids,
			Handler handler) {

		// appids is a raw List handed to the task as is.
		GetOnlineStatusTask getOnlineStatusTask = new GetOnlineStatusTask(ctx,
				appids, handler);
		TaskManager_httpwmmp.getInstance().execute(getOnlineStatusTask);
	}

	/**
	 * 获取动态验证码
	 * 
	 * @param mobile
	 * @param ctx
	 * @param handler
	 */
	public static void getRegisterCode(String mobile, Context ctx,
			Handler handler) {
		// The task signs the request with this number and saves the number only when the server
		// accepts it.
		GetVerifyCodeTask getCodeTask = new GetVerifyCodeTask(mobile, ctx,
				handler);
		TaskManager_httpwmmp.getInstance().execute(getCodeTask);
	}

	/**
	 * 用户登录，terminalcontext与password不传给任务
	 * 
	 * @param ctx
	 * @param logintype
	 * @param terminalcontext
	 * @param password
	 * @param handler
	 */
	public static void login(Context ctx, String logintype,
			String terminalcontext, String password, Handler handler) {
		LoginTask loginTask = new LoginTask(ctx, logintype, "",
				"", handler);
		TaskManager_httpwmmp.getInstance().execute(loginTask);
	}

	/**
	 * 注销，退出登录
	 * 
	 * @param ctx
	 * @param logouttype
	 * @param handler
	 */
	public static void logout(Context ctx, int logouttype, Handler handler) {

		// logouttype is passed as an int and interpreted by the task.
		LogoutTask logoutTask = new LogoutTask(ctx, logouttype, handler);
		TaskManager_httpwmmp.getInstance().execute(logoutTask);
	}

	/**
	 * 释放token
	 * 
	 * @param ctx
	 * @param handler
	 */
	public static void releaseToken(Context ctx, Handler handler) {

		TokenReleaseTask logoutTask = new TokenReleaseTask(ctx, handler);
		TaskManager_httpwmmp.getInstance().execute(logoutTask);
	}

}
