/*
 * Guards admin deletion on long press: protected rows get a toast, and any other row opens the
 * activity's delete dialog.
 */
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

	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Three kinds of row are refused: row 0, a row whose remark equals creatorMobile, and a
		// row with a non-zero status. The checks short-circuit, so row 0 is never read from the
		// list.
		if (position == 0||((CallRecord) activity.adminerList.get(position)).getRemark().equals(activity.creatorMobile) ||((CallRecord) activity.adminerList.get(position)).getStatus()!=0) {
			Toast.makeText(activity, "不能删除此用户", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.showDeleteDialog(position);
		}
		return true;
	}
}
