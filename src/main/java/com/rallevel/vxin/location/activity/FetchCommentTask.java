/*
 * Fetches one page of comments for the detail's post in the background. On page 1 it first empties
 * the comment list, then requests the page with the detail's credentials and a fresh timestamp.
 * The raw reply is stored in extraText and posted to the detail's handler as message 1 under
 * "commentXml".
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchCommentTask implements Runnable {
    final LocationTaskDetail detail;

    FetchCommentTask(LocationTaskDetail locationTaskDetail) {
        this.detail = locationTaskDetail;
    }

    @Override
    public void run() {
        if(this.detail.pageIndex == 1) {
            this.detail.comments.clear();
        }

        Bundle data = new Bundle();
        String time = String.valueOf(System.currentTimeMillis());
        this.detail.extraText = PersonPostsHandle.getAssetComment(this.detail.serverAddress, this.detail.userMobile, this.detail.imsi, this.detail.deviceId, this.detail.userKey, time, this.detail.postId, this.detail.pageSize, this.detail.pageIndex);
        String requestURL = PersonPostsHandle.getRequestStr();
        System.out.println("requestStr=" + requestURL);
        data.putString("commentXml", this.detail.extraText);
        Message messages = new Message();
        messages.setData(data);
        messages.what = 1;
        this.detail.updateHandler.sendMessage(messages);
    }
}
