/*
 * Puts the members loaded for a tapped department into the company screen's contacts adapter.
 */
package com.rallevel.vxin.companet;

import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

class GroupLoadCallback implements ResultCallback {

	final GroupClickListener parent;

	@Override
	public void onResult(ApiResult result) {
		// A null result is ignored, so the previous list stays.
		if (result != null)
			parent.activity.contactsAdapter.setItems((List) result.getData());
	}

	GroupLoadCallback(GroupClickListener groupClickListener) {
		super();
		parent = groupClickListener;
	}
}
