package com.rallevel.vxin.notice.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AddTaskTypeAdminerActivity activity;

	ContactItemLongClickListener(AddTaskTypeAdminerActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Row 0, the owner (matched by remark) and any contact with nonzero status cannot be
		// deleted; any other row asks for confirmation.
		if (paramInt == 0||((CallRecord) activity.adminerList.get(paramInt)).getRemark().equals(activity.creatorMobile) ||((CallRecord) activity.adminerList.get(paramInt)).getStatus()!=0) {
			Toast.makeText(activity, "不能删除此用户", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.showDeleteDialog(paramInt);
		}
		// The long press is always consumed.
		return true;
	}
}
