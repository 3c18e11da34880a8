/*
 * Passes a media url and name to the detail's handler as message 2 under "url" and "mediaName", so
 * that they are handled on the handler's thread.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

class SendMediaMessageTask implements Runnable {
    final LocationTaskDetail detail;
    private final String url;
    private final String mediaName;

    SendMediaMessageTask(LocationTaskDetail locationTaskDetail, String url, String mediaName) {
        this.detail = locationTaskDetail;
        this.url = url;
        this.mediaName = mediaName;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("mediaName", mediaName);
        Message messages = new Message();
        messages.setData(data);
        messages.what = 2;
        this.detail.updateHandler.sendMessage(messages);
    }
}
