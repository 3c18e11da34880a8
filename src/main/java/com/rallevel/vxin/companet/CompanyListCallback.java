/*
 * Replaces the company screen's contacts list with a fetched member list.
 */
package com.rallevel.vxin.companet;

import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class CompanyListCallback implements ResultCallback {

	final AddCompanyCotactActivity activity;

	@Override
	public void onResult(ApiResult result) {
		// The payload is cast to List without checking the result code first.
		activity.contactsAdapter.setItems((List) result.getData());
	}

	CompanyListCallback(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		activity = addCompanyCotactActivity;
	}
}
