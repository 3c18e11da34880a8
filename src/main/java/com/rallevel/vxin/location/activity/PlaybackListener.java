/*
 * Marks one comment in LocationTaskDetail.comments through its viewCount field. refresh sets it to
 * 0 and release sets it to 1, and each then redraws through the shared static commentAdapter.
 * position must still be a valid index into comments when either callback runs.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.message.MessageCallback;
import com.rallevel.vxin.notice.TaskData;

class PlaybackListener implements MessageCallback {
    final LocationTaskDetail detail;
    private final int position;

    PlaybackListener(LocationTaskDetail detail, int position) {
        this.detail = detail;
        this.position = position;
    }

    @Override
    public void refresh() {
        ((TaskData) detail.comments.get(position)).setViewCount(0);
        LocationTaskDetail.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        ((TaskData) detail.comments.get(position)).setViewCount(1);
        LocationTaskDetail.commentAdapter.notifyDataSetChanged();
    }
}
