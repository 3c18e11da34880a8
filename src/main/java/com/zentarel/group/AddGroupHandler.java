package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.zentarel.group.data.model.CreateGroupResult;

class AddGroupHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    AddGroupHandler(ContactGroupManager manager,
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
        String log = "方法：addGroup(),action：返回，返回数据：rCode=" + result.getCode();
        LogWriter.writeLog(log + "");
        // The server code is forwarded unchanged and the whole result is the data. Callers must
        // check the code, because the message text is the same for every code.
        if (callback != null) {
            callback.onResult(new ApiResult(result.getCode(), "创建群组成功", result));
        }
    }
}
