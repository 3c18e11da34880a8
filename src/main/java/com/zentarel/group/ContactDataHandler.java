package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;

import java.util.ArrayList;

class ContactDataHandler extends Handler {
    final ContactGroupManager manager;
    private final com.a.a.a.contact.ResultCallback callback;

    ContactDataHandler(ContactGroupManager manager,
                       com.a.a.a.contact.ResultCallback callback

    ) {
        this.manager = manager;
        this.callback = callback;

    }

    /**
     * Ignores msg.what and always reports code 0. msg.obj must be an ArrayList or null, or the
     * cast throws.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String log = "方法：getContactData(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");

        if (callback != null) {
            callback.onResult(new ApiResult(0, "获取成功", (ArrayList) msg.obj));
        }
    }
}
