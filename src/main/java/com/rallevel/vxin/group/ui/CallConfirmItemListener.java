/*
 * Asks for confirmation before dialing the tapped CallRecord. The alert is stored in
 * activity.dialog, where DialConfirmListener and DialCancelListener later dismiss it and clear the
 * field.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.DialogUtils;

class CallConfirmItemListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;

    CallConfirmItemListener(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Adapter adapter = parent.getAdapter();
        // The item is read from the parent's adapter, so any item that is not a CallRecord fails
        // the cast.
        CallRecord item = (CallRecord) adapter.getItem(position);

        activity.dialog = DialogUtils.showAlertDialog(activity.context,
                "提示",
                "确定拨打电话吗？",
                "确定",
                "取消",
                new DialConfirmListener(this, item),
                new DialCancelListener(this));
    }
}
