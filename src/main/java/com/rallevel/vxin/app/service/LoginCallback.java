/*
 * Completion callback for AppService's contact download. Code 0 sets loadState to 3; a null or
 * failed result sets 2 and toasts the result's message when there is one. Either way, an
 * updateAction broadcast announces the change.
 */
package com.rallevel.vxin.app.service;

import android.content.Intent;
import android.widget.Toast;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

class LoginCallback implements ResultCallback {

	final AppService service;

	LoginCallback(AppService service) {
		this.service = service;
	}

	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.getCode() == 0) {
			ContactsConstants.loadState = 3;
		} else {
			if (result != null) {
				Toast.makeText(service.getApplicationContext(), result.getMessage(),
						Toast.LENGTH_LONG).show();
			}
			ContactsConstants.loadState = 2;
		}
		Intent intent = new Intent(ContactsConstants.updateAction);
		service.sendBroadcast(intent);
	}
}
