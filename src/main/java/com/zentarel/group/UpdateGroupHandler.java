/*
 * Completes a group update by clearing ContactGroupManager.isUpdateGroupInfo and then reporting to
 * the ResultCallback. Code 0 gives success with a GroupEntry; any other code is passed through
 * with null data.
 */
package com.zentarel.group;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.LogWriter;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;

class UpdateGroupHandler extends Handler {
    final ContactGroupManager owner;
    private final ResultCallback callback;
    
    UpdateGroupHandler(ContactGroupManager owner, ResultCallback callback)
    {
      this.owner = owner;
      this.callback = callback;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      CreateGroupResult result = (CreateGroupResult)msg.obj;
      LogWriter.writeLog("方法：updateGroup(),action：返回，返回数据：rCode=0");
      // The flag is cleared before the code or callback is checked, so it resets on failure and
      // when no callback is given.
      ContactGroupManager.isUpdateGroupInfo = false;
      if (0 == result.getResultCode())
      {
        if (null != this.callback)
        {
          // The data here must be a single GroupEntry, not a list as in the other handlers.
          this.callback.onResult(new ApiResult(0, "获取成功", (GroupEntry)result.getData()));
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
