/*
 * Receives the result of an attachment download for the task detail screen. Either outcome closes
 * the progress dialog if there is one. Failure shows a toast, and success shows the saved path and
 * opens the file.
 */
package com.rallevel.vxin.notice.activity;

import android.widget.Toast;

import com.rallevel.vxin.pic.FileUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadFileCallback extends RequestCallBack<File> {
   final TaskDetail detail;

   DownloadFileCallback(TaskDetail taskDetail) {
      this.detail = taskDetail;
   }

   @Override
   public void onFailure(HttpException error, String msg) {
      // The dialog field can be null, so both outcomes check it before dismissing.
      if(this.detail.dialog != null) {
         this.detail.dialog.dismiss();
      }

      Toast.makeText(this.detail.activity, "下载失败", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onLoading(long total, long current, boolean isUploading) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onSuccess(ResponseInfo<File> info) {
      if(this.detail.dialog != null) {
         this.detail.dialog.dismiss();
      }

      Toast.makeText(this.detail.activity, "下载成功 " + info.result.getPath(), Toast.LENGTH_SHORT).show();
      // A new File is built from the saved path and handed to FileUtil.openFile with the detail's
      // context, not its activity.
      FileUtil.openFile(new java.io.File(info.result.getPath()), this.detail.context);
   }
}
