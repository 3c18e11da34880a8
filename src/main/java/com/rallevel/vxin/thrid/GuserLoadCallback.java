package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

import java.util.ArrayList;
import java.util.List;

class GuserLoadCallback implements ResultCallback {
    GuserLoadCallback(SelectGuserActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onResult(ApiResult result) {

        if (result != null && 0 == result.getCode()
                && result.getData() != null) {
            activity.memberList = (List<CallRecord>) result.getData();
            activity.memberAdapter
                    .setContacts((ArrayList) activity.memberList);
        }
    }
    final SelectGuserActivity activity;
}
