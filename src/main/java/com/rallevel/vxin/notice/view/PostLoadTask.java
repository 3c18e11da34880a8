/*
 * Runs one network load on a worker thread and hands the result to the fragment's handler as a
 * Message whose what equals loadMode. Mode 0 fetches the first page, the update check and the
 * content types; mode 1 restarts at page 1 and rebuilds maxPostIds for the update check; mode 2
 * fetches the next page only. Each post-list reply that is null or lacks the 成功 marker is replaced
 * by 失败, so handleMessage tests one marker. It reads and writes the fragment's fields
 * (currentPage, noticeItems, previousCount, maxPostIds) directly from this thread.
 */
package com.rallevel.vxin.notice.view;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

final class PostLoadTask implements Runnable {
    final AttachmentPlayer owner;

    PostLoadTask(AttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        Message msg = null;
        Bundle data = new Bundle();
        String firstData = null;
        String updateData = null;
        if (this.owner.loadMode == 0) {

            // One request id, from the current time in milliseconds, is shared by every call in
            // this run.
            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            // Asks for 10 posts per page.
            String reply = PersonPostsHandle.getPostList(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId,
                    this.owner.imei, this.owner.token, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);

            updateData = PersonPostsHandle.getContentTypeUpdate(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId, this.owner.imei,
                    this.owner.token, requestId, this.owner.maxPostIds);

            if (reply == null) {
                firstData = "失败";
            } else {
                if (reply.contains("成功")) {
                    firstData = reply;
                    // Only successful replies are cached, for showCachedNotices on the next start.
                    this.owner.cacheNoticeData(reply);
                } else {
                    firstData = "失败";
                }
            }
            if (updateData == null)
                updateData = "失败";
            else {
                if (!(updateData.contains("成功"))) {
                    updateData = "失败";
                }
            }
            data.putString("firstData", firstData);
            data.putString("updateData", updateData);
            // the categories the 领导发话 and 通知 rows open, as the category screens fetch them
            data.putString("typeData", PersonPostsHandle.queryContentType(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId, this.owner.imei,
                    this.owner.token, requestId, this.owner.toId, 2, -1, 0));
            msg = new Message();
            msg.setData(data);
            msg.what = 0;
        } else if (this.owner.loadMode == 1) {

            this.owner.currentPage = 1;
            // Cleared here on the worker thread; handleMessage clears it again before parsing.
            this.owner.noticeItems.clear();
            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            String reply = PersonPostsHandle.getPostList(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId,
                    this.owner.imei, this.owner.token, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);
            // Cleared first because buildPostIdList appends, and the ids it reads may have changed
            // since the last load.
            this.owner.maxPostIds.clear();

            this.owner.buildPostIdList();

            updateData = PersonPostsHandle.getContentTypeUpdate(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId,
                    this.owner.imei, this.owner.token,
                    requestId, this.owner.maxPostIds);

            PersonPostsHandle.getRequestStr();
            if (reply == null) {
                firstData = "失败";
            } else {
                if (reply.contains("成功")) {
                    this.owner.cacheNoticeData(reply);
                    firstData = reply;
                } else {
                    firstData = "失败";
                }
            }
            // Only a null update reply is replaced here; handleMessage skips any reply without 成功.
            if (updateData == null)
                updateData = "失败";

            data.putString("firstData", firstData);
            data.putString("updateData", updateData);
            msg = new Message();
            msg.setData(data);
            msg.what = 1;
        } else if (this.owner.loadMode == 2) {

            // Recorded before the page is fetched so handleMessage appends only what this page
            // adds.
            this.owner.previousCount = this.owner.noticeItems.size();
            this.owner.currentPage += 1;
            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            String reply = PersonPostsHandle.getPostList(this.owner.serverAddress,
                    this.owner.phone, this.owner.subscriberId,
                    this.owner.imei, this.owner.token, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);

            if (reply == null) {
                firstData = "失败";
            } else {
                if (!(reply.contains("成功"))) {
                    firstData = "失败";
                } else {
                    firstData = reply;
                }
            }
            // No updateData or typeData is sent, so handleMessage skips both for a page load.
            data.putString("firstData", firstData);
            msg = new Message();
            msg.setData(data);
            msg.what = 2;
        }
        this.owner.fragmentHandler.sendMessage(msg);
    }
}
