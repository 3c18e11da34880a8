/*
 * Cancel-button handler that dismisses the static BackupManager.alertDialog, clears that field,
 * and then closes the shared loading dialog held by DialogUtils.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;
import com.rallevel.vxin.utils.DialogUtils;

/**
 * 关闭BackupManager的Dialog
 * 
 */
class DialogDismissListener implements CancelClickListener{
	@Override
	public void onClick(View arg0) {
		BackupManager.alertDialog.dismiss();
		BackupManager.alertDialog = null;
		DialogUtils.dismissLoadingDialog();
	}
}
