/*
 * Download callback for the task detail screen that acts on the downloaded file according to the
 * media type given at construction. Types 3 and 4 play the file through the detail's audio player:
 * type 3 animates the attachment voice icon, and type 4 updates the playing state of the comment
 * at the stored position. Type 0 opens the file, and other types do nothing. A failure shows a
 * toast.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback2 extends RequestCallBack {
    private final int mediaType;
    final LocationTaskDetail detail;
    /**
     * Index into the detail's comments list, read only for media type 4.
     */
    private final int position;

    DownloadCallback2(LocationTaskDetail locationTaskDetail, int forType, int forIndex) {
        this.detail = locationTaskDetail;
        this.mediaType = forType;
        this.position = forIndex;
    }

    @Override
    public void onFailure(HttpException innerException, String message) {
        Toast.makeText(this.detail.activity, "下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        if(this.mediaType == 3) {
            this.detail.audioPlayer.stop();
            this.detail.audioPlayer.setDataSource(((File)responseInfo.result).getPath());
            this.detail.audioPlayer.playWithCallback(new DownloadPlaybackListener(this), this.detail.context);
        }
        else if(this.mediaType == 0) {
            // The toast shows the saved path before the file is handed to FileUtil.openFile.
            Toast.makeText(this.detail.activity, "下载成功 " + ((File)responseInfo.result).getPath(), Toast.LENGTH_SHORT).show();
            FileUtil.openFile(new File(((File)responseInfo.result).getPath()), this.detail.context);
        }
        else if(this.mediaType == 4) {
            this.detail.audioPlayer.stop();
            this.detail.audioPlayer.setDataSource(((File)responseInfo.result).getPath());
            this.detail.audioPlayer.playWithCallback(new AdapterNotifyListener(this, this.position), this.detail.context);
        }
    }
}
