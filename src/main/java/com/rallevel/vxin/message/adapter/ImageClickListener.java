/*
 * On click of a category 1 message, this starts a new PicLoadTask for the conversation adapter
 * with the message as its only argument, and it ignores other categories. A fresh task is made for
 * each click because an AsyncTask can run only once.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class ImageClickListener implements View.OnClickListener {
        final ConversationAdapter adapter;

        private final MessageModel message;

          public void onClick(View view)
          {
            Log.d("Vinice", "Tu");
            if (message.getCategory() == 1)
              new PicLoadTask(adapter).execute(new MessageModel[] { message });
          }

          ImageClickListener(ConversationAdapter conversationAdapter, MessageModel messageModel)
          {
            super();
            adapter = conversationAdapter;
            message = messageModel;
          }
        }
