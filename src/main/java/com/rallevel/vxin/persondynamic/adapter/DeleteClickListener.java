/*
 * Reports a delete tap by sending message what=0, with the row position under "ID", to the
 * adapter's handler, which does the removal.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
   final AttachmentAdapter adapter;
   private final int position;
   private final int type;

   DeleteClickListener(AttachmentAdapter adapter, int position, int type) {
      this.adapter = adapter;
      this.position = position;
      this.type = type;
   }

   @Override
   public void onClick(View view) {
      Message message = Message.obtain(this.adapter.handler, 0);
      Bundle data = new Bundle();
      data.putInt("ID", this.position);
      message.setData(data);
      message.sendToTarget();
      // For a voice attachment the shared player is also stopped, whichever clip it is playing.
      if(3 == this.type) {
         this.adapter.messagePlayer.stop();
      }

   }
}
