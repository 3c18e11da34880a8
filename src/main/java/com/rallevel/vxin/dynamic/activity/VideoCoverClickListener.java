/*
 * Opens VideoPlayActivity for the local file whose thumbnail was drawn, passing its path as
 * "filePath" and starting from the detail activity reached through the callback.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoCoverClickListener implements View.OnClickListener {
    private final String imagePath;
    final VideoCoverCallback callback;

    VideoCoverClickListener(VideoCoverCallback callback, String imagePath) {
        this.callback = callback;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        Intent videoIntent = new Intent(callback.activity.context, VideoPlayActivity.class);
        videoIntent.putExtra("filePath", imagePath);
        callback.activity.activity.startActivity(videoIntent);
    }
}
