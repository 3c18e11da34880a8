/*
 * Confirm-button listener that dismisses the fragment's location dialog and sets the field to
 * null, so later code sees no dialog held.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;

/**
 * 隐藏提示对话框
 */
class DismissDialogListener implements ConfirmClickListener {

    final ChatFragment fragment;

    DismissDialogListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.locationDialog.dismiss();
        fragment.locationDialog = null;
    }

}
