/*
 * Cancel button of the call confirmation dialog: it reaches the call-log fragment through the item
 * listener, dismisses its dialog and sets the field back to null.
 */
package com.rallevel.vxin.contacts.list;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class CancelDialogListener implements CancelClickListener{
	
	final CallLogItemClickListener host;
	CancelDialogListener(CallLogItemClickListener host){
		this.host = host;
	}
    @Override
    public void onClick(View v) {
        host.host.dialog.dismiss();
        host.host.dialog = null;
    }
}
