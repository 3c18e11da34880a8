/*
 * A long press asks to delete a member only when it is not the first row, its remark differs from
 * userMobile and its status is 0; otherwise a toast refuses.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AdminerItemLongClickListener implements AdapterView.OnItemLongClickListener {

	AdminerItemLongClickListener(AddLocationTypeAdminerActivity ta) {
		this.activity = ta;
	}

	final AddLocationTypeAdminerActivity activity;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if ((position != 0)
				&& (!activity.memberList.get(position).getRemark()
						.equals(activity.userMobile))
				&& (activity.memberList.get(position).getStatus() == 0)) {
			
			activity.confirmDelete(position);
		} else {
			Toast.makeText(activity, "不能删除此用户", Toast.LENGTH_SHORT).show();
		}
		// Returning true consumes the long press in either case, so the item click does not also
		// fire.
		return true;
	}

}
