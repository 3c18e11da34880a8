/*
 * Static helpers that build and show custom-layout dialogs: an input dialog, a one-button tips
 * dialog, a two-button alert dialog, and a single shared loading dialog. Each AlertDialog helper
 * creates the dialog, shows it, and only then sets its content view. It then fills in the title
 * and message views and gives the caller's listeners to the buttons. The helper returns the dialog
 * without ever dismissing it, so the listeners or the caller must do that. The loading dialog
 * lives in one static field, so only one can be open at a time, and showLoadingDialog and
 * dismissLoadingDialog must be called in pairs.
 */
package com.rallevel.vxin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;

/**
 * @Todo:  Dialog工具类
 *
 */
public class DialogUtils {

	/**
	 * Holds the only open loading dialog, or null. It is static, so it holds on to the Context it
	 * was built from until dismissLoadingDialog clears it.
	 */
	private static Dialog loadingDialog;
	
	/**
	 * 
	* @Todo:  显示输入对话框
	 */
	public static AlertDialog showInputDialog(Context context, EditText etext, String title , String msg, String okTxt, String cancelTxt, ConfirmClickListener ok, CancelClickListener cancel) {
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.common_alert_input_dialog,null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The back key cannot cancel the dialog, but a touch outside it still closes it, because
		// the second flag is true.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before setContentView, so the custom layout replaces the window
		// content that AlertDialog installs on show.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tvTitle = (TextView)layout.findViewById(R.id.dialog_title);
		EditText et = (EditText)layout.findViewById(R.id.et_dialog);
		tvTitle.setText(title);
		et.setText(msg);
		// Puts the cursor after the preset text. msg must be non-null or msg.length() throws.
		et.setSelection(msg.length());
		Button btnOk = (Button)layout.findViewById(R.id.dialog_ok);
		Button btnCancel = (Button)layout.findViewById(R.id.dialog_cancel);
		// An empty or null label falls back to the default Chinese "OK"/"Cancel" text.
		btnOk.setText(TextUtils.isEmpty(okTxt) ? "确定" : okTxt);
		btnCancel.setText(TextUtils.isEmpty(cancelTxt) ? "取消" : cancelTxt);		
		// The confirm listener gets the clicked button as its View, so it can read the input text
		// through getTag() on that button.
		btnOk.setTag(et);
		btnOk.setOnClickListener(ok);
		btnCancel.setOnClickListener(cancel);
		// 允许输入法弹出
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);   
		return dialog;
	}	
	

	
	/**
	 * 
	* @Todo:  显示提示对话框
	 */
	public static AlertDialog showTipsDialog(Context context, String title , String msg, String okTxt, ConfirmClickListener ok) {
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.common_tips_dialog,null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tvTitle = (TextView)layout.findViewById(R.id.dialog_title);
		TextView tvMsg = (TextView)layout.findViewById(R.id.dialog_msg);
		tvTitle.setText(title);
		tvMsg.setText(msg);
		Button btnOk = (Button)layout.findViewById(R.id.dialog_ok);
		Button btnCancel = (Button)layout.findViewById(R.id.dialog_cancel);
		btnOk.setText(TextUtils.isEmpty(okTxt) ? "确定" : okTxt);		
		// Only the confirm button gets a listener here.
		btnOk.setOnClickListener(ok);
		return dialog;
	}	
	
	/**
	 * 
	* @Todo:  显示警告对话框
	 */
	public static AlertDialog showAlertDialog(Context context, String title , String msg, String okTxt, String cancelTxt, ConfirmClickListener ok, CancelClickListener cancel) {
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.common_alert_dialog,null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView tvTitle = (TextView)layout.findViewById(R.id.dialog_title);
		TextView tvMsg = (TextView)layout.findViewById(R.id.dialog_msg);
		tvTitle.setText(title);
		tvMsg.setText(msg);
		Button btnOk = (Button)layout.findViewById(R.id.dialog_ok);
		Button btnCancel = (Button)layout.findViewById(R.id.dialog_cancel);
		btnOk.setText(TextUtils.isEmpty(okTxt) ? "确定" : okTxt);
		btnCancel.setText(TextUtils.isEmpty(cancelTxt) ? "取消" : cancelTxt);				
		btnOk.setOnClickListener(ok);
		btnCancel.setOnClickListener(cancel);
		return dialog;
	}
	
	/**
	 * 
	* @Todo:  释放loading对话框
	 */
	public static void dismissLoadingDialog() {
		// Dismisses only when the dialog is still showing. The field is cleared in every case, so
		// a second call does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	
	/**
	 * 
	* @Todo:  显示loading对话框
	 */
	public static void showLoadingDialog(Context context, String message) {
		// Closes any earlier loading dialog first, so a repeated call replaces it instead of
		// stacking a second one.
		dismissLoadingDialog();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.custom_loading_dialog, null);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
		// 加载图标
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.iv_loading);
		
		// 加载动画
		AnimationDrawable drawable = (AnimationDrawable) spaceshipImage.getBackground();
		// The ImageView background in the layout must be an AnimationDrawable, or the cast above
		// throws. The animation starts before the dialog is shown.
		drawable.start();
		// 提示信息
		TextView tipTextView = (TextView) v.findViewById(R.id.tv_loading_msg);
		tipTextView.setText(message);
		// 创建自定义样式dialog
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Neither the back key nor an outside touch can close it, so only dismissLoadingDialog
		// ends it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// Only the inner dialog_view layout becomes the content, wrapped to its own size.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局

		loadingDialog.show();
	}
}
