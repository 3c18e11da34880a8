/*
 * Fetches the post detail in the background. It normalizes the location, requests the detail with
 * a fresh timestamp and status field para_int_1, and posts the result to the detail's handler as
 * message 0 under "detailXml". A reply containing the success marker is cached through
 * saveDetailCache. A null or any other reply is replaced by the failure marker, so the handler
 * always gets a non-null string.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class FetchDetailTask implements Runnable {
    final LocationTaskDetail detail;

    FetchDetailTask(LocationTaskDetail locationTaskDetail) {
        this.detail = locationTaskDetail;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        String time = String.valueOf(System.currentTimeMillis());
        // A location with only two "||"-separated parts gets the default city in front
        if(this.detail.location.split("\\|\\|").length == 2) {
            // For example "a||b" splits into two parts and becomes "广州||a||b", while a three-part
            // value is left as it is.
            this.detail.location = "广州" + "||" + this.detail.location;
        }

        this.detail.statusField = "para_int_1";
        this.detail.extraInfo = PersonPostsHandle.getAssetDetail(this.detail.serverAddress, this.detail.userMobile, this.detail.imsi, this.detail.deviceId, this.detail.userKey, time, this.detail.location, this.detail.postId, this.detail.pageSize, 1, this.detail.statusField, this.detail.extraField);
        String requestURL = PersonPostsHandle.getRequestStr();
        System.out.println("requestStr=" + requestURL);
        if(this.detail.extraInfo == null) {
            this.detail.extraInfo = "失败";
        }
        else if(this.detail.extraInfo.contains("成功")) {
            this.detail.saveDetailCache(this.detail.extraInfo);
        }
        else {
            this.detail.extraInfo = "失败";
        }

        data.putString("detailXml", this.detail.extraInfo);
        Message messages = new Message();
        messages.setData(data);
        messages.what = 0;
        this.detail.updateHandler.sendMessage(messages);
    }
}
