/*
 * Reports a group-info refresh to the ResultCallback. Code 0 becomes success with the data cast to
 * ArrayList; any other code is passed through unchanged with null data, rather than mapped to -1
 * as in the member handler.
 */
package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;

import java.util.ArrayList;

class RefreshGroupInfoHandler extends Handler{
    private final ResultCallback callback;
    final ContactGroupManager owner;
    
    RefreshGroupInfoHandler(ContactGroupManager owner, ResultCallback callback)
    {
      this.owner = owner;
      this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      // The cast runs before the null-callback check, so a wrong obj type fails even with no
      // callback.
      CreateGroupResult result = (CreateGroupResult)msg.obj;
      LogWriter.writeLog("方法：refreshGroupInfo(),action：返回，返回数据：rCode=0");
      if (0 == result.getResultCode())
      {
        if (null != this.callback)
        {
          this.callback.onResult(new ApiResult(0, "获取成功", (ArrayList<?>)result.getData()));
          return;
        }
      }
      else if (null != this.callback)
      {
        this.callback.onResult(new ApiResult(result.getResultCode(), "获取失败", null));
        return;
      }
    }
  }
