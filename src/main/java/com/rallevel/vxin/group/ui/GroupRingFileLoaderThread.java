package com.rallevel.vxin.group.ui;

import android.os.Message;

import java.io.File;

class GroupRingFileLoaderThread extends Thread
{
  final GroupRingSettingActivity activity;

  GroupRingFileLoaderThread(GroupRingSettingActivity paramGroupRingSettingActivity)
  {
    this.activity = paramGroupRingSettingActivity;
  }

  /**
   * The message is sent in finally, so the handler always hears back. listFiles returns null for a
   * missing directory, and that null still goes out under code 1.
   */
  public void run()
  {
    super.run();
    Message localMessage = Message.obtain();
    try
    {
      File[] arrayOfFile = new File(this.activity.ringDir).listFiles();
      localMessage.what = 1;
      localMessage.obj = arrayOfFile;
    }
    catch (Exception localException)
    {
      localMessage.what = -1;
      localException.printStackTrace();
      return;
    }
    finally
    {
      this.activity.loadHandler.sendMessage(localMessage);
    }
  }
}
