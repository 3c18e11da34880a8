/*
 * Cancel button for dialogs shown by the call-log fragment: it dismisses host.dialog and sets the
 * field back to null.
 */
package com.rallevel.vxin.contacts.list;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DismissDialogListener implements CancelClickListener{
	
	final CallLogFragment host;
	
	DismissDialogListener(CallLogFragment host){
		this.host = host;
	}
    @Override
    public void onClick(View v) {
        host.dialog.dismiss();
        host.dialog = null;
    }
}
