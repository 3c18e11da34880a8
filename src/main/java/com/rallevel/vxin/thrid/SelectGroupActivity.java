/*
 * Lists the user's groups and, when one is picked, opens SelectGuserActivity for its members.
 * initViews gives the adapter screenHandler, attaches it and requests the groups for the stored
 * phone number. In handleMessage, code 2 closes the loading dialog and fills the list from the
 * group result. Code 119 carries a GroupEntry and starts the member screen with that group's id,
 * name, update flag and icon URL.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.group.state.GroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends BaseThridActivity {
	List groupList = new ArrayList();
	GroupListAdapter groupAdapter = null;
	ListView groupListView;
	private final int groupMessageCode = 2;
	Dialog progressDialog = null;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Result codes 0 and 3 pass silently. Any other code shows its error toast, but the list
		// is still replaced with the result data.
		case groupMessageCode:
			DialogUtils.dismissLoadingDialog();
			@SuppressWarnings("rawtypes")
			GroupResult groupResult = (GroupResult) msg.obj;
			if (groupResult.getCode() != 0 && groupResult.getCode() != 3) {
				showToast(GroupErrorMessages.getErrorMessage(groupResult.getCode()));
			}
			groupAdapter.replaceItems((List) groupResult.getData());
			break;
		case 119:
			GroupEntry selectEntry = (GroupEntry) msg.obj;
			Bundle bundle = new Bundle();
			bundle.putString("groupId", selectEntry.getGroupId());
			bundle.putString("group_name", selectEntry.getGroupName());
			bundle.putInt("isUpdateFromNet", selectEntry.getIsUpdateFromNet());
			bundle.putString("groupIconUrl", selectEntry.getGroupIconUrl());
			// The "code" extra this screen received is passed on to the member screen, defaulting
			// to 0.
			bundle.putInt("code",getIntent().getIntExtra("code", 0));
			openActivity(SelectGuserActivity.class, bundle);
			break;
		default:
			break;
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_group_list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@SuppressLint("InflateParams")
	@Override
	public void initViews() {
		groupAdapter = new GroupListAdapter(this, groupList, true,screenHandler);
		groupListView = (ListView) findViewById(R.id.group_list);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		ContactGroupManager.getInstance().getGroups(context, false, AppConfig.getPhone(context),new GroupLoadCallback(this));

	}
}
