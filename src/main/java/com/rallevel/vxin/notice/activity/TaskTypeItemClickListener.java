/*
 * Handles taps on the task category list. With no network it shows a toast and stops, and an item
 * with an empty date is ignored. Otherwise it asks to confirm deletion if the item allows
 * comments, or shows a toast saying there are no admin rights.
 */
package com.rallevel.vxin.notice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class TaskTypeItemClickListener implements OnItemClickListener {

	final EditTaskTypeActivity activity;

	TaskTypeItemClickListener(EditTaskTypeActivity ettaskactivity) {
		this.activity = ettaskactivity;
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int pos,
			long id) {

		if (!NetworkUtils.isNetworkConnected(activity)) {
			Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(((NoticeItem) (activity.taskTypes.get(pos))).getDate())) {
			return;
		}

		// isCommentEnabled serves as the permission check, so only such items reach confirmDelete.
		if (((NoticeItem) (activity.taskTypes.get(pos))).isCommentEnabled()) {
			activity.confirmDelete(
					((NoticeItem) (activity.taskTypes.get(pos))), pos);
		} else {
			Toast.makeText(activity, "无此分类的管理员权限", Toast.LENGTH_LONG)
					.show();
		}
	}
}
