/*
 * Background task that adds backup contacts missing on the device. doInBackground runs
 * restoreFiles off the main thread, and onPostExecute hands the result to showResult, which toasts
 * and notifies the handler. Only backup keys absent from the local map are written, through
 * ContactWriter with the application context.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.lib.core.contact.ContactWriter;
import com.rallevel.vxin.notice.utils.BackgroundTask;

import java.util.Map;
import java.util.Set;

/**
 * 配置文件恢复后台任务
 * 
 */
class RestoreTask2 extends BackgroundTask {
	final MouldeRestorer owner;
	/** 备份文件数据*/
	private final Map allFiles;
	/** 本地文件数据*/
	private final Map existingFiles;
	/** 弹出Toast及恢复文件*/
	private final Context context;
	/** Handler回调,执行下一步操作*/
	private final Handler handler;

	/**
	 * 配置文件恢复后台任务
	 * @param mouldeRestorer
	 * @param baseContext
	 * @param backupFiles 备份文件数据
	 * @param existingFiles 本地配置文件数据
	 * @param applicationContext
	 * @param handler 
	 */
	RestoreTask2(MouldeRestorer mouldeRestorer, Context baseContext,
			Map backupFiles, Map existingFiles,
			Context applicationContext, Handler handler) {
		super(baseContext);
		this.owner = mouldeRestorer;
		this.allFiles = backupFiles;
		this.existingFiles = existingFiles;
		this.context = applicationContext;
		this.handler = handler;
	}

	public Boolean restoreFiles() {
		int count = 0;
		// The maps are raw, so every key must be a String, or this loop throws ClassCastException.
		for (String key : (Set<String>) allFiles.keySet()) {
			//key格式为 号码_姓名，只恢复本地不存在的联系人
			if (!existingFiles.containsKey(key)) {
				count++;
				// Splits at the first underscore, so "abc_d_e" gives "abc" and "d_e". A key with
				// no underscore makes substring(0, -1) throw.
				String name = key.substring(0, key.indexOf("_"));//下划线前的部分
				String fileName = key.substring(key.indexOf("_") + 1);//文件名
				ContactWriter.addContact(context,
						fileName, name);
			}
		}
		return Boolean.TRUE;
	}

	public void showResult(Boolean success) {
		Toast.makeText(context, "恢复完成。", Toast.LENGTH_SHORT).show();
		// Sent with what 0 and no obj, whatever the success value was.
		Message message = Message.obtain();
		//恢复完成，通知Handler执行下一步操作
		handler.sendMessage(message);
	}

	@Override
	public void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	@Override
	public Object doInBackground() {
		return restoreFiles();
	}
}
