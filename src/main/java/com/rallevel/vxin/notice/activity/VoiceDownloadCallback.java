/*
 * Download callback for a voice attachment. On failure it shows a toast. On success it gives the
 * downloaded file's path to the screen's message helper and starts playback with a
 * VoicePlayListener that updates the voice icon.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 语音附件下载回调
 */
class VoiceDownloadCallback extends RequestCallBack<File> {

    final TaskDetail activity;

    VoiceDownloadCallback(final TaskDetail activityImp) {
        activity = activityImp;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.context, "下载失败", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The path comes from the File the download produced, so playback reads the saved local
        // copy.
        activity.messageHelper.setDataSource((responseInfo.result).getPath());
        activity.messageHelper.playWithCallback(new VoicePlayListener(this),
                activity.context);
    }
}
