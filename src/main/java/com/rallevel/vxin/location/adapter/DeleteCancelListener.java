/*
 * Handles Cancel on the delete dialog by dismissing the adapter's dialog and nulling its
 * reference, which the next delete tap replaces.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DeleteCancelListener implements CancelClickListener {

    final DeleteClickListener cancel;

    DeleteCancelListener(DeleteClickListener cancel) {
        this.cancel = cancel;
    }

    @Override
    public void onClick(View cancelBtn) {
        cancel.adapter.dialog.dismiss();
        cancel.adapter.dialog = null;
    }
}
