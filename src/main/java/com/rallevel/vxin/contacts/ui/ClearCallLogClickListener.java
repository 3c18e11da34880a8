/*
 * Handles the confirm button of the clear-call-log dialog. It closes the activity's dialog and
 * drops it, then deletes the contact's call logs by tel and by number. On success it refreshes the
 * list state, broadcasts a call-log update and finishes the detail page.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.utils.ConfirmClickListener;

import java.util.LinkedList;

class ClearCallLogClickListener implements ConfirmClickListener {
	
	final CallLogDetailActivity activity;
	
	ClearCallLogClickListener(CallLogDetailActivity activity){
		this.activity = activity;	
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
		int delTel = activity.callLogDao.deleteCallLogsByTel(activity.contactTel);
		int delNum = activity.callLogDao.deleteCallLogsByNumber(activity.contactTel);
		// Success needs at least one row deleted by tel; the number-based count only has to be
		// non-negative. For example, delTel 0 with delNum 3 still shows the no-records toast.
		if (delTel > 0 && delNum >= 0) {
			activity.showToast("已清空通话记录");
			// The list is queried again after the deletes, so the adapter gets whatever remains,
			// normally an empty list.
			LinkedList list = activity.callLogDao.queryCallLogsByTel(activity.contactTel);
			if (list.isEmpty() && activity.delLogButton != null) {
				activity.delLogButton.setVisibility(View.INVISIBLE);
			}
			if (activity.delCompanyLogButton != null) {
				activity.delCompanyLogButton.setVisibility(View.INVISIBLE);
			}
			activity.context.sendBroadcast(new Intent(
						"com.rallevel.vxin.contacts.calllog.update"));
			activity.callLogAdapter.setData(list);
			// 删完通话记录后关闭页面
			activity.finish();
		} else {
			activity.showToast("无通话记录");
		}
	}

}
