/*
 * Reflects the playback state of a TypeHotActivity list item through the static adapter: release
 * sets the item state to 1 and refresh sets it back to 0.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;

import com.rallevel.vxin.message.MessageCallback;

class MediaDownloadCallback implements MessageCallback {
   final TypeHotHandler handler;
   /**
    * The handler's message bundle; only its "position" int is read.
    */
   private final Bundle args;

   MediaDownloadCallback(TypeHotHandler typeHotHandler, Bundle args) {
      this.handler = typeHotHandler;
      this.args = args;
   }

   @Override
   public void refresh() {
      TypeHotActivity.adapter.updateItemState(this.args.getInt("position"), 0);
   }

   @Override
   public void release() {
      TypeHotActivity.adapter.updateItemState(this.args.getInt("position"), 1);
   }
}
