/*
 * Click handler for a voice message row. A category 3 message with no local path or a missing file
 * is downloaded for the current session. One with a local file is played through playVoice, with
 * the row's file icon tagged by the message's _id and 1 as the last argument. Any other category
 * shows a toast. Whichever branch runs, a message with voice read type 0 then has its state icon
 * hidden and is set to 1 both in memory and in the database.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class VoiceClickListener implements View.OnClickListener {
        final ConversationAdapter adapter;

        private final MessageViewHolder holder;

        private final MessageModel message;

          public void onClick(View view)
          {
            if ((message.getCategory() == 3) && ((TextUtils.isEmpty(message.getMediaResource())) || (!new File(message.getMediaResource()).exists()))) {
              adapter.downloadMedia(message, adapter.sessionId, null);
            }
            else if ((message.getCategory() == 3) && (!TextUtils.isEmpty(message.getMediaResource())))
            {
              holder.fileIcon.setTag(message.get_id());
              adapter.playVoice(message.getMediaResource(), holder.fileIcon, message.get_id(), 1);
            }
            else {
              ToastUtils.show(adapter.activity, "找不到语音文件");
            }

            // This runs after every branch, so a download request or a toast also clears the mark.
            if (message.getVoiceReadType() == 0)
            {
              holder.stateIcon.setVisibility(View.GONE);
              message.setVoiceReadType(1);
              adapter.dbDao.updateVoiceReadTypeByMessageId(message.getMessageId());
            }
          }

          VoiceClickListener(ConversationAdapter conversationAdapter, MessageModel messageModel, MessageViewHolder messageViewHolder)
          {
            adapter = conversationAdapter;
            message = messageModel;
            holder = messageViewHolder;
          }
        }
