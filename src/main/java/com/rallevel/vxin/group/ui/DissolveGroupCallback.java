package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

class DissolveGroupCallback implements ResultCallback 
{
    final DissolveGroupClickListener dissolveListener;

    DissolveGroupCallback(DissolveGroupClickListener dissolveListener)
    {
        this.dissolveListener = dissolveListener;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // Codes 0 and 3 count as success. Unlike the quit path, no data check is made.
        if (result.getCode() == 0 || result.getCode() == 3)
        {
            dissolveListener.activity.showLongToast("\u89E3\u6563\u7FA4\u7EC4\u6210\u529F");
            // The starting activity receives result code 200 after the group is dissolved.
            dissolveListener.activity.setResult(200);
            dissolveListener.activity.finish();
            return;
        } else
        {
            dissolveListener.activity.showLongToast(GroupErrorMessages.getErrorMessage(result.getCode()));
            return;
        }
    }
}
