/*
 * Confirm handler for deleting one album. It dismisses the activity's deleteDialog and nulls the
 * field, then starts a DeleteFolderTask for the chosen item, passing this listener and the
 * activity's context, with the progress indicator shown.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class AssetXiangceDeleteClickListener implements ConfirmClickListener {
	private final TaskData item;
	final AssetXiangceActivity activity;
	AssetXiangceDeleteClickListener(AssetXiangceActivity activity,TaskData item){
		this.activity=activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
		activity.deleteDialog = null;
		BackgroundTask task = new DeleteFolderTask(this, activity.context,item);
		task.setShowProgress(true);
		task.execute();
	}
}
