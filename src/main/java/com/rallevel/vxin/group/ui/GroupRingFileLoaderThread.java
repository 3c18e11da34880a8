/*
 * Lists the ring directory on a background thread and reports the result to the activity's load
 * handler as message 1 with the file array, or as message -1 on an exception.
 */
package com.rallevel.vxin.group.ui;

import android.os.Message;

import java.io.File;

class GroupRingFileLoaderThread extends Thread
{
  final GroupRingSettingActivity activity;

  GroupRingFileLoaderThread(GroupRingSettingActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    super.run();
    Message message = Message.obtain();
    try
    {
      // listFiles returns null when the path is not a readable directory, and that null is sent as
      // message 1; the adapter then counts it as zero items.
      File[] files = new File(this.activity.ringDir).listFiles();
      message.what = 1;
      message.obj = files;
    }
    catch (Exception e)
    {
      message.what = -1;
      e.printStackTrace();
      return;
    }
    finally
    {
      // The finally block sends the message even after the catch block returns, so the handler
      // always receives a reply.
      this.activity.loadHandler.sendMessage(message);
    }
  }
}
