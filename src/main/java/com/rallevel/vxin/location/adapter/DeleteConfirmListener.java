/*
 * Confirm handler of the delete dialog. It closes the dialog, clears the adapter's reference and
 * starts a DeleteTask with loading shown. That task reads the post id and row through deleteClick.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DeleteConfirmListener implements ConfirmClickListener {

    final DeleteClickListener deleteClick;

    DeleteConfirmListener(DeleteClickListener deleteClick) {
        this.deleteClick = deleteClick;
    }

    @Override
    public void onClick(View confirmBtn) {
        deleteClick.adapter.dialog.dismiss();
        deleteClick.adapter.dialog = null;
        BackgroundTask deleteTask = new DeleteTask(this, deleteClick.adapter.context);
        deleteTask.setShowLoading(true);
        deleteTask.execute();
    }

}
