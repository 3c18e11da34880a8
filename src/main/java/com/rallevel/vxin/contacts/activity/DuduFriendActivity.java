/*
 * Shows the device's system contacts in a list with an alphabet side bar for jumping between
 * letters. initViews binds the views, turns off pull-to-load and pull-to-refresh, creates the
 * adapter, then asks ContactGroupManager for the system contacts through a DuduFriendCallback.
 * handleMessage appends the list carried by a message whose what is 100. A broadcast receiver for
 * the action "com.rallevel.vxin.contacts.syscontact.update" is added in registerSmsObserver and
 * removed in unregisterSmsObserver.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;

import java.util.ArrayList;

public class DuduFriendActivity extends BaseActivity  implements AbsListView.OnScrollListener{

	/**
	 * 滚动条
	 */
	private AlphabetScrollBar letterScrollBar;
	/**
	 * 侧边栏拖动时显示在屏幕中央的字母
	 */
	private TextView letterNotice;
	/**
	 * 通讯录列表内容
	 */
	XListView contactList;
	/**
	 * 通讯录列表
	 */
	SysContactsAdapter contactAdapter = null;

	/**
	 * 自己的电话
	 */
	private String userId;
	
	/**
	 * The what value that handleMessage matches. That message's obj must be an ArrayList, because
	 * it is cast to one.
	 */
	private final int updateMessageWhat = 100;
	/**
	 * 监听器
	 */
	private DuduFriendReceiver syncReceiver;
	
		public void onRefresh() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.n_main_contact_layout;
	}

	/**
	 * 刷新ui
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case updateMessageWhat:
			contactAdapter.appendContacts((ArrayList) msg.obj);
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		userId= AppConfig.getPhone(context);
		
		contactList = (XListView) findViewById(R.id.lv_local_contact);
		letterScrollBar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
		letterNotice = (TextView) findViewById(R.id.tv_contact_letter_notice);
		setTitleText("嘟友");
		//隐藏右侧按钮
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		
		// The bar gets the centre TextView so it can show the touched letter, and its touches go
		// to DuduFriendScrollListener.
		letterScrollBar.setTextView(letterNotice);
		letterScrollBar.setOnTouchBarListener(new DuduFriendScrollListener(this) );
		//把上拉和下拉效果去掉
		contactList.setPullLoadEnable(false);
		contactList.setPullRefreshEnable(false);
		registerForContextMenu(contactList);
		// The adapter is set up before the contact request starts, because handleMessage appends
		// to it without a null check.
		contactAdapter = new SysContactsAdapter(DuduFriendActivity.this, null, false);
        //设置适配器
        contactList.setAdapter(contactAdapter);
		setItemClickListener();
		// The result arrives later through DuduFriendCallback, which is given this activity.
		ContactGroupManager.getInstance().getSystemContact(context, false, new DuduFriendCallback(this));
	}

	@Override
	public void onClickEvent(View v) {
		if (v != backLayout && v != rightImageLayout && v != leftImageLayout && v != rightTextLayout) {
		}
	}

	@Override
	public void loadData() {
	}
	/**
	 * 列表项目监听
	 */
	private void setItemClickListener() {
		contactList.setOnItemClickListener(new DuduFriendItemClickListener(this));
	}
	/**
	 * 注册广播接收器，监听系统联系人更新
	 */
	@Override
	public void registerSmsObserver() {
        syncReceiver = new  DuduFriendReceiver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		// Only this one action is matched, so the receiver hears nothing but contact-update
		// broadcasts.
		myIntentFilter.addAction("com.rallevel.vxin.contacts.syscontact.update");
		registerReceiver(syncReceiver,myIntentFilter);
	}
	/**
	 * 取消接收器注册
	 */
	@Override
	public void unregisterSmsObserver()
	{
		// Skips unregistering when registerSmsObserver never created the receiver.
		if(syncReceiver!=null)
		unregisterReceiver(syncReceiver);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
