/*
 * Posts a message with what 5 to the fragment's handler. It reads the media id (under url) and
 * file name of entry mediaIndex from the shared media list when run, not when built, so later
 * changes to that list show up in the message.
 */
package com.rallevel.vxin.notice.view;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.List;

final class MediaOpenTask implements Runnable {
    final AttachmentPlayer owner;
    private final List mediaList;
    private final int mediaIndex;
    private final int position;

    MediaOpenTask(AttachmentPlayer owner, List mediaList, int mediaIndex, int position) {
        this.owner = owner;
        this.mediaList = mediaList;
        this.mediaIndex = mediaIndex;
        this.position = position;

    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("url", ((TaskDataMedia) this.mediaList
                .get(this.mediaIndex)).getMediaId());
        data.putString("mediaName", ((TaskDataMedia) this.mediaList
                .get(this.mediaIndex)).getMediaName());
        data.putInt("position", this.position);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 5;
        this.owner.fragmentHandler.sendMessage(msg);
    }
}
