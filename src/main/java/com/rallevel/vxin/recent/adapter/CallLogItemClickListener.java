/*
 * Opens CallLogDetailActivity when a normal call row is tapped, passing the bound record as the
 * "appCallLog" extra and starting the activity from the adapter's context.
 */
package com.rallevel.vxin.recent.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.ui.CallLogDetailActivity;

class CallLogItemClickListener implements View.OnClickListener {
	CallLogAdapter adapter;
	
	private final CallRecord item;

	CallLogItemClickListener(CallLogAdapter adapter, CallRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, CallLogDetailActivity.class);
		// Passing the record as an extra requires CallRecord to be Serializable or Parcelable,
		// since those are the putExtra overloads that take an object.
		intent.putExtra("appCallLog", item);
		this.adapter.context.startActivity(intent);
	}
}
