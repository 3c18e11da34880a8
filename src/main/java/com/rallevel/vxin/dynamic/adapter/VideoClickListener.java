/*
 * Opens VideoPlayActivity for a local video file, passing its path as the "filePath" extra; the
 * intent is built with the adapter's context but started through the adapter's activity.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener implements View.OnClickListener {
    final VideoThumbCallback owner;
    private final String filePath;

    VideoClickListener(VideoThumbCallback owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.adapter.context,
                VideoPlayActivity.class);
        intent.putExtra("filePath",
                filePath);
        owner.adapter.activity.startActivity(intent);
    }
}
