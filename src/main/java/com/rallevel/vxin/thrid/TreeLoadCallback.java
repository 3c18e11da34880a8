package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;

import java.util.List;

/**
 * One department's sub-departments and people arrived: the company picker lists them.
 */
class TreeLoadCallback implements ResultCallback {

    final SelectCuserActivity activity;

    TreeLoadCallback(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.getCode() == 0 && result.getData() != null) {
            activity.memberAdapter.setItems((List) result.getData());
        }
    }
}
