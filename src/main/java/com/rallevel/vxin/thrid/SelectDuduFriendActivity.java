/*
 * Shows the phone's contacts with an alphabet scroll bar so the user can pick a friend. initViews
 * turns off pull-to-load and pull-to-refresh on the list and wires the scroll bar to its letter
 * notice view. It then attaches an adapter that starts with no contacts and asks
 * ContactGroupManager for the system contacts. handleMessage code 100 appends each ArrayList it
 * receives, and the scroll callbacks do nothing.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;

import java.util.ArrayList;

public class SelectDuduFriendActivity extends BaseThridActivity implements
		AbsListView.OnScrollListener {
	private final int updateMessageCode = 100;
	/**
	 * Its item clicks go to FriendItemClickListener and it is registered for a context menu.
	 */
	XListView friendListView;// 成员列表
	SysContactsAdapter friendAdapter = null;
	private String currentUserId;
	private AlphabetScrollBar alphabetScrollBar;
	private TextView letterNoticeView;

	private void setItemClickListener() {
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case updateMessageCode:
			// Contacts are appended rather than replaced, so repeated code 100 messages build up
			// the list.
			ArrayList groups = (ArrayList) msg.obj;
			friendAdapter.appendContacts(groups);
			break;
		default:
			break;
		}
	}

	@Override
	public void registerReceivers() {

	}

	@Override
	public void unregisterReceivers() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.n_add_dudufirend_layout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void initViews() {
		// The current user is identified by the stored phone number.
		currentUserId = AppConfig.getPhone(context);
		friendListView = (XListView) findViewById(R.id.lv_local_contact);
		alphabetScrollBar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
		letterNoticeView = (TextView) findViewById(R.id.tv_contact_letter_notice);
		setTitleText("嘟友");
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		alphabetScrollBar.setTextView(letterNoticeView);
		alphabetScrollBar.setOnTouchBarListener(new FriendScrollListener(this));
		friendListView.setPullLoadEnable(false);
		friendListView.setPullRefreshEnable(false);
		registerForContextMenu(friendListView);
		// The adapter starts with a null list; contacts arrive only through appendContacts.
		friendAdapter = new SysContactsAdapter(this, null, true);
		friendListView.setAdapter(friendAdapter);
		setItemClickListener();
		ContactGroupManager.getInstance().getSystemContact(context, false,new FriendLoadCallback(this));

	}

}
