package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;

import java.util.ArrayList;

/**
 * Forwards the system contact list produced by SystemContactTask. The code is always 0 and
 * msg.what is not checked.
 */
class SystemContactHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    SystemContactHandler(ContactGroupManager manager,
                         com.a.a.a.contact.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String log = "方法：getSystemContact(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");

        // msg.obj must be an ArrayList or null; any other type makes this cast throw
        // ClassCastException.
        if (callback != null) {
            callback.onResult(new ApiResult(0, "获取联系人成功", (ArrayList) msg
                    .obj));
        }
    }
}
