/*
 * Opens GroupAdvDetailActivity for the announcement bound to one list row. It passes the
 * announcement, the list's creator mobile and a back title. The detail screen is started for a
 * result with request code 22, and the list activity receives the outcome under that code.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;

import com.zentarel.group.data.bean.AdvRequest;

class GroupAdvItemClickListener implements View.OnClickListener {
    final GroupAdvListAdapter adapter;
	private final AdvRequest groupAdv;
	GroupAdvItemClickListener(GroupAdvListAdapter adapter, AdvRequest groupAdv){
		this.adapter = adapter;
		this.groupAdv = groupAdv;
	}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, GroupAdvDetailActivity.class);
        intent.putExtra("groupAdv", groupAdv);
        intent.putExtra("creatormobile", adapter.activity.creatorMobile);
        intent.putExtra("back_title", "群公告");
        adapter.activity.startActivityForResult(intent, 22);
    }
}
