/*
 * Copies the media files of MessageVideoActivity's selected messages into AppConfig.downloadDir in
 * doInBackground, then shows a toast when done.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

class SaveMediaTask  extends BackgroundTask
{
  final MessageVideoActivity activity;

  SaveMediaTask(MessageVideoActivity messageVideoActivity, Context context)
  {
    super(context);
     this.activity = messageVideoActivity ;
  }

  public String saveMediaFiles()
  {
    Iterator it = MessageVideoActivity.selectedItems.iterator();
    while (true)
    {
      // Every run ends with "1", and selected items with an empty or missing media path are
      // skipped without notice.
      if (!it.hasNext())
        return "1";
      MessageModel message = (MessageModel)it.next();
      String path = message.getMediaResource();
      if ((TextUtils.isEmpty(path)) || (!new File(path).exists()))
        continue;
      File dir = new File(AppConfig.downloadDir);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // The file name is appended with no separator, so downloadDir must end with one.
      String target = AppConfig.downloadDir + this.activity.getFileName(path);
      this.activity.copyFile(path, target);
    }
  }

  public void onPostExecute(Object result)
  {
    onSaveComplete((String)result);
  }

  public void onSaveComplete(String result)
  {
    // The toast is shown no matter which result arrives.
    this.activity.showDownloadedToast();
  }

  public Object doInBackground()
  {
    return saveMediaFiles();
  }
}
