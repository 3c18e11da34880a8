/*
 * Applies messages to CloudBackupActivity's views on the handler's thread. A what of 1 fills three
 * count texts; every other what, including 0 from a bare Message.obtain(), dismisses the loading
 * dialog and refreshes the last backup time.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallevel.vxin.utils.DialogUtils;

class CloudBackupHandler extends Handler {

	final CloudBackupActivity activity;

	CloudBackupHandler(CloudBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			// Needs at least three Integer entries, in view order.
			Integer[] array = (Integer[]) msg.obj;
			
			activity.localNumsText.setText(array[0].toString());
			activity.cloudNumsText.setText(array[1].toString());
			activity.upNumsText.setText(array[2].toString());
			
			if (array[2] > 0) {
				activity.upNumsText.setVisibility(View.VISIBLE);
			} else {
				activity.upNumsText.setVisibility(View.INVISIBLE);
			}

			break;

		default:
			DialogUtils.dismissLoadingDialog();
			activity.updateLastBackupTime();
			break;
		}
	}
}
