/*
 * Forwards a group-list result to the ResultCallback using the CreateGroupResult's own code and
 * data, so the callback must check the code. The message text is the same success text whatever
 * the code.
 */
package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;

import java.util.ArrayList;

class GetGroupsHandler extends Handler{
    private final ResultCallback callback;
    final ContactGroupManager owner;
    
    GetGroupsHandler(ContactGroupManager owner, ResultCallback callback)
    {
      this.owner = owner;
      this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      CreateGroupResult result = (CreateGroupResult)msg.obj;
      if (null != this.callback)
      {
    	  this.callback.onResult(new ApiResult(result.getResultCode(), "获取成功", (ArrayList<?>)result.getData()));
      }
      // Logging runs after the callback and also when the callback is null.
      LogWriter.writeLog("方法：getGroups(),action：返回，返回数据：rCode=0");
    }
  }
