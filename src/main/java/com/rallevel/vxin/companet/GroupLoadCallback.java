package com.rallevel.vxin.companet;

import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupLoadCallback implements ResultCallback {

	final GroupClickListener parent;

	@Override
	public void onResult(ApiResult apiresult) {
		// A null result keeps the current list. Otherwise the data replaces contactsAdapter's
		// rows.
		if (apiresult != null)
			parent.activity.contactsAdapter.setItems((List) apiresult.getData());
	}

	GroupLoadCallback(GroupClickListener groupclicklistener) {
		super();
		parent = groupclicklistener;
	}
}
