package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;

/**
 * Reports the incremental contact update as finished on any message. msg is ignored, the code is
 * always 0 and the data is 11.
 */
class UpdateContactHandler extends Handler {

    private final com.a.a.a.contact.ResultCallback callback;
    final ContactGroupManager manager;

    UpdateContactHandler(ContactGroupManager manager,
                         com.a.a.a.contact.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (callback != null) {
            callback.onResult(new ApiResult(0, "通讯录增量更新完成", 11));
        }
        String log = "方法：updateContact(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");
    }
}
