package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.zentarel.group.data.model.CreateGroupResult;

class EditGroupHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    EditGroupHandler(ContactGroupManager manager,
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
        String log = "方法：editGroup(),action：返回，返回数据：rCode=" + result.getCode();
        LogWriter.writeLog(log + "");
        // Every non-zero code becomes -1. The full result is still attached, so the original code
        // can be read from it.
        if (result.getCode() == 0) {
            if (callback != null) {
                callback.onResult(new ApiResult(0, "修改群组成员成功", result));
            }
        } else if (callback != null) {
            callback.onResult(new ApiResult(-1, "修改群组成员失败", result));
        }
    }
}
