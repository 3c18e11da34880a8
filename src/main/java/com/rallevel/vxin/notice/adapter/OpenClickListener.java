/*
 * Reports a tap on a file row's icon by sending message what 1 to the adapter's handler, with the
 * row position stored under "ID".
 */
package com.rallevel.vxin.notice.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class OpenClickListener implements View.OnClickListener {
	  private final int position;
	  final FileAdapter adapter;

	  OpenClickListener(FileAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain(adapter.handler, 1);
		Bundle bundle = new Bundle();
		bundle.putInt("ID", position);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
}
