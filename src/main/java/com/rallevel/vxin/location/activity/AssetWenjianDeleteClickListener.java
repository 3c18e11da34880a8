/*
 * Confirm handler for deleting one folder. It dismisses and clears the activity's confirm dialog
 * before the request starts, then runs an AssetWenjianDeleteTask for the item with the progress
 * indicator shown.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ConfirmClickListener;

class AssetWenjianDeleteClickListener implements ConfirmClickListener {
	private final TaskData item;
	final AssetWenjianActivity activity;
	AssetWenjianDeleteClickListener(AssetWenjianActivity activity,TaskData item){
		this.activity=activity;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		BackgroundTask task = new AssetWenjianDeleteTask(this, activity.context,item);
		task.setShowProgress(true);
		task.execute();
	}

}
