/*
 * Applies location replies, delivered as Messages, to MyLocationActivity; the reply text sits
 * under the "allLocations" key of the message data. Both handled what codes pass a reply
 * containing 成功 to dispatchResponse. Code 1 empties list_location first and code 0 keeps it. Other
 * codes, and replies without 成功, change nothing.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MyLocationHandler extends Handler {

    final MyLocationActivity activity;

    MyLocationHandler(MyLocationActivity myLocationActivity) {
        activity = myLocationActivity;
    }


    @Override
    public void handleMessage(Message message) {
        Bundle data;
        String str;
        switch (message.what) {
            case 0://刷新我的位置信息界面
                data = message.getData();
                if (data!=null) {
                    str = data.getString("allLocations").toString();
                    if (str.contains("成功")) {
                        MyLocationActivity.dispatchResponse(activity, str, 1);
                    }

                }
                break;
            case 1://刷新我的位置信息界面
                data = message.getData();
                if (data!=null) {
                    str = data.getString("allLocations").toString();
                    if (str.contains("成功")) {
                        // With code 1 the list holds only what dispatchResponse adds from this
                        // reply.
                        activity.list_location.clear();
                        MyLocationActivity.dispatchResponse(activity, str, 1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
