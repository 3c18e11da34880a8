package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.zentarel.group.data.model.CreateGroupResult;

class DissolveGroupHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    DissolveGroupHandler(ContactGroupManager manager,
                         com.a.a.a.contact.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a non-null CreateGroupResult, because getCode() is called on it straight
        // away.
        CreateGroupResult result = (CreateGroupResult) msg.obj;
        String log = "方法：dissolveGroup(),action：返回，返回数据：rCode=" + result.getCode();
        LogWriter.writeLog(log + "");
        // result code 3 is treated as a successful dissolve as well
        if (result.getCode() == 0 || result.getCode() == 3) {
            if (callback != null) {
                callback.onResult(new ApiResult(0, "解散群组成功", result.getResult()));
            }
        } else if (callback != null) {
            callback.onResult(new ApiResult(-1, "解散群组失败", result.getCode()));
        }
    }
}
