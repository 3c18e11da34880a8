package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.zentarel.group.data.model.CreateGroupResult;

class AddMemberHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    AddMemberHandler(ContactGroupManager manager,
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
        String log = "方法：addGroupMember(),action：返回，返回数据：rCode=" + result.getCode();
        LogWriter.writeLog(log + "");
        // The code is forwarded unchanged. Callers decide success from the code, because the
        // message text is the same for every outcome.
        if (callback != null) {
            callback.onResult(new ApiResult(result.getCode(), "添加群组成员成功", result.getResult()));
        }
    }
}
