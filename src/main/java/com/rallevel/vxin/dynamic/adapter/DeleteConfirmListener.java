/*
 * Confirm button of the delete dialog: it dismisses the dialog, clears adapter.dialog so no
 * dismissed dialog stays referenced, then starts DeletePostTask with a loading indicator, passing
 * itself along.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DeleteConfirmListener implements ConfirmClickListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.dialog.dismiss();
        owner.adapter.dialog = null;
        BackgroundTask task = new DeletePostTask(this, owner.adapter.context);
        task.setShowLoading(true);
        task.execute();
    }
}
