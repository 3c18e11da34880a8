/*
 * Shows the system address book in a list with pull actions off and an alphabet index bar.
 * initViews creates an empty adapter and asks ContactGroupManager for the contacts, which arrive
 * through SysContactsLoadCallback. Later update broadcasts reload them through
 * ContactsUpdateReceiver, and both paths append to the same adapter. Taps open a card page; the
 * long-press menu can dial, edit, or ask to delete the chosen contact, keeping the confirmation in
 * the dialog field.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.utils.search.SearchDialogHelper;

import java.util.ArrayList;

/**
 * 系统通讯录列表
 * 
 */
public class SysContactsActivity extends BaseActivity {

	/**
	 * Package-visible so the item-click, letter-scroll and receiver helpers can reach the list and
	 * its adapter.
	 */
	XListView listView;

	SysContactsAdapter adapter = null;

	private AlphabetScrollBar alphabetScrollBar;

	private TextView letterNoticeView;
	private ContactsUpdateReceiver contactsReceiver;
	/**
	 * handleMessage expects msg.obj to hold an ArrayList of CallRecord whenever what equals this
	 * code.
	 */
	private final int CONTACTS_UPDATE_WHAT = 100;// 更新系统通讯录

	@Override
	public int getLayoutId() {
		return R.layout.sys_contacts_layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CONTACTS_UPDATE_WHAT://通知更新通讯录
			ArrayList<CallRecord> records=(ArrayList<CallRecord>)msg.obj;
			adapter.appendContacts(records);
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {
		
		setTitleText(getString(R.string.geren));
		listView = (XListView) findViewById(R.id.syscontacts_xlistView);
		alphabetScrollBar = (AlphabetScrollBar) findViewById(R.id.syscontacts_alphabetscrollbar);
		letterNoticeView = (TextView) findViewById(R.id.syscotacts_letter_notice);
		alphabetScrollBar.setTextView(letterNoticeView);
		alphabetScrollBar.setOnTouchBarListener(new LetterScrollListener(this));

		TextView mFloatingTextView = (TextView) findViewById(R.id.syscotacts_noresulte);
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// Without this registration a long-press would not build the menu in onCreateContextMenu.
		registerForContextMenu(listView);
		// Starts with no data; rows come only from appendContacts calls made by the load callbacks
		// or handleMessage.
		adapter = new SysContactsAdapter(this,null,false);
		
		listView.setAdapter(adapter);
		setItemClickListener();
		
		ContactGroupManager manager = ContactGroupManager.getInstance();
		manager.getSystemContact(this.context, false, new SysContactsLoadCallback(this));
		
		FileUtils.readTestXmlId(GlobalContext.getContext());	
	}

	@Override
	public void loadData() {
		
		
	}


	@Override
	public void registerSmsObserver() {
		//注册广播接收者
		contactsReceiver=new ContactsUpdateReceiver(this);
		// Only the syscontact.update action is listened for, so call-log update broadcasts do not
		// trigger a reload here.
		IntentFilter callLogFilter=new IntentFilter();
		callLogFilter.addAction("com.rallevel.vxin.contacts.syscontact.update");
		registerReceiver(contactsReceiver, callLogFilter);
	}

	@Override
	public void unregisterSmsObserver() {
		//注销广播接收者
		if(contactsReceiver!=null){
			// Skipped when registerSmsObserver never created the receiver, since unregistering an
			// unknown receiver throws.
			unregisterReceiver(contactsReceiver);
		}
	}

	@Override
	public void releaseData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_to_client:
			Bundle bundle = new Bundle();
			bundle.putInt("treeTable", 1);
			this.openActivityWithBundle(CompanyContactsActivity.class, bundle);
			break;
		default:
			break;
		}	
	}

	private void setItemClickListener() {
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_sys_contact_menu, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
	}

	/**
	 * Set when the delete confirmation is shown; the confirm and dismiss listeners receive this
	 * activity along with it.
	 */
	Dialog dialog = null;

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Home finishes and returns true at once; search and add break out and still reach the
		// superclass call at the end.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_search:
			SearchDialogHelper helper = SearchDialogHelper.getInstance(context);
			helper.show(1, null);
			break;
		// 添加本地通讯录
		 case R.id.addPerson:
		 Intent it = new Intent(Intent.ACTION_INSERT);
		 // Each setType call replaces the type set before it, so the insert intent goes out with
		 // only the raw_contact directory type.
		 it.setType(android.provider.Contacts.People.CONTENT_TYPE);
		 
		 it.setType("vnd.android.cursor.dir/contact");
		 it.setType("vnd.android.cursor.dir/raw_contact");
		 startActivity(it);
		 break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);

	}

	// 上下文菜单创建回调
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater mi = new MenuInflater(this);
		mi.inflate(R.menu.list_sys_contact_menu, menu);
		// 获取选中的联系人
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The menu position indexes the list's adapter, and the header shows that record's
		// location field as the name.
		CallRecord contact = (CallRecord) listView.getAdapter().getItem(adapterMenuInfo.position);
		menu.setHeaderTitle(contact.getLocation());
	}

	// 上下文菜单点击
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		 Log.v("上下文菜单", "context item seleted ID="+menuInfo.position);
		
		// 获取选中的联系人
		CallRecord contact = (CallRecord) listView.getAdapter().getItem(menuInfo.position);
		switch (item.getItemId()) {
		// 拨打号码
		case R.id.menu1:
			// Dials the number held in the record's remark field directly, which requires the
			// call-phone permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.getRemark()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		// 删除系统联系人
		case R.id.menu4:
			// Only asks for confirmation; SysContactConfirmListener, built with this contact, does
			// the delete.
			dialog = DialogUtils.showAlertDialog(context, "提示", "确定要删除"
					+ contact.getLocation() + "吗？", "确定", "取消",
					new SysContactConfirmListener(this, contact), new SysDialogDismissListener(this));
			break;
		// 编辑系统联系人
		case R.id.menu3:
			Intent editIntent=new Intent(Intent.ACTION_EDIT,
				     Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getName())));
			this.startActivityForResult(editIntent, 11);
			break;
		}
		// Returns true for every item, unmatched ids included, so the selection always counts as
		// handled.
		return true;
	}
	
	
	
}
