/*
 * Dismisses the loading dialog on any result and, on code 0, finishes ContactSelection with
 * RESULT_OK.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogUtils;
import android.app.Activity;

class FinishOnConfirmCallback implements DialogCallback {

	final ContactSelection selection;

	@Override
	public void setListener(DialogCallback listener) {
	}

	@Override
	public void onResult(int result) {
		DialogUtils.dismissLoadingDialog();
		// A non-zero result leaves the screen open.
		if (result == 0) {
			selection.setResult(Activity.RESULT_OK);
			selection.finish();
		}
	}

	FinishOnConfirmCallback(ContactSelection contactSelection) {
		selection = contactSelection;
	}
}
