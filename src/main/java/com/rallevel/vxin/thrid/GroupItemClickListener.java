package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.DialogUtils;
import com.zentarel.group.sdk.model.entity.GroupEntry;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    GroupItemClickListener(SelectGroupActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GroupEntry group = (GroupEntry) activity.groupListView.getAdapter().getItem(position);
        group.setSelected(true);
        activity.groupAdapter.notifyDataSetChanged();
        // Confirm shares to this group. Cancel clears the selection made above.
        activity.progressDialog = DialogUtils.showAlertDialog(activity.context, "提示",
                "确定分享给 " + group.getName() + " ?",
                "确定", "取消", new ShareConfirmListener(this, group),
                new ShareCancelListener(this, group));
    }


    final SelectGroupActivity activity;
}
