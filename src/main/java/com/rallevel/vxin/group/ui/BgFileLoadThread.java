/*
 * Lists the files in the activity's background directory on a separate thread and passes the
 * result to the activity's handler, which builds the grid adapter from it.
 */
package com.rallevel.vxin.group.ui;

import android.os.Message;

import java.io.File;

class BgFileLoadThread extends Thread
{

  final GroupBgSettingActivity activity;

  BgFileLoadThread(GroupBgSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    Message message = Message.obtain();
    try
    {
      // A missing directory makes listFiles return null; that still goes out as what 1, and the
      // adapter then shows an empty grid.
      File files[] = (new File(activity.bgDirPath)).listFiles();
      message.what = 1;
      message.obj = files;
    }
    catch (Exception exception)
    {
      message.what = -1;
      exception.printStackTrace();
    }
    finally
    {
      // Sending from finally means the handler always gets exactly one message: what 1 with the
      // array, or -1 after an exception.
      activity.handler.sendMessage(message);
    }
  }
}
