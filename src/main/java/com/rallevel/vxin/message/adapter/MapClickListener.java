/*
 * Opens the map screen for a category 6 message that has a local media path. The coordinate string
 * is read first from the media file's EXIF data through ImageUtils.readExifMake. If that is empty,
 * the part of the message content before the first "_" is used instead. Each "|" in the string is
 * then replaced by "&" and the result is passed to BaiduMapActivity as the "latlng" extra.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.utils.ImageUtils;
import com.callarix.message.bean.MessageModel;

class MapClickListener implements View.OnClickListener {
        final ConversationAdapter adapter;

        private final MessageModel message;

          public void onClick(View view)
          {
            Log.d("Vinice", "DiTu");
            if ((message.getCategory() == 6) && (!TextUtils.isEmpty(message.getMediaResource()))) {
              String coordinate = ImageUtils.readExifMake(message.getMediaResource());

              if (TextUtils.isEmpty(coordinate)) {
                // If the content has no "_", split returns the whole content as the only element.
                coordinate = message.getContent().split("_")[0];
              }
              Log.d("Vinice", "line:" + message.getMediaResource() + " coordinate:" + coordinate);
              Intent intent = new Intent(adapter.activity, BaiduMapActivity.class);
              // Example: "a|b" is sent as "a&b".
              intent.putExtra("latlng", coordinate.replace("|", "&"));
              adapter.activity.startActivity(intent);
            }
          }

          MapClickListener(ConversationAdapter conversationAdapter, MessageModel messageModel)
          {
            super();
            adapter = conversationAdapter;
            message = messageModel;
          }
        }
