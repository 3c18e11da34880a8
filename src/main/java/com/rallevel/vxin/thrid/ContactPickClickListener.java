/*
 * Handles a tap in the share activity's contact list. It reads the CallRecord from the list view's
 * current adapter and hands it to selectContact with the MemberListAdapter supplied at
 * construction, not the activity's own memberAdapter.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.a.a.a.contact.CallRecord;

class ContactPickClickListener implements OnItemClickListener {

	final ShareSuserActivity shareActivity;

	private final MemberListAdapter contactSet;

	ContactPickClickListener(ShareSuserActivity activity,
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
