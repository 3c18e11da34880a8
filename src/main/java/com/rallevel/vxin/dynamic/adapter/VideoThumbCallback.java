/*
 * Completion callback for the video download that loadVideoThumb starts. On success it builds a
 * 160×120 dp thumbnail from the downloaded file and sets it on the row's cover image, along with a
 * tap that plays the video.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.ImageUtils2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbCallback extends RequestCallBack {
    final DynamicAdapter adapter;
    private final String videoPath;
    private final DynamicViewHolder holder;

    VideoThumbCallback(DynamicAdapter adapter, String videoPath, DynamicViewHolder holder) {
        this.adapter = adapter;
        this.videoPath = videoPath;
        this.holder = holder;
    }

    @Override
    public void onSuccess(ResponseInfo resp) {
        // A row recycled for another post while the download ran keeps that post's thumbnail.
        if (!videoPath.equals(holder.statusIcon.getTag())) {
            return;
        }
        // The thumbnail is read from videoPath on disk, the same path the download was started
        // with.
        Bitmap bitmap = ImageUtils2.createVideoThumb(videoPath,
                DimenUtils.dpToPixels(160),
                DimenUtils.dpToPixels(120));

        holder.statusIcon.setImageBitmap(bitmap);

        holder.statusIcon.setOnClickListener(new VideoClickListener(this, videoPath));
    }

    /**
     * On failure the cover stays as loadVideoThumb left it, with no image and no tap.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        // download failures are ignored
    }
}
