/*
 * Runs a subclass's execute() while an optional loading dialog is shown, then hands the outcome
 * back through the shared static handler. start() clears the cancel flag, shows the dialog and
 * calls syncExecute() on a new thread, or on the calling thread when isAsync() returns false.
 * syncExecute() packs the executor and its result or exception into a message whose what field
 * picks doResult, doException or onCancel. Dismissing the dialog or pressing a key on it sets the
 * volatile cancel flag, which is read only after execute() returns, so cancelling does not stop
 * the work; it only reroutes the result to onCancel.
 */
package com.rallevel.vxin.pic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.clock.scf.xin.R;

import java.io.IOException;

public abstract class ProgressExecutor {
	private static final String TAG = "PE";
	private boolean isShowDialog;
	private Dialog progressDialog;
	/**
	 * Handler() takes the looper of the current thread, so this one is bound to whichever thread
	 * first initializes the class, and the result callbacks of every executor run there.
	 */
	public static final Handler handler = new ProgressHandler();

	public static final int MESSAGE_WHAT_OK = 0;//成功
	public static final int MESSAGE_WHAT_CANCEL = 1;//取消
	public static final int MESSAGE_WHAT_EXCEPTION = 9;

	static class ProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// obj is the two-element array built in syncExecute: index 0 is the executor, index 1
			// its return value or the thrown exception.
			Object[] obj = (Object[]) msg.obj;
			ProgressExecutor pe = (ProgressExecutor) obj[0];//主程序
			Object result = obj[1];
			switch (msg.what) {
				case MESSAGE_WHAT_OK:
					pe.doResult(result);
					break;
				case MESSAGE_WHAT_EXCEPTION:
					pe.doException((Exception) result);
					break;
				case MESSAGE_WHAT_CANCEL: // 设置取消状态，
					pe.setCancel(false);
					Log.i(TAG, "msg get cancel.......");
					pe.onCancel();
					break;
			}
		}
	}

	private Context context;
	private volatile boolean isOnCancel;

	public ProgressExecutor(Context c) {
		super();
		context = c;
		isOnCancel = false;
		isShowDialog = true;
	}

	/**
	 * 关闭进度条
	 */
	private void closeDialog() {
		if (isShowProgressDialog()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 显示等待框
	 */
	private void showDialog() {
		if (this.isShowProgressDialog()) {
			// getProgressDialog() may be overridden and may return null (the base version does so
			// for a null context), and then nothing is shown.
			progressDialog = getProgressDialog();
			if (progressDialog != null) {
				progressDialog.show();
			}
		}
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * 需要实现的执行体,需要实现具体任务. 抛出的异常将被回调到
	 * {@link #doException(Exception)}}，返回值将被回调到
	 * {@link #doResult(Object)}}其中{@code obj==null}表示null值或者方法本身是void;
	 * 其他类型表示正常的返回参数
	 * 
	 * @return
	 * @throws IOException
	 */
	public abstract Object execute() throws IOException;

	/**
	 * 对结果作处理，包括显示和再次作本地保存,如果结果为void 返回null
	 * 
	 * @param result
	 */
	public abstract void doResult(Object result);

	/**
	 * 对任务执行中的异常作处理
	 * 
	 * @param e
	 */
	public void doException(Exception e) {
		Log.d(TAG, "异常", e);
		if (context != null) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获得进度条,按照业务逻辑适当改造进度条的动画及显示内容
	 * 
	 * @return
	 */
	public Dialog getProgressDialog() {
		// Builds the dialog once and caches it in progressDialog, so later starts of this executor
		// reuse the same dialog and listeners.
		if (context != null && progressDialog == null) {
			progressDialog =
					new DefaultProgressDialog(context, R.style.loading_dialog, R.layout.loading_dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					arg0.dismiss();
					// Any dismissal, including the one closeDialog() makes after execute()
					// returns, marks the task cancelled.
					setCancel(true);
				}
			});
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int code, KeyEvent arg2) {
					// Fires for every key event on the dialog, both down and up; returning false
					// still lets the dialog handle the key itself.
					arg0.dismiss();
					setCancel(true);
					return false;
				}
			});
		}
		return progressDialog;
	}

	/**
	 * 默认新开线程执行，返回false则在当前线程直接执行
	 * 
	 * @return
	 */
	public boolean isAsync() {
		return true;
	}

	/**
	 * 任务被取消后回调
	 */
	public void onCancel() {
    }

	public void setCancel(boolean isCancel) {
		this.isOnCancel = isCancel;
	}

	/**
	 * 开始运行
	 */
	public void start() {
		// Cleared first so a cancel left over from an earlier run does not mark this one.
		setCancel(false);
		this.showDialog();
		if (this.isAsync()) {
			new Thread() {
				@Override
				public void run() {
					// Gives the worker thread a looper so execute() can create handlers or toasts
					// there; loop() then serves what is already due in that queue and the thread ends.
					Looper.prepare();
					syncExecute();
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}.start();
		} else {
			// In synchronous mode execute() runs and its message is queued before start() returns;
			// the callbacks still arrive later through the handler.
			syncExecute();
		}
	}

	/**
	 * 在当前线程执行任务，结果通过handler回传
	 */
	final void syncExecute() {
		Message msg = new Message();
		msg.setTarget(handler);
		Object stringObj = null;//异常或者是结果

		try {
			Log.i(TAG, "start............." + this.isOnCancel);
			// Only IOException is declared, but the catch below takes any Exception, runtime ones
			// included, and reports it as MESSAGE_WHAT_EXCEPTION.
			stringObj = this.execute();
			Log.i(TAG, "execute end......." + this.isOnCancel);
			// 最后这里判断是否取消
			msg.what = this.isOnCancel ? MESSAGE_WHAT_CANCEL : MESSAGE_WHAT_OK;
		} catch (Exception e) {
			msg.what = MESSAGE_WHAT_EXCEPTION;
			stringObj = e;
		}

		msg.obj = new Object[] { this, stringObj };
		// The message kind is fixed before closeDialog(), because dismissing the dialog runs its
		// dismiss listener, which sets the cancel flag; reading the flag afterwards would turn
		// every finished run into a cancel.
		closeDialog();
		msg.sendToTarget();
	}

	/**
	 * 设置是否显示进度条
	 */
	public void setShowProgressDialog(boolean isShowProgressDialog) {
		this.isShowDialog = isShowProgressDialog;
	}

	/**
	 * 默认显示进度条 如果需要不显示，请覆写此方法，返回false
	 * 
	 * @return
	 */
	public boolean isShowProgressDialog() {
		return isShowDialog;
	}

	public static class DefaultProgressDialog extends AlertDialog {
		LayoutInflater inflater = null;
		private int layoutId;

		public DefaultProgressDialog(Context context, int theme, int layoutId) {
			super(context, theme);
			this.layoutId = layoutId;
			inflater = LayoutInflater.from(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			View view = inflater.inflate(layoutId, null);
			// 主界面布局
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);
			// 加载动画
            ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
            // The cast requires the loading image's background in the layout to be an
            // AnimationDrawable, which is started here.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getBackground();
			animationDrawable.start();

			setContentView(layout);
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = 1.0f;
			params.dimAmount = 0.0f;// 取消遮罩
			window.setAttributes(params);
			window.getDecorView().setBackgroundResource(Color.TRANSPARENT);// 设置背景透明
		}
	}
}
