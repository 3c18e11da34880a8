/*
 * Playback callback for one comment's voice clip: refresh sets the comment at the stored position
 * to playing state 0 and release sets it to 1, and each time the static comment adapter is asked
 * to redraw the list.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

class AdapterNotifyListener implements MessageCallback {
    private final int position;
    final DownloadCallback2 parent;

    AdapterNotifyListener(DownloadCallback2 downloadCallback, int forIndex) {
        this.parent = downloadCallback;
        this.position = forIndex;
    }

    @Override
    public void refresh() {
        ((TaskData)this.parent.detail.comments.get(this.position)).setPlayingState(0);
        LocationTaskDetail.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        ((TaskData)this.parent.detail.comments.get(this.position)).setPlayingState(1);
        LocationTaskDetail.commentAdapter.notifyDataSetChanged();
    }
}
