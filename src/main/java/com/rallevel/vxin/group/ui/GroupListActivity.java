/*
 * Lists the user's groups in a pull-to-refresh list topped by a search header, and opens the add,
 * edit, leave and dissolve actions for them. Group data comes from ContactGroupManager.getGroups
 * through callback objects that hold this activity. initGroupList sends one request and then a
 * second through onRefresh, and onResume loads again. handleMessage applies GroupResult messages
 * to the adapter, treating codes 0 and 3 as success and showing an error toast otherwise. A long
 * press opens a context menu whose items lead to confirmLeaveOrDissolve or EditGroupActivity.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.adapter.GroupListAdapter;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.group.state.GroupResult;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.search.SearchDialogHelper;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity implements
		XListViewListener {
	private View headerView;// 头部布局
	XListView groupListView;

	/**
	 * Used only as a message what value in handleMessage. The onActivityResult parameter with the
	 * same name shadows it.
	 */
	private final int requestCode = 100;

	private LinearLayout searchLayout;

 
	private List groups = null;

	/**
	 * Message what value whose branch in handleMessage also calls stopRefresh on the list.
	 */
	private final int requestCodeAlt = 2;

	GroupListAdapter adapter = null;

	/**
	 * 刷新的图片动画
	 */
	private ImageView downloadAnimView = null;

	private boolean isUpdateFromNet = false;

	private boolean isRefreshing = false;
	 
	private void confirmLeaveOrDissolve(GroupEntry group) {
		String msgText;
		// Membership of the current phone number picks the dialog wording. The same flag and the
		// group are handed to GroupOperationClickListener, which acts on 确定.
		final boolean isAdmin = ContactGroupManager.getInstance().isGroupMember(
				context, group.getGroupId(), AppConfig.getPhone(context));
		if (isAdmin)
			msgText = "您确定解散群组吗?";
		else
			msgText = "您确定退出群组吗？";
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(msgText)
				.setPositiveButton("确定", new GroupOperationClickListener(this, isAdmin, group))
				.setNegativeButton("取消", null);
		dialog.create().show();
	}
	

	private void registerTokenReceiver() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.group_list;
	}

	/**
	 * Called from every onResume. GroupListLoadCallback receives the result.
	 */
	private void loadGroupList() {
		ContactGroupManager.getInstance().getGroups(
				context, false,
				AppConfig.getPhone(context),
				new GroupListLoadCallback(this));
	}

	@SuppressLint("NewApi")
	private void initGroupList() {
		ContactGroupManager.getInstance().getGroups(
				context, false,
				AppConfig.getPhone(context),
				new GroupListNonEmptyCallback(this));

		// Starts a second request right after the first, this one through onRefresh and its
		// callback.
		onRefresh();

		downloadAnimView = (ImageView) findViewById(R.id.iv_download_animotor);
		groupListView = (XListView) findViewById(R.id.group_list);
		headerView = LayoutInflater.from(context).inflate(
				R.layout.search_common, null);
		searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);

		
		// The search header sits inside the list, so it scrolls with the groups.
		groupListView.addHeaderView(headerView);
		groupListView.setXListViewListener(this);
		
		groupListView.setPullLoadEnable(true);
		groupListView.setPullRefreshEnable(true);
		
		// Starts empty. handleMessage swaps in each successful result through setItems.
		groups = new ArrayList();
		adapter = new GroupListAdapter(this, groups);
		groupListView.setAdapter(adapter);
		
		groupListView
				.setOnItemClickListener(new GroupListItemClickListener(this));
		groupListView
				.setOnCreateContextMenuListener(new GroupListContextMenuListener(this));
	}

	@Override
	public void initViews() {
		isUpdateFromNet = getIntent().getBooleanExtra("isUpdateFromNet", false);

		ImageView addNew = (ImageView) findViewById(R.id.iv_right_image_option);
		addNew.setBackgroundResource(R.drawable.n_group_add);
		setTitleText("群组");

		registerTokenReceiver();

		initGroupList();
	}

	/** Shows the no-groups hint while the list is empty. */
	void refreshEmptyState() {
		// Counts only the adapter's groups; the search header is attached to the list view, not to
		// this adapter.
		findViewById(R.id.no_result).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void initListeners() {

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case requestCodeAlt:
			GroupResult returnedGroupList = (GroupResult) msg.obj;
			// Codes 0 and 3 both replace the items. For example, a result with code 3 and four
			// groups shows those four, while any other code keeps the old items and shows a toast.
			if (returnedGroupList.getCode() == 0
					|| returnedGroupList.getCode() == 3) {
				adapter.setItems((List) returnedGroupList.getData());
			} else {
				showLongToast(GroupErrorMessages.getErrorMessage(returnedGroupList.getCode()));
			}
			// Runs whatever the code, so a failed result still calls stopRefresh.
			groupListView.stopRefresh();
			break;
		// Handled the same way as above, but without calling stopRefresh.
		case requestCode:
			GroupResult res = (GroupResult) msg.obj;
			if (res.getCode() == 0 || res.getCode() == 3) {
				adapter.setItems((List) res.getData());
			} else {
				showLongToast(GroupErrorMessages.getErrorMessage(res.getCode()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void cleanUp() {
	}

	@Override
	public void onClickEvent(View view) {

		if (view.getId() == R.id.ll_group_setting) {
			Intent intent = new Intent(GroupListActivity.this,
					AddGroupActivity.class);

			startActivity(intent);
		} else if (view == rightImageLayout) {
			Intent intent = new Intent(GroupListActivity.this,
					AddGroupActivity.class);
			startActivity(intent);
		} else if (view == searchLayout) {
			SearchDialogHelper.getInstance(context).show(5, null);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with result 200 redraws the list. The edit screen started from the
		// context menu uses 259, which no case here matches.
		switch (requestCode) {
		case 100:
			if (resultCode == 200)
				adapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
 


	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int currentItemIndex = menuInfo.position;
		// Looks the row up through the list view's own adapter, using the position from the
		// context-menu info.
		GroupEntry group = (GroupEntry) groupListView.getAdapter().getItem(
				currentItemIndex);

		Intent intent = new Intent();
		switch (item.getItemId()) {
		case 258:
			confirmLeaveOrDissolve(group);
			break;
		case 257:// 编辑
			Intent editIntent = new Intent(GroupListActivity.this,
					EditGroupActivity.class);
			editIntent.putExtra("groupName", group.getGroupName());
			editIntent.putExtra("groupId", group.getGroupId());
			editIntent.putExtra("groupIconUrl", group.getGroupIconUrl());
			startActivityForResult(editIntent, 259);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.group_list:
			Intent intent = new Intent(GroupListActivity.this,
					AddGroupActivity.class);

			startActivity(intent);
			break;
		case R.id.menu_search:
			SearchDialogHelper.getInstance(context).show(5, null);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		
		// Pull-to-refresh entry point. It passes true where the other two getGroups calls pass
		// false, and reports through GroupListRefreshCallback.
		ContactGroupManager.getInstance().getGroups(
				context, true, AppConfig.getPhone(context),
		                new GroupListRefreshCallback(this));
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onResume() {
		// Every resume turns pull-to-load-more off and keeps pull-to-refresh on, overriding what
		// initGroupList set.
		groupListView.setPullLoadEnable(false);
		groupListView.setPullRefreshEnable(true);
		super.onResume();
		// Loads the groups again on every return to this screen; needs groupListView already
		// assigned by initGroupList.
		loadGroupList();

	}
	
}
