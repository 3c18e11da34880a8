/*
 * Packs a media url and file name into a bundle and sends it to TaskDetail's handler as message 2,
 * so the media is acted on from the handler's thread.
 */
package com.rallevel.vxin.notice.activity;

import android.os.Bundle;
import android.os.Message;

class MediaReadyNotifier implements Runnable {
   final TaskDetail detail;
   private final String url;
   private final String mediaName;

   MediaReadyNotifier(TaskDetail taskDetail, String url, String mediaName) {
      this.detail = taskDetail;
      this.url = url;
      this.mediaName = mediaName;
   }

   @Override
   public void run() {
      Bundle bundle = new Bundle();
      bundle.putString("url", this.url);
      bundle.putString("mediaName", this.mediaName);
      Message message = new Message();
      message.setData(bundle);
      message.what = 2;
      this.detail.handler.sendMessage(message);
   }
}
