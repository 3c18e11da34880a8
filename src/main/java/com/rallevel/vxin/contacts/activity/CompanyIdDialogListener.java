/*
 * Applies the company ID typed into a dialog when its button is pressed. The text is stored in the
 * activity's companyId and shown in companyIdView after a fixed label prefix.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class CompanyIdDialogListener implements DialogInterface.OnClickListener {
	final EditCompanyActivity activity;
	private final EditText input;

	CompanyIdDialogListener(EditCompanyActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.companyId = this.input.getText().toString();
		this.activity.companyIdView.setText("企业ID:"
				+ this.activity.companyId);
	}
}
