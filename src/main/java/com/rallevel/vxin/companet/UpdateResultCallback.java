package com.rallevel.vxin.companet;

import android.content.Intent;
import android.widget.Toast;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

class UpdateResultCallback implements ResultCallback {

	final AddCompanyCotactActivity activity;

	@Override
	public void onResult(ApiResult result) {
		// A non-zero code sets loadState to 2 and toasts the message with duration 1 (long).
		// Success sets it to 3.
		if (result == null || result.getCode() != 0) {
			ContactsConstants.loadState = 2;
			if (result != null) {
				Toast.makeText(activity.getApplicationContext(),
						result.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			ContactsConstants.loadState = 3;
		}
		// The update broadcast is sent on both paths, so receivers can read loadState.
		final Intent notifyIntent = new Intent(
				"com.callarix.contact.update");
		activity.sendBroadcast(notifyIntent);
	}

	UpdateResultCallback(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		activity = addCompanyCotactActivity;
	}
}
