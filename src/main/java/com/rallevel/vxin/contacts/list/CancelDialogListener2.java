/*
 * Cancel button of the fragment's confirmation dialog: dismisses the dialog and clears the
 * fragment's dialog field so no dismissed dialog stays referenced.
 */
package com.rallevel.vxin.contacts.list;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class CancelDialogListener2 implements CancelClickListener {
    final MessageListFragment owner;

    CancelDialogListener2(MessageListFragment messageListFragment) {
        owner = messageListFragment;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        owner.dialog = null;
    }
}
