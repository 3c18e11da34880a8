/*
 * Passes the message's GroupEntry to the ResultCallback as a success with code 0. There is no
 * failure branch, so a null obj reaches the callback as null data.
 */
package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.sdk.model.entity.GroupEntry;

class GetGroupNameHandler extends Handler{
    private final ResultCallback callback;
    final ContactGroupManager owner;
    
    GetGroupNameHandler(ContactGroupManager owner, ResultCallback callback)
    {
      this.owner = owner;
      this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      LogWriter.writeLog("方法：getGroupName(),action：返回，返回数据：rCode=0");
      if (null != this.callback) {
        // The cast throws ClassCastException if obj is not a GroupEntry.
        this.callback.onResult(new ApiResult(0, "获取成功", (GroupEntry)msg.obj));
      }
    }
  }
