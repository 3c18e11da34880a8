/*
 * Singleton that runs the app update flow on one handler. checkUpdate stores the activity, may
 * build a check dialog and hands the handler to the upload package's checker. Message 257 carries
 * update info to handleUpdateInfo, which may prompt. Confirming enqueues a download whose content
 * changes return as message 0 to refresh progress; a successful status sends message 1 to install.
 */
package com.rallevel.vxin.app.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.bean.InfoBean;
import com.rallevel.vxin.app.observer.ContentChangeObserver;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.DownloadHelper;
import com.rallevel.vxin.utils.DownloadRequest;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.task.GetAppDetailTask;

import java.io.File;

public class UpdateChecker {

	private static UpdateChecker instance;

	/**
	 * Last activity given to checkUpdate; the dialogs, toasts, the download directory and the
	 * installer all use it.
	 */
	Context context;

	private String downloadUrl;

	InfoBean updateInfo;

	private boolean forceUpdate;

	private Handler handler;

	Dialog promptDialog = null;

	long downloadId;

	ProgressDialog downloadDialog;

	DownloadHelper downloadHelper;

	private ContentChangeObserver contentObserver;

	ProgressDialog checkDialog;

	private UpdateChecker() {

	}

	/**
	 * Deletes any file of the same name in the app's external Downloads directory, so the download
	 * lands where UpdateHandler later looks. The observer is registered first and relies on the
	 * handler that checkUpdate created.
	 */
	long enqueueDownload(Context context, String downloadUrl) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if (null == downloadHelper) {
			downloadHelper = new DownloadHelper(downloadManager);
		}
		registerObserver(context);

		DownloadRequest request = new DownloadRequest(Uri.parse(downloadUrl));
		String dest = context.getExternalFilesDir(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
				+ File.separator + FileUtils.getFileName(downloadUrl);
		File file = new File(dest);
		if (file.exists()) {
			file.delete();
		}
		request.setDestinationInExternalFilesDir(context,
				Environment.DIRECTORY_DOWNLOADS,
				FileUtils.getFileName(downloadUrl));

		return downloadManager.enqueue(request);
	}

	public static synchronized UpdateChecker getInstance() {
		if (null == instance) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * progress is {downloaded, total, status}. A negative total gives an indeterminate bar and
	 * shows the dialog; otherwise {512, 2048} sets the bar to a quarter. The dialog is built once
	 * and reused.
	 */
	private void showDownloadProgress(Context context, int... progress) {
		try {
			if (null == downloadDialog) {
				downloadDialog = new ProgressDialog(context);
				downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downloadDialog.setTitle(R.string.app_check_warm_prompt);
				downloadDialog
						.setMessage(context
								.getString(R.string.app_check_downloading));
				downloadDialog
						.setOnCancelListener(new CancelDownloadListener(this));
			}

			if (progress[1] < 0) {
				downloadDialog.setIndeterminate(true);
				downloadDialog.setMax(0);
				downloadDialog.setProgress(0);
				downloadDialog.show();
			} else {
				downloadDialog.setIndeterminate(false);
				downloadDialog.setMax(progress[1]);
				downloadDialog.setProgress(progress[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerObserver(Context context) {
		if (null == contentObserver) {
			contentObserver = new ContentChangeObserver(handler);
		}
		context.getContentResolver().registerContentObserver(
				DownloadHelper.CONTENT_URI, true, contentObserver);

	}

	/**
	 * Does nothing until the first download creates downloadHelper. On success, message 1 is
	 * queued, so the final numbers are drawn before that message dismisses the dialog.
	 */
	synchronized void updateDownloadProgress(Context context, long downloadId) {

		if (null != downloadHelper) {

			// progress holds downloaded size, total size and download status
			int[] progress = downloadHelper.queryProgress(downloadId);

			if (progress[2] == DownloadManager.STATUS_SUCCESSFUL) {
				handler.sendEmptyMessage(1);
			}

			showDownloadProgress(context, progress);
		}
	}

	/**
	 * Created on the thread of the first checkUpdate call, which therefore needs a looper; every
	 * later message runs there.
	 */
	private void ensureHandler() {
		if (null == handler) {
			handler = new UpdateHandler(this);
		}
	}

	private void initCheckDialog(Context context) {
		checkDialog = new ProgressDialog(context);
		checkDialog.setTitle(R.string.app_check_update);
		checkDialog.setIndeterminate(false);
		checkDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(android.R.string.ok),
				new DismissCheckListener(this));
	}

	/**
	 * Index 0 sends the info to showUpdatePrompt; any other index dismisses a showing check dialog
	 * and shows an error toast.
	 */
	void handleUpdateInfo(Message msg) {
		updateInfo = (InfoBean) msg.obj;
		if (updateInfo.getIndex() == 0) {
			showUpdatePrompt(context, updateInfo);
		} else {
			if (null != checkDialog && checkDialog.isShowing()) {
				checkDialog.dismiss();
				ToastUtils.showToast(context, R.string.app_check_exception);
			}
		}
	}

	/**
	 * Passes forceUpdate true, so the check dialog is built and an up-to-date result is toasted.
	 */
	public void checkUpdate(Activity context) {
		checkUpdate(context, null, true);
	}

	/**
	 * On failure, any response code other than -1 posts message 3, which dismisses the check
	 * dialog.
	 */
	void handleDetailResponse(Message msg) {
		GetAppDetailTask updateTask = (GetAppDetailTask) msg.obj;
		if (updateTask.isSuccess) {
			GetAppDetailBeanRep detailbean = ((GetAppDetailBeanRep) updateTask.resData);
			String checksumStr = updateTask.xmlResData;
			detailbean.getAppdetail();

		} else {
			if (-1 != updateTask.rspCode) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	void unregisterObserver(Context context) {
		context.getContentResolver().unregisterContentObserver(contentObserver);
	}

	/**
	 * forceUpdate only decides whether the check dialog exists; without it, showUpdatePrompt skips
	 * the latest-version toast.
	 */
	public void checkUpdate(Activity context, String updateUrl,
			boolean forceUpdate) {
		this.context = context;
		this.downloadUrl = updateUrl;
		this.forceUpdate = forceUpdate;

		ensureHandler();

		if (this.forceUpdate) {
			initCheckDialog(context);
		}

		handler.sendEmptyMessage(2);

		com.rallevel.vxin.app.upload.UpdateChecker.checkUpdate(handler, context);
	}

	public void checkUpdate(Activity context, boolean forceUpdate) {
		checkUpdate(context, null, forceUpdate);
	}

	/**
	 * Pages equal to 1 means an update is offered. Any other value, or null info, counts as up to
	 * date.
	 */
	private void showUpdatePrompt(Context context, final InfoBean updateInfo) {

		if (null != updateInfo && updateInfo.getPages() == 1) {
			handler.sendEmptyMessage(3);

			promptDialog = DialogUtils.showAlertDialog(context,
					"可选升级", updateInfo.getSummary(), "确定", "取消",
					new DownloadClickListener(this, updateInfo),
					new DismissPromptListener(this));

		} else {
			if (null != checkDialog && checkDialog.isShowing()) {
				checkDialog.dismiss();
				ToastUtils.showToast(GlobalContext.getInstance()
						.getApplicationContext(),
						context.getString(R.string.app_check_update_latest));
			}
		}
	}

}
