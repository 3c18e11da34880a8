/*
 * Shows the members of the group whose id arrives in the "groupId" extra, with an alphabet scroll
 * bar for jumping by letter. initViews creates memberList and hands it to the adapter, then
 * requests the members in BaseThridActivity.memberMode. handleMessage code 100 hides the loading
 * view. If the result code is anything but 0 or 3, it shows an error toast and stops there.
 * Otherwise it hands memberList to the adapter again; the result's own data is not read here.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.group.state.GroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 群成员
 */
public class SelectGuserActivity extends BaseThridActivity {
	private final int updateMessageCode = 100;
	/**
	 * The same list object is given to the adapter at creation and on each later setContacts call.
	 */
	List memberList;
	ListView memberListView;
	SysContactsAdapter memberAdapter;
	private AlphabetScrollBar alphabetScrollBar;
	private TextView letterNoticeView;
	private String groupId;

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case updateMessageCode:
			hideLoading();
			@SuppressWarnings("rawtypes")
			GroupResult result = (GroupResult)msg.obj;
			if(result.getCode()!= 0&&result.getCode()!= 3){
				showToast(GroupErrorMessages.getErrorMessage(result.getCode()));
				// On an error code the list is left unchanged.
				break;
			}
			memberAdapter.setContacts((ArrayList) memberList);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.add_group_members;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public void initViews() {

		memberListView = (ListView) findViewById(R.id.memeberListView);
		alphabetScrollBar = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
		letterNoticeView = (TextView) findViewById(R.id.letter_notice);
		memberList = new ArrayList();
		memberAdapter = new SysContactsAdapter(this, (ArrayList)memberList, true);
		memberListView.setAdapter(memberAdapter);
		memberListView.setOnItemClickListener(new GuserItemClickListener(this));
		// getExtras must be non-null, or reading "groupId" fails.
		Bundle bundle = this.getIntent().getExtras();
		groupId = bundle.getString("groupId");
		alphabetScrollBar.setTextView(letterNoticeView);
		alphabetScrollBar.setOnTouchBarListener(new GuserScrollListener(this));
		memberAdapter.setContacts((ArrayList) memberList);
		// The group id and memberMode choose which members are loaded.
		ContactGroupManager.getInstance().getGroupMembers(context, groupId, BaseThridActivity.memberMode,new GuserLoadCallback(this));
	}
}
