package com.rallevel.vxin.companet;

import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupMembersCallback implements ResultCallback {

	final GroupSelectCallback parent;

	@Override
	public void onResult(ApiResult apiresult) {
		// A null result keeps the current list. Otherwise the data replaces contactsAdapter's
		// rows.
		if (apiresult != null)
			parent.activity.contactsAdapter.setItems((List) apiresult.getData());
	}

	GroupMembersCallback(GroupSelectCallback groupselectcallback) {
		super();
		parent = groupselectcallback;
	}
}
