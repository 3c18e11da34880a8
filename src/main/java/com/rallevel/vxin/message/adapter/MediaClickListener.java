/*
 * Click handler for an audio row of category 3. If the local file exists, it tags the row's read
 * icon with the message's _id and calls playVoice with 2 as the last argument. In every other
 * case, including other categories, it asks for a media download for the current session without a
 * progress bar.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.callarix.message.bean.MessageModel;

import java.io.File;

class MediaClickListener implements View.OnClickListener {
        final ConversationAdapter adapter;

        private final MessageModel message;

        private final MessageViewHolder holder;

          public void onClick(View view)
          {
            if ((message.getCategory() == 3) && (!TextUtils.isEmpty(message.getMediaResource())) && (new File(message.getMediaResource()).exists()))
            {
              // The tag ties the icon to this message, and VoicePlayCallback animates an icon only
              // while its tag equals the voice id it holds.
              holder.readIcon.setTag(message.get_id());
              adapter.playVoice(message.getMediaResource(), holder.readIcon, message.get_id(), 2);
            }
            else {
              adapter.downloadMedia(message, adapter.sessionId, null);
            }
          }

          MediaClickListener(ConversationAdapter conversationAdapter, MessageModel messageModel, MessageViewHolder messageViewHolder)
          {
            adapter = conversationAdapter;
            message = messageModel;
            holder = messageViewHolder;
          }
        }
