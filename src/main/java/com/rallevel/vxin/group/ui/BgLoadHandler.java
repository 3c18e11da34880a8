/*
 * Receives the result from BgFileLoadThread. On success it builds a BgImageAdapter from the file
 * array and installs it on the activity's grid; otherwise it shows an error toast.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.ToastUtils;

import java.io.File;

class BgLoadHandler extends Handler
{

  final GroupBgSettingActivity activity;

  BgLoadHandler(GroupBgSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    try
    {
      // what 1 carries the File array and -1 means listing threw. Any other code falls to the
      // default branch and gets the generic failure toast.
      switch (message.what)
      {
      default:
        ToastUtils.showToast(activity.context, "获取背景图片失败!");
        break;

      case -1:
        ToastUtils.showToast(activity.context, "获取背景图片发生异常!");
        break;

      case 1:
        File files[] = (File[])message.obj;
        activity.bgAdapter = new BgImageAdapter(activity, activity.context, files);
        activity.bgGridView.setAdapter(activity.bgAdapter);
        break;
      }
    }
    catch (Exception exception)
    {
      // A failed cast or adapter error ends here and shows the same toast as an unknown code.
      exception.printStackTrace();
      ToastUtils.showToast(activity.context, "获取背景图片失败!");
    }
  }
}
