/*
 * xUtils download callback for one file in PhotoFolderMoreActivity. On failure it shows a toast
 * with the file name, and on success a toast with the saved file's path. Start and progress events
 * are ignored.
 */
package com.rallevel.vxin.location.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback3 extends RequestCallBack<File> {
   final PhotoFolderMoreActivity activity;
   private final String fileName;

   DownloadCallback3(PhotoFolderMoreActivity activity, String fileName) {
      super();
      this.activity = activity;
      this.fileName = fileName;
   }

   @Override
   public void onFailure(HttpException error, String msg) {
      Toast.makeText(this.activity.context, this.fileName + " 下载失败", Toast.LENGTH_SHORT).show();
      this.activity.mediaAdapter.notifyDataSetChanged();
   }

   @Override
   public void onLoading(long total, long current, boolean isUploading) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onSuccess(ResponseInfo<File> responseInfo) {
      Toast.makeText(this.activity.context, "下载成功 " + responseInfo.result.getPath(), Toast.LENGTH_SHORT).show();
      // The media adapter is notified after either outcome, so the grid rebinds its items once the
      // download has ended.
      this.activity.mediaAdapter.notifyDataSetChanged();
   }
}
