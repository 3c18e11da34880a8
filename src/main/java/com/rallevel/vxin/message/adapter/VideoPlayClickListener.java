/*
 * On click, stops the row's textureVideo and opens VideoPlayActivity from the adapter's activity
 * with the message's media path as "filePath". There is no category or path check here, so
 * whatever getMediaResource returns is passed through, even an empty value.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoPlayClickListener implements View.OnClickListener {
        final ConversationAdapter adapter;

        private final MessageViewHolder holder;

        private final MessageModel message;

          public void onClick(View view)
          {
            holder.textureVideo.stop();
            Intent intent = new Intent(adapter.activity, VideoPlayActivity.class);
            intent.putExtra("filePath", message.getMediaResource());
            adapter.activity.startActivity(intent);
          }

          VideoPlayClickListener(ConversationAdapter conversationAdapter, MessageViewHolder messageViewHolder, MessageModel messageModel)
          {
            adapter = conversationAdapter;
            holder = messageViewHolder;
            message = messageModel;
          }
        }
