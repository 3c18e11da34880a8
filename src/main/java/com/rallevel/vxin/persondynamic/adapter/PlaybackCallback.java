/*
 * Links one playVoice call to the icon animation: release starts the voice animation and refresh
 * resets the icon, both on the adapter's current playingIcon.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.util.Log;

import com.rallevel.vxin.message.MessageCallback;

class PlaybackCallback implements MessageCallback {
   final AttachmentAdapter adapter;
   private final String path;

   PlaybackCallback(AttachmentAdapter adapter, String path) {
      this.adapter = adapter;
      this.path = path;
   }

   @Override
   public void refresh() {
      this.adapter.resetVoiceIcon(this.adapter.playingIcon);
      Log.i("Corwen", "stop");
   }

   @Override
   public void release() {
      this.adapter.startVoiceAnimation(this.path);
      Log.i("Corwen", "start");
   }
}
