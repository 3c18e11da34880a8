/*
 * Delivers the result of a group-member fetch to a ResultCallback on the handler's thread. Codes 0
 * and 3 are reported as success with the data list; any other code is reported as -1 with null
 * data. Nothing is delivered when the callback is null.
 */
package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;

import java.util.ArrayList;

class GetGroupMembersHandler extends Handler{
    private final ResultCallback callback;
    final ContactGroupManager owner;
    
    GetGroupMembersHandler(ContactGroupManager owner, ResultCallback callback)
    {
      this.owner = owner;
      this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      // The obj must be a CreateGroupResult; a null obj fails with NullPointerException at
      // getResultCode.
      CreateGroupResult result = (CreateGroupResult)msg.obj;
      LogWriter.writeLog("方法：getGroupMembers(),action：返回，返回数据：rCode=0");
      if ((0 == result.getResultCode()) || (3 == result.getResultCode()))
      {
        if (null != this.callback)
        {
          this.callback.onResult(new ApiResult(0, "获取成功", (ArrayList<?>)result.getData()));
          return;
        }
      }
      else if (null != this.callback)
      {
        this.callback.onResult(new ApiResult(-1, "获取失败", null));
        return;
      }
    }
  }
