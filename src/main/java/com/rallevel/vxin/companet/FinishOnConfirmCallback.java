package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.DialogUtils;

class FinishOnConfirmCallback implements DialogCallback {

	final ContactSelection selection;

	@Override
	public void setListener(DialogCallback dialogcallback) {
	}

	/**
	 * The loading dialog closes on every result. Only result 0 sets RESULT_OK (-1) and finishes
	 * the screen.
	 */
	@Override
	public void onResult(int i) {
		DialogUtils.dismissLoadingDialog();
		if (i == 0) {
			selection.setResult(-1);
			selection.finish();
		}
	}

	FinishOnConfirmCallback(ContactSelection contactselection) {
		selection = contactselection;
	}
}
