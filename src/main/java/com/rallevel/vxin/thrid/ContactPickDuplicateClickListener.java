/*
 * Does the same as ContactPickClickListener. It reads the tapped CallRecord from the share
 * activity's contact list adapter and passes it to selectContact with the MemberListAdapter given
 * at construction.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.a.a.a.contact.CallRecord;

class ContactPickDuplicateClickListener implements OnItemClickListener {

	final ShareSuserActivity shareActivity;

	private final MemberListAdapter contactSet;

	ContactPickDuplicateClickListener(ShareSuserActivity activity,
			MemberListAdapter contactSet) {
		this.shareActivity = activity;
		this.contactSet = contactSet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CallRecord cr = (CallRecord) shareActivity.contactListView.getAdapter().getItem(
				position);
		shareActivity.selectContact(contactSet, cr);
	}
}
