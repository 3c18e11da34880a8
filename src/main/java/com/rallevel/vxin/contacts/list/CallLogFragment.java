package com.rallevel.vxin.contacts.list;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.clock.scf.xin.R;
import com.rallevel.vxin.sipcall.activity.DialerActivity;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.contacts.task.CallLogSyncTask;
import com.rallevel.vxin.contacts.task.ContactLoader;
import com.rallevel.vxin.recent.adapter.CallLogAdapter;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.search.SearchDialogHelper;
import com.rallevel.vxin.utils.executor.TaskExecutor;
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

	private boolean loaded;

	@Override
	protected int getLayoutId() {
		return R.layout.n_main_call_layout;
	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case msgLoadList:
			callLogAdapter.replaceItems((List) msg.obj);

			new CallLogSyncTask(context, null)
					.execute(new Void[0]);
			System.out.println("sunshine+"+System.currentTimeMillis());

			break;
		case msgRefresh:
			callLogAdapter.replaceItems((List) msg.obj);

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

		titleView.setText("通话");

		titleBarLayout.setVisibility(View.GONE);
		leftImageLayout.setVisibility(View.VISIBLE);
		leftTextLayout.setVisibility(View.GONE);
		rightImageLayout.setVisibility(View.GONE);
		rightTextLayout.setVisibility(View.VISIBLE);
		leftImageView.setBackgroundResource(R.drawable.n_keypad);
		rightTextView.setText("编辑");
		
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
	protected void initData() {
		callLogReceiver = new CallLogUpdateReceiver(this);
		IntentFilter callLogUpdateFilter = new IntentFilter(
				"com.rallevel.vxin.contacts.calllog.update");
		context.registerReceiver(callLogReceiver, callLogUpdateFilter);

	}

	@Override
	protected void releaseResources() {
		if (callLogReceiver != null) {
			context.unregisterReceiver(callLogReceiver);
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == titleBarLayout) {

		} else if (v == leftImageLayout) {
			startActivity(new Intent(context, DialerActivity.class));
		} else if (v == leftTextLayout) {
			if (callLogAdapter.getSelectedNames().isEmpty()) {
				showToast("请至少选择一条记录");
			} else {
				dialog = DialogUtils.showAlertDialog(context, "提示","确定清除所选通话记录吗？", "确定", "取消", 
						new DeleteAllCallLogsListener(this),
						new DismissDialogListener(this));

			}
		} else if (v == rightImageLayout) {

		} else if (v == rightTextLayout) {
			if (!callLogAdapter.isEditMode()) {
				callLogAdapter.setEditMode(true);
				rightTextView.setText("取消");
				leftTextLayout.setVisibility(View.VISIBLE);
				leftTextView.setText("清除");
			} else {
				rightTextView.setText("编辑");
				leftTextLayout.setVisibility(View.GONE);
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
			// The pager marks the first tab visible before the fragment is attached, when context
			// is still unset, so the loader reads the database through the application.
			TaskExecutor.getInstance().execute(
					new ContactLoader(handler, GlobalContext.getContext(), msgLoadList,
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
