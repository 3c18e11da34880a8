/*
 * Confirm handler for the share activity's dialog. It dismisses the dialog and clears the field,
 * launches StartActivity, then finishes the share activity so that StartActivity is what stays on
 * screen.
 */
package com.rallevel.vxin.thrid;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.utils.ConfirmClickListener;

/** 对话框启动监听 
 * 
 */
class DialogStartClickListener implements ConfirmClickListener {

	final ShareSuserActivity shareActivity;

	DialogStartClickListener(ShareSuserActivity shareSuserActivity) {
		this.shareActivity = shareSuserActivity;
	}

	@Override
	public void onClick(View view) {
		shareActivity.confirmDialog.dismiss();
		shareActivity.confirmDialog = null;
		Intent intent = new Intent(shareActivity, StartActivity.class);
		shareActivity.startActivity(intent);
		shareActivity.finish();
	}
}
