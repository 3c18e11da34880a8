/*
 * Receives the ring loader's message on the handler's thread and shows the files or an error.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class GroupRingLoadHandler extends Handler
{
  final GroupRingSettingActivity activity;

  GroupRingLoadHandler(GroupRingSettingActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    try
    {
      switch (msg.what)
      {
      // -1 is the loader's exception result.
      case -1:
        this.activity.showMessage("获取铃声发生异常!");
        return;
      // 1 carries the file array, possibly null; a new adapter is built and attached to the list
      // each time.
      case 1:
        File[] files = (File[])msg.obj;
        this.activity.ringAdapter = new GroupRingAdapter(this.activity, this.activity.context, files);
        this.activity.listView.setAdapter(this.activity.ringAdapter);
        return;
      // Any other code is reported as a failure.
      default:
        this.activity.showMessage("获取铃声失败!");
        return;
      }
    }
    catch (Exception e)
    {
      // Any exception while handling the message, such as a failed cast, also shows the failure
      // message.
      e.printStackTrace();
      this.activity.showMessage("获取铃声失败!");
    }
  }
}
