/*
 * Cancel handler for the share activity's confirm dialog. It dismisses the dialog, clears the
 * activity's reference to it, then finishes the activity. confirmDialog must still be set when the
 * button is clicked.
 */
package com.rallevel.vxin.thrid;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

/**
*  对话框结束监听
* 
*/
class DialogFinishClickListener implements CancelClickListener {

	final ShareSuserActivity shareActivity;

	DialogFinishClickListener(ShareSuserActivity shareSuserActivity) {
		this.shareActivity = shareSuserActivity;
	}

	@Override
	public void onClick(View view) {
		shareActivity.confirmDialog.dismiss();
		shareActivity.confirmDialog = null;
		shareActivity.finish();
	}
}
