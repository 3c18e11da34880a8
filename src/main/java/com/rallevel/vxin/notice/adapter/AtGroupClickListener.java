/*
 * Turns a tap on the group header row into message 1 on the adapter's handler; the friend header
 * sends 0.
 */
package com.rallevel.vxin.notice.adapter;

import android.os.Message;
import android.view.View;

class AtGroupClickListener implements View.OnClickListener {
    final AtMemberAdapter adapter;

    AtGroupClickListener(AtMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Message.obtain(adapter.handler, 1).sendToTarget();
    }
}
