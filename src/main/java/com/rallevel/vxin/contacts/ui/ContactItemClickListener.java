/*
 * Opens the card detail page for a tapped row. It takes the row's CallRecord from the list's
 * adapter and starts CardShowActivity with it, marking the card type as "common".
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.contacts.activity.CardShowActivity;

/**
 * 单击联系人时跳转到名片详情界面
 */

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SysContactsActivity activity;
	
	ContactItemClickListener(SysContactsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到名片详情界面
		CallRecord contact = (CallRecord) activity.listView.getAdapter().getItem(position);
		Intent intent = new Intent(activity.context, CardShowActivity.class);
		// The reading page must use this exact key spelling; UserInfoActivity reads the same
		// "compayContact" key.
		intent.putExtra("compayContact", contact);
		intent.putExtra("cardType", "common");
		activity.startActivity(intent);
	}

}
