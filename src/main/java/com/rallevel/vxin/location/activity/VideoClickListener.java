/*
 * Click handler that pauses DynamicReleaseVideo's inline videoView and opens VideoPlayActivity for
 * the same file, passing videoPath under the extra key filePath.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener implements View.OnClickListener {

    final DynamicReleaseVideo videoActivity;

    VideoClickListener(DynamicReleaseVideo activity) {
        super();
        videoActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pausing first stops the inline view from playing behind the full-screen player.
        videoActivity.videoView.pause();
        Intent intent = new Intent(videoActivity.context, VideoPlayActivity.class);
        intent.putExtra("filePath", videoActivity.videoPath);
        videoActivity.startActivity(intent);
    }
}
