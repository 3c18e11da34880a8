/*
 * Receives the result of a row's video load. On success it builds a 160 by 120 dp thumbnail from
 * the local file path, shows it in the holder's cover image and makes a tap on the cover play the
 * video. On failure the cover and its click handling stay as they were.
 */
package com.rallevel.vxin.location.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.ImageUtils2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoCoverCallback extends RequestCallBack {

    private final String filePath;
    private final DynamicViewHolder2 holder;
    final DynamicListAdapter2 adapter;

    VideoCoverCallback(DynamicListAdapter2 adapter, String filePath, DynamicViewHolder2 holder) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.holder = holder;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        // The thumbnail is read from filePath rather than from the response, with both dp sizes
        // converted to pixels first.
        Bitmap bitmap = ImageUtils2.createVideoThumb(filePath,
                DimenUtils.dpToPx(160), DimenUtils.dpToPx(120));
        holder.videoCover.setImageBitmap(bitmap);
        holder.videoCover.setOnClickListener(new VideoClickListener(this, filePath));
    }
}
