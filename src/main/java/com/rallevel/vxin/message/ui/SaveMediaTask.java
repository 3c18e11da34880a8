package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

/**
 * Copies the media files of the selected items into AppConfig.downloadDir in the background, then
 * shows a toast.
 */
class SaveMediaTask  extends BackgroundTask
{
  final MessageVideoActivity activity;

  SaveMediaTask(MessageVideoActivity messageVideoActivity, Context paramContext)
  {
    super(paramContext);
     this.activity = messageVideoActivity ;
  }

  public String saveMediaFiles()
  {
    // Items with no path or a missing file are skipped. The result is always "1", and
    // onSaveComplete ignores it.
    Iterator localIterator = MessageVideoActivity.selectedItems.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return "1";
      MessageModel localMessageModel = (MessageModel)localIterator.next();
      String str1 = localMessageModel.getMediaResource();
      if ((TextUtils.isEmpty(str1)) || (!new File(str1).exists()))
        continue;
      // Created only when at least one file exists to copy.
      File localFile = new File(AppConfig.downloadDir);
      if (!localFile.exists()) {
        localFile.mkdirs();
      }
      String str2 = str1;
      // The file name is appended directly, so downloadDir must end with a separator.
      String str3 = new StringBuilder(String.valueOf(AppConfig.downloadDir)).append(this.activity.getFileName(str2)).toString();
      this.activity.copyFile(str2, str3);
    }
  }

  public void onPostExecute(Object paramObject)
  {
    onSaveComplete((String)paramObject);
  }

  public void onSaveComplete(String paramString)
  {
    this.activity.showDownloadedToast();
  }

  public Object doInBackground()
  {
    return saveMediaFiles();
  }
}
