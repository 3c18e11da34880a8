/*
 * Cancel handler of the optional-update prompt; it dismisses the prompt and nulls UpdateChecker's
 * reference to it.
 */
package com.rallevel.vxin.app.update;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class DismissPromptListener implements CancelClickListener {

	final UpdateChecker owner;

	DismissPromptListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.promptDialog.dismiss();
		owner.promptDialog = null;
	}
}
