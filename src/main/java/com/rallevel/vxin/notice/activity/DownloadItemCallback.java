/*
 * Downloads a comment's voice file and, once it is saved, plays it through the detail's
 * messageHelper, with a DownloadStatusCallback tied to the comment's list position.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadItemCallback extends RequestCallBack<File> {
   final TaskDetail detail;
   /**
    * Index into detail.commentList of the comment being played; it is passed on so that playback
    * state lands on the right row.
    */
   private final int position;

   DownloadItemCallback(TaskDetail taskDetail, int position) {
      this.detail = taskDetail;
      this.position = position;
   }

   @Override
   public void onFailure(HttpException error, String msg) {
      Toast.makeText(this.detail.context, "下载失败", Toast.LENGTH_SHORT).show();
      // Nothing is playing after a failed download, so isPlaying is reset to false.
      this.detail.isPlaying = false;
   }

   @Override
   public void onLoading(long total, long current, boolean isUploading) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onSuccess(ResponseInfo<File> info) {
      // setDataSource comes before playWithCallback so that the file just downloaded is the one
      // played.
      this.detail.messageHelper.setDataSource(info.result.getPath());
      this.detail.messageHelper.playWithCallback(new DownloadStatusCallback(this, this.position), this.detail.context);
   }
}
