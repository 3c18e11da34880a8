package com.rallevel.vxin.contacts.list;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.task.CallLogSyncTask;
import com.rallevel.vxin.contacts.task.ContactLoader;
import com.rallevel.vxin.recent.adapter.CallLogAdapter;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.helper.SearchDialogHelper;
import com.rallevel.vxin.utils.task.TaskEngine;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItemClickListener;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
　　* @ClassName: CallLogFragment
　　* @Description: 通话记录页面，主要展示什么时间打了什么电话
　　*
 */
public class CallLogFragment extends BaseFragment {

	CallLogAdapter callLogAdapter;

	private CallLogUpdateReceiver callLogReceiver;

	private final int msgLoadList = 99;
	private final int msgRefresh = 100;
	private final int msgRemove = 102;

	SwipeMenuListView listView;
	Dialog dialog = null;
	ArrayList selectedList = new ArrayList();
	private LinearLayout searchLayout;
	private RelativeLayout meetingLayout;

	private View headerView;

	private int displayMode = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.n_main_call_layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case msgLoadList:
			callLogAdapter.setRecords((List) msg.obj);

			new CallLogSyncTask(context, null)
					.execute(new Void[0]);
			System.out.println("sunshine+"+System.currentTimeMillis());

			break;
		case msgRefresh:
			callLogAdapter.setRecords((List) msg.obj);

			break;
		case msgRemove:
			callLogAdapter.removeRecords((List) msg.obj);

			break;
		}
	}

	@Override
	protected void initViews() {
		listView = (SwipeMenuListView) getView()
				.findViewById(R.id.lv_call_log);

		titleText.setText("通话");

		leftButton.setVisibility(View.GONE);
		dialButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		settingsButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		keypadIcon.setBackgroundResource(R.drawable.n_keypad);
		editText.setText("编辑");
		
		headerView = LayoutInflater.from(context).inflate(
				R.layout.n_main_call_header, null);
		searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
		meetingLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_meetting_call);
		searchLayout.setOnClickListener(this);
		meetingLayout.setOnClickListener(this);

		listView.addHeaderView(headerView);

		callLogAdapter = new CallLogAdapter(context, displayMode);
		listView.setAdapter(callLogAdapter);
		listView.setOnItemClickListener(itemClickListener);

		listView.setMenuCreator(new CallLogMenuCreator(this));
		listView.setOnMenuItemClickListener(menuItemClickListener);
		listView.setOnSwipeListener(new SwipeMenuListener(this));
	}

	@Override
	protected void registerReceiver() {
		callLogReceiver = new CallLogUpdateReceiver(this);
		IntentFilter callLogUpdateFilter = new IntentFilter(
				"com.rallevel.vxin.contacts.calllog.update");
		context.registerReceiver(callLogReceiver, callLogUpdateFilter);

	}

	@Override
	protected void unregisterReceiver() {
		if (callLogReceiver != null) {
			context.unregisterReceiver(callLogReceiver);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == leftButton) {

		} else if (v == dialButton) {
			showTip("拨号盘");
		} else if (v == deleteButton) {
			if (callLogAdapter.getSelectedNames().isEmpty()) {
				showTip("请至少选择一条记录");
			} else {
				dialog = DialogUtils.showAlertDialog(context, "提示","确定清除所选通话记录吗？", "确定", "取消", 
						new DeleteAllCallLogsListener(this),
						new DismissDialogListener(this));

			}
		} else if (v == settingsButton) {

		} else if (v == editButton) {
			if (!callLogAdapter.isEditMode()) {
				callLogAdapter.setEditMode(true);
				editText.setText("取消");
				deleteButton.setVisibility(View.VISIBLE);
				deleteText.setText("清除");
			} else {
				editText.setText("编辑");
				deleteButton.setVisibility(View.GONE);
				callLogAdapter.setEditMode(false);
				callLogAdapter.clearSelection();
				callLogAdapter.notifyDataSetChanged();
			}
		} else if (v == searchLayout) {
			SearchDialogHelper.getInstance(context)
					.show(17, null);

		} else if (v == meetingLayout) {

			startMeeting();

		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new CallLogItemClickListener(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && !loaded) {
			this.loaded = true;
			TaskEngine.getInstance().execute(
					new ContactLoader(handler, context, msgLoadList,
							1, 30, 1));
		}
	}

	SwipeMenuItemClickListener menuItemClickListener = new CallLogMenuItemListener(
			this);

	
	/**   
	 * @Title: startMeeting
	 * @Description: 启动创建会话页面来创建会议
	 * @return: void
	 */
	private void startMeeting() {
		ContactSelection.open(context, new ConferenceSelectCallback(this), false,
				false, selectedList,true,8);
	}

	
}
