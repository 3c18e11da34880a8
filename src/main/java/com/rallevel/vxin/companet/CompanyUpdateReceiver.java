/*
 * Rebuilds the company screen when the contacts update action arrives; any other action is
 * ignored.
 */
package com.rallevel.vxin.companet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.constants.ContactsConstants;

public class CompanyUpdateReceiver extends BroadcastReceiver {

	final AddCompanyCotactActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				ContactsConstants.updateAction)) {
			((ViewGroup)activity.findViewById(R.id.ll_container)).removeAllViews();
			activity.reloadView();
		}
	}
	public CompanyUpdateReceiver(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		this.activity = addCompanyCotactActivity;
	}
}
