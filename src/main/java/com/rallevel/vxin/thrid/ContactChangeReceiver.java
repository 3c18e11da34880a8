package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.constants.ContactsConstants;

/**
 * The organisation data was downloaded again: the company picker shows the new tree.
 */
class ContactChangeReceiver extends BroadcastReceiver {

    final SelectCuserActivity activity;

    ContactChangeReceiver(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ContactsConstants.updateAction.equals(intent.getAction())) {
            if (activity.treeLayout != null) {
                activity.treeLayout.removeAllViews();
            }
            activity.initTreeMode();
        }
    }
}
