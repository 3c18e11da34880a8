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
        String result2 = null;
        String result3 = null;
        if (this.owner.loadMode == 0) {

            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            String requestStr = PersonPostsHandle.getPostList(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId,
                    this.owner.deviceKey, this.owner.accountId, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);

            result3 = PersonPostsHandle.getContentTypeUpdate(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId, this.owner.deviceKey,
                    this.owner.accountId, requestId, this.owner.maxPostIds);

            if (requestStr == null) {
                result2 = "失败";
            } else {
                if (requestStr.contains("成功")) {
                    result2 = requestStr;
                    this.owner.cacheNoticeData(requestStr);
                } else {
                    result2 = "失败";
                }
            }
            if (result3 == null)
                result3 = "失败";
            else {
                if (!(result3.contains("成功"))) {
                    result3 = "失败";
                }
            }
            data.putString("firstData", result2);
            data.putString("updateData", result3);
            // the categories the 领导发话 and 通知 rows open, as the category screens fetch them
            data.putString("typeData", PersonPostsHandle.queryContentType(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId, this.owner.deviceKey,
                    this.owner.accountId, requestId, this.owner.toId, 2, -1, 0));
            msg = new Message();
            msg.setData(data);
            msg.what = 0;
        } else if (this.owner.loadMode == 1) {

            this.owner.currentPage = 1;
            this.owner.noticeItems.clear();
            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            String requestStr = PersonPostsHandle.getPostList(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId,
                    this.owner.deviceKey, this.owner.accountId, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);
            this.owner.maxPostIds.clear();

            this.owner.buildPostIdList();

            result3 = PersonPostsHandle.getContentTypeUpdate(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId,
                    this.owner.deviceKey, this.owner.accountId,
                    requestId, this.owner.maxPostIds);

            PersonPostsHandle.getRequestStr();
            if (requestStr == null) {
                result2 = "失败";
            } else {
                if (requestStr.contains("成功")) {
                    this.owner.cacheNoticeData(requestStr);
                    result2 = requestStr;
                } else {
                    result2 = "失败";
                }
            }
            if (result3 == null)
                result3 = "失败";

            data.putString("firstData", result2);
            data.putString("updateData", result3);
            msg = new Message();
            msg.setData(data);
            msg.what = 1;
        } else if (this.owner.loadMode == 2) {

            this.owner.previousCount = this.owner.noticeItems.size();
            this.owner.currentPage += 1;
            String requestId = new StringBuilder(String
                    .valueOf(System.currentTimeMillis())).toString();

            String requestStr = PersonPostsHandle.getPostList(this.owner.appId,
                    this.owner.userToken, this.owner.subscriberId,
                    this.owner.deviceKey, this.owner.accountId, requestId,
                    this.owner.pageFlag, 10, this.owner.currentPage,
                    this.owner.toId, this.owner.sourceType);

            if (requestStr == null) {
                result2 = "失败";
            } else {
                if (!(requestStr.contains("成功"))) {
                    result2 = "失败";
                } else {
                    result2 = requestStr;
                }
            }
            data.putString("firstData", result2);
            msg = new Message();
            msg.setData(data);
            msg.what = 2;
        }
        this.owner.handler6.sendMessage(msg);
    }
}
