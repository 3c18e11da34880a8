/*
 * Handles a tap in the share activity's contact list. It fetches the tapped CallRecord from the
 * list view's current adapter and passes it, with the activity's own memberAdapter, to
 * selectContact.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.a.a.a.contact.CallRecord;

class ContactAdapterClickListener implements OnItemClickListener {

	final ShareSuserActivity shareActivity;

	ContactAdapterClickListener(ShareSuserActivity activity) {
		this.shareActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CallRecord cr = (CallRecord) shareActivity.contactListView.getAdapter().getItem(
				position);
		shareActivity.selectContact(shareActivity.memberAdapter, cr);
	}
}
