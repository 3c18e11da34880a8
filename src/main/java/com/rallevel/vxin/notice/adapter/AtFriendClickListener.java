/*
 * Turns a tap on the friend header row into message 0 on the adapter's handler, with no data
 * attached.
 */
package com.rallevel.vxin.notice.adapter;

import android.os.Message;
import android.view.View;

class AtFriendClickListener implements View.OnClickListener {
    final AtMemberAdapter adapter;

    AtFriendClickListener(AtMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message.obtain(adapter.handler, 0).sendToTarget();
    }
}
