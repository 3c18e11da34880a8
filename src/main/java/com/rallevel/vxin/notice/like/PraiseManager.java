/*
 * Entry point for adding and removing praises. Every public request method first refreshes the
 * token, phone, IMSI, IMEI and user name fields from AppConfig, falling back to the telephony
 * subscriber id when the IMSI is empty. It then starts a task that reads those package-private
 * fields. The String-returning methods clear praiseResult, run a task that fills it, and return
 * it, with null mapped to "失败". The async methods pass a ResultCallback instead. Because these
 * fields are overwritten on each call, one instance serves one request at a time.
 */
package com.rallevel.vxin.notice.like;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.wrokingcircle.callback.ResultCallback;

/**
 * 用户点赞接口
 */
public class PraiseManager {

	/**
	 * 无参构造
	 */
	public PraiseManager() {
	}

	/**
	 * 用户点赞
	 * 
	 * @param ctx
	 * @param assets_id
	 */
	public String addPraise(Context ctx, String assets_id) {
		// The task reads these fields when it sends, so they must be set before start.
		token = AppConfig.getToken(ctx);
		phone = AppConfig.getPhone(ctx);
		subscriberId = AppConfig.getImsi(ctx);
		imei = AppConfig.getImei(ctx);
		userName = AppConfig.getUserName(ctx);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the device subscriber id only when AppConfig has no IMSI.
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		// Cleared so that a reply from an earlier call is never returned for this one.
		praiseResult = null;
		currentTask = new AddPraiseToStoreTask(this, ctx, timeStamp, assets_id);
		// No progress dialog is shown for praise requests.
		currentTask.setShowProgress(false);
		currentTask.start();
		// The task runs on this thread (isAsync is false) and stores its reply in praiseResult;
		// "失败" stands for no reply.
		if (praiseResult == null) {
			praiseResult = "失败";
		}
		return praiseResult;
	}

	/**
	 * 用户点赞
	 * 
	 * @param ctx
	 * @param assets_id
	 * @param cb
	 *            异步回调
	 */
	public void addPraiseAsync(Context ctx, String assets_id,
			ResultCallback cb) {
		// Leaves praiseResult untouched; the reply reaches cb instead.
		token = AppConfig.getToken(ctx);
		phone = AppConfig.getPhone(ctx);
		subscriberId = AppConfig.getImsi(ctx);
		imei = AppConfig.getImei(ctx);
		userName = AppConfig.getUserName(ctx);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		currentTask = new AddPraiseTask(this, ctx, timeStamp, assets_id, cb);
		currentTask.setShowProgress(false);
		currentTask.start();
	}

	/**
	 * 用户取消赞
	 * 
	 * @param ctx
	 * @param assets_id
	 */
	public String removePraise(Context ctx, String assets_id) {
		// userName is refreshed here too, although the delete request does not send it.
		token = AppConfig.getToken(ctx);
		phone = AppConfig.getPhone(ctx);
		subscriberId = AppConfig.getImsi(ctx);
		imei = AppConfig.getImei(ctx);
		userName = AppConfig.getUserName(ctx);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		praiseResult = null;
		currentTask = new DeletePraiseToStoreTask(this, ctx, timeStamp,
				assets_id);
		currentTask.setShowProgress(false);
		currentTask.start();
		// The same null-to-"失败" mapping as addPraise, applied after the store task has filled
		// praiseResult.
		if (praiseResult == null) {
			praiseResult = "失败";
		}
		return praiseResult;
	}

	/**
	 * 用户取消赞
	 * 
	 * @param ctx
	 * @param assets_id
	 * @param cb
	 */
	public void removePraiseAsync(Context ctx, String assets_id,
			ResultCallback cb) {
		token = AppConfig.getToken(ctx);
		phone = AppConfig.getPhone(ctx);
		subscriberId = AppConfig.getImsi(ctx);
		imei = AppConfig.getImei(ctx);
		userName = AppConfig.getUserName(ctx);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		currentTask = new DeletePraiseTask(this, ctx, timeStamp, assets_id, cb);
		currentTask.setShowProgress(false);
		currentTask.start();
	}

	/**
	 * 用户对资源点赞
	 * 
	 * @param ctx
	 * @param assets_id
	 */
	public String addAssetPraise(Context ctx, String assets_id) {
		// Same flow as addPraise, but the task calls the asset praise endpoint.
		token = AppConfig.getToken(ctx);
		phone = AppConfig.getPhone(ctx);
		subscriberId = AppConfig.getImsi(ctx);
		imei = AppConfig.getImei(ctx);
		userName = AppConfig.getUserName(ctx);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		praiseResult = null;
		currentTask = new AddAssetPraiseTask(this, ctx, timeStamp, assets_id);
		currentTask.setShowProgress(false);
		currentTask.start();
		if (praiseResult == null) {
			praiseResult = "失败";
		}
		return praiseResult;
	}

	/**
	 * Rounds by adding 0.5 before truncation. For example, 10 dp at density 2.625 gives 26.25 +
	 * 0.5 = 26.75, which becomes 26 px.
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		int pxHeight = (int) (dp * scale + 0.5f);
		return pxHeight;
	}

	/**
	 * Replaced by each request method, so it holds only the most recent task.
	 */
	private BackgroundTask currentTask = null;
	/**
	 * Package-private so the task classes in this package can read them when they send.
	 */
	String token;
	String phone;
	String subscriberId;
	String imei;
	String userName;
	/**
	 * Built once per instance through ServerHost.at.
	 */
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	/**
	 * The store tasks and AddAssetPraiseTask write this field. Each call that returns it resets it
	 * before its request.
	 */
	String praiseResult = null;

	public void showToast(Context ctx, String toastStr) {
		Toast.makeText(ctx, toastStr, Toast.LENGTH_SHORT).show();
	}
}
