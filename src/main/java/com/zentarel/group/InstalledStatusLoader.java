package com.zentarel.group;

import android.content.Context;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ContactHelper;
import com.zentarel.group.contact.DataLoader;
import com.a.a.a.contact.LogWriter;

class InstalledStatusLoader implements DataLoader {
    final ContactGroupManager manager;

    InstalledStatusLoader(ContactGroupManager manager
    ) {
        this.manager = manager;

    }

    /**
     * The outcome depends only on syncInstallStatusIfDue: true gives code 0, false gives -1. The
     * data is null in both cases.
     */
    @Override
    public ApiResult load(Context context) {
        boolean success = ContactHelper.syncInstallStatusIfDue(context);
        String log = "方法：getSystemContact(),action：返回，返回数据：rCode=0";
        LogWriter.writeLog(log + "");
        if (success) {
            return new ApiResult(0, "更新联系人安装状态成功", null);
        }

        return new ApiResult(-1, "更新联系人安装状态失败", null);
    }
}
