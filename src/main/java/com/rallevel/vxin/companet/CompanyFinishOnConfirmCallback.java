/*
 * Dismisses the shared loading dialog on any dialog result and, on code 0 only, finishes the
 * company-contact screen with RESULT_OK; setListener does nothing.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogUtils;
import android.app.Activity;

class CompanyFinishOnConfirmCallback implements DialogCallback {

	final AddCompanyCotactActivity activity;

	@Override
	public void setListener(DialogCallback listener) {
	}

	@Override
	public void onResult(int result) {
		DialogUtils.dismissLoadingDialog();
		// A non-zero result leaves the screen open with the spinner gone.
		if (result == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	CompanyFinishOnConfirmCallback(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		this.activity = addCompanyCotactActivity;
	}
}
