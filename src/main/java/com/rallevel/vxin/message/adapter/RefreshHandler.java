/*
 * Handler that redraws the conversation adapter when a message arrives whose what is -200 or 0;
 * for -200 it logs a line first. Any other what value is ignored. Messages run on the looper of
 * the thread that created this handler.
 */
package com.rallevel.vxin.message.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
    final ConversationAdapter adapter;

    RefreshHandler(ConversationAdapter conversationAdapter)
    {
      adapter = conversationAdapter;
    }

    public void handleMessage(Message msg)
    {
      switch (msg.what) {
      case -200:
        Log.d("Vinice", "成功");
        adapter.notifyDataSetChanged();
        break;
      case 0:
        adapter.notifyDataSetChanged();
      }
    }
}
