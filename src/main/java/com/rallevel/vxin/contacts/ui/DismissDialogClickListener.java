/*
 * Cancel-button handler for the call-log detail page. It dismisses the page's dialog and clears
 * the field, so the dialog must still be set when it runs.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

/**
 * 取消对话框回调
 * 
 */
class DismissDialogClickListener implements CancelClickListener{
	
   final CallLogDetailActivity activity;
	
	DismissDialogClickListener(CallLogDetailActivity activity){
		this.activity = activity;
	}
   
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}

}
