/*
 * Reports a tap on a file's delete icon as message 0 on the adapter's handler, with the row
 * position under key "ID". FileOpenClickListener uses message 1 with the same key.
 */
package com.rallevel.vxin.notice.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class FileDeleteClickListener implements View.OnClickListener {
    final FileGridAdapter adapter;
    private final int position;

    FileDeleteClickListener(FileGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = Message.obtain(adapter.handler, 0);
        Bundle b = new Bundle();
        b.putInt("ID", position);
        msg.setData(b);
        msg.sendToTarget();
    }
}
