/*
 * Handles a tap by taking the CallRecord at the tapped position from the list given at
 * construction, not from the view's adapter. It passes that record, with the given
 * MemberListAdapter, to selectContact. The stored list must line up with the rows the clicked view
 * shows.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;

class ContactListClickListener implements OnItemClickListener {

	final ShareSuserActivity shareActivity;

	private final ArrayList<CallRecord> list;
	private final MemberListAdapter contactSet;

	ContactListClickListener(ShareSuserActivity activity,
			ArrayList<CallRecord> list, MemberListAdapter contactSet) {
		this.shareActivity = activity;
		this.list = list;
		this.contactSet = contactSet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CallRecord cr = list.get(position);
		shareActivity.selectContact(contactSet, cr);
	}
}
