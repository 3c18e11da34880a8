/*
 * Opens GroupInfoActivity when a group-info request returns data, passing the GroupEntry under the
 * "group" extra. A null entry leaves the screen as it is and shows no message.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.group.ui.GroupInfoActivity;

class GroupInfoCallback implements ResultCallback {
	@Override
	public void onResult(ApiResult result) {
		GroupEntry entry = (GroupEntry) result.getData();

		if (entry != null) {
			Intent intent = new Intent(fragment.getActivity(),
					GroupInfoActivity.class);
			intent.putExtra("group", entry);
			fragment.getActivity().startActivity(intent);
		}
	}

	final GroupSettingFragment fragment;

	GroupInfoCallback(GroupSettingFragment groupSettingFragment) {
		fragment = groupSettingFragment;
	}
}
