/*
 * Handles a tap on one attachment thumbnail using the type, item, holder and position captured
 * when getView bound the row. A voice item (type 3) plays through the adapter on the holder's
 * thumbnail; any other type posts message what=1 with the position under "ID" to the adapter's
 * handler, which decides the response.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rallevel.vxin.model.MediaItem;

class AttachmentClickListener implements View.OnClickListener {
   final AttachmentAdapter adapter;
   private final int type;
   private final MediaItem attachment;
   private final ViewHolder holder;
   private final int position;

   AttachmentClickListener(AttachmentAdapter adapter, int type, MediaItem attachment, ViewHolder holder, int position) {
      this.adapter = adapter;
      this.type = type;
      this.attachment = attachment;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      if(3 == this.type) {
         this.adapter.playVoice(this.attachment.getPath(), this.holder.thumbnail);
      } else {
         Message message = Message.obtain(this.adapter.handler, 1);
         Bundle data = new Bundle();
         data.putInt("ID", this.position);
         message.setData(data);
         message.sendToTarget();
      }

   }
}
