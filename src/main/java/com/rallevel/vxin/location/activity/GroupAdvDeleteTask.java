/*
 * Deletes the announcement shown in GroupAdvDetailActivity through GroupAdvApi, passing its
 * numeric id as a string. doInBackground returns the AdvResponse. handleDeleteResult finishes the
 * activity when the return code is "1" and otherwise shows a retry toast.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.zentarel.group.data.bean.AdvResponse;
import com.rallevel.vxin.location.util2.GroupAdvApi;
import com.rallevel.vxin.notice.utils.BackgroundTask;

class GroupAdvDeleteTask extends BackgroundTask{
    final GroupAdvDeleteClickListener parent;
    GroupAdvDeleteTask(GroupAdvDeleteClickListener parent, Context context){
        super(context);
        this.parent = parent;
    }
    public AdvResponse deleteAdv() {
        return GroupAdvApi.deleteGroupAdv(parent.activity.context, String.valueOf(parent.activity.groupAdv.getId()));
    }
    public void handleDeleteResult(AdvResponse result) {
        // Comparing from the literal side sends a null return code to the failure toast.
        if ("1".equals(result.getRetCode())) {
            parent.activity.finish();
        } else {
            Toast.makeText(parent.activity.context, "删除失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onSuccess(Object result) {
        handleDeleteResult((AdvResponse) result);
    }
    @Override
    public Object doInBackground() {
        return deleteAdv();
    }
}
