package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.zentarel.group.data.model.CreateGroupResult;

class DeleteGroupHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    DeleteGroupHandler(ContactGroupManager manager,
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

        String log = "方法：delGroup(),action：返回，返回数据：rCode=" + result.getCode();
        LogWriter.writeLog(log + "");
        // Code 0 forwards getResult(). Any other code is passed on as the callback code with null
        // data.
        if (result.getCode() == 0) {
            if (callback != null) {
                callback.onResult(new ApiResult(0, "删除群组成功", result.getResult()));
            }
        } else if (callback != null) {
            callback.onResult(new ApiResult(result.getCode(), "删除群组失败", null));
        }
    }
}
