/*
 * Opens MessageBoardActivity when its view is clicked. It passes the host DynamicFragment's
 * contentId, contentType and toType as the id, type and toType extras, and requests no result.
 */
package com.rallevel.vxin.location.card;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.location.activity.MessageBoardActivity;

class MessageBoardClickListener implements android.view.View.OnClickListener {
	final DynamicFragment host;

	MessageBoardClickListener(DynamicFragment host) {
		super();
		this.host = host;
	}

	public void onClick(View view) {
		Intent intent = new Intent(host.context, MessageBoardActivity.class);
		intent.putExtra("id", host.contentId);
		intent.putExtra("type", host.contentType);
		intent.putExtra("toType", host.toType);
		host.startActivity(intent);
	}
}
