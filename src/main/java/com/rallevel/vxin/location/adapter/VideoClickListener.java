/*
 * Plays a row's video by starting VideoPlayActivity with the local file path under the extra
 * filePath. It is attached to the cover only after VideoCoverCallback succeeds, and it uses that
 * callback's adapter context.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener implements View.OnClickListener {

    private final String filePath;
    final VideoCoverCallback callback;

    VideoClickListener(VideoCoverCallback callback, String filePath) {
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(callback.adapter.context, VideoPlayActivity.class);
        intent.putExtra("filePath", filePath);
        callback.adapter.context.startActivity(intent);
    }
}
