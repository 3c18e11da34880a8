package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.group.net.GroupErrorMessages;

class QuitGroupCallback implements ResultCallback 
{
    final QuitGroupClickListener quitListener;

    QuitGroupCallback(QuitGroupClickListener quitListener)
    {
        this.quitListener = quitListener;
    }

    @Override
    public void onResult(ApiResult result)
    {
        // Codes 0 and 3 count as success only with non-null data. Anything else shows the mapped
        // error and leaves the screen open.
        if ((result.getCode() == 0 || result.getCode() == 3) && result.getData() != null)
        {
            quitListener.activity.showLongToast("\u9000\u51FA\u7FA4\u7EC4\u6210\u529F");
            // The starting activity receives result code 200 after a successful quit.
            quitListener.activity.setResult(200);
            quitListener.activity.finish();
            return;
        } else
        {
            quitListener.activity.showLongToast(GroupErrorMessages.getErrorMessage(result.getCode()));
            return;
        }
    }
}
