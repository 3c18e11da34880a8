/*
 * Posts a message with what 4 to the fragment's handler, carrying the media id under the url key
 * and the file name under mediaName, so the download itself runs from handleMessage and not on
 * this thread.
 */
package com.rallevel.vxin.notice.view;

import android.os.Bundle;
import android.os.Message;

final class MediaDownloadTask implements Runnable {
    final AttachmentPlayer owner;
    private final String url;
    private final String mediaName;

    MediaDownloadTask(AttachmentPlayer owner, String mediaId, String mediaName) {
        this.owner = owner;
        this.url = mediaId;
        this.mediaName = mediaName;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("url", this.url);
        data.putString("mediaName", this.mediaName);

        Message msg = new Message();
        msg.setData(data);
        msg.what = 4;
        this.owner.fragmentHandler.sendMessage(msg);
    }
}
