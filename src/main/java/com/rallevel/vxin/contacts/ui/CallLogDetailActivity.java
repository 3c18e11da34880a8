/*
 * Shows the history for one call record passed as the "appCallLog" extra, using one of two
 * layouts: a single contact, or a multi-party call when the record's type is "3". initViews wires
 * only the views of the chosen layout and loads every stored record with the same number through
 * CallLogDao into a CallLogAdapter. For multi-party calls it also parses the participant string
 * into members and icons. onClickEvent then sends taps to calling, SMS, chat, invites, deletion,
 * renaming, restarting the conference or creating a group chat, reading the fields that initViews
 * set up.
 */
package com.rallevel.vxin.contacts.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.adapter.CallLogAdapter;
import com.rallevel.vxin.contacts.store.CallLogDao;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ContactUtils;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CallLogDetailActivity extends BaseActivity {


	private LinearLayout personalLayout;
	private LinearLayout companyNameLayout, phoneLayout, smsLayout, msgLayout;
	private LinearLayout notInstalledLayout, notInstalledPhoneLayout, notInstalledSmsLayout;
	private RelativeLayout conferenceLayout;
	private LinearLayout companyPhoneLayout, companyMsgLayout, installedLayout;

	TextView companyNameText;
	private TextView nameText, telText;
	ImageView delLogButton, delCompanyLogButton;
	private ListView callLogList, callLogListView;
	
	private LinearLayout inviteLayout;
	private RelativeLayout userInfoLayout;

	private CircleImageView headImage;
	private EditText nameEdit;

	CallLogAdapter callLogAdapter;
	CallLogDao callLogDao;
	
	/**
	 * Record being shown; initViews calls methods on it and on its type without a null check, so
	 * the extra must be present and the type non-null.
	 */
	com.rallevel.vxin.contacts.bean.CallRecord callLog;
	/**
	 * Set only in the multi-party branch: members holds each "name_type_tel" entry of p_info, and
	 * icons holds the number from the same index. The click cases that read members are reached
	 * only from views wired in that branch.
	 */
	String[] members, icons;
	private GridView iconGrid;
	Dialog dialog = null;
	/**
	 * selectedNames is rebuilt on every group-chat tap; contactName and contactTel are the values
	 * the single-contact actions use.
	 */
	String selectedNames = "", contactName, contactTel;

	@SuppressLint("NewApi")
	@Override
	public void initViews() {
		setTitleText("通话详情");
		rightImageLayout.setVisibility(View.GONE);

		callLog = (com.rallevel.vxin.contacts.bean.CallRecord) getIntent().getSerializableExtra("appCallLog");
		personalLayout = (LinearLayout) findViewById(R.id.ll_personal);
		conferenceLayout = (RelativeLayout) findViewById(R.id.ll_conference);
		contactTel = callLog.getTel();
		callLogDao = new CallLogDao(context);
		// Both branches show this same list; when it is empty the delete button becomes INVISIBLE,
		// which keeps its space in the layout.
		LinkedList<com.rallevel.vxin.contacts.bean.CallRecord> appCallLogs = callLogDao.queryCallLogsByTel(contactTel);
		// Type "3" selects the multi-party layout; any other value is treated as a single contact.
		if (!callLog.getType().equals("3")) {//不是多人
			personalLayout.setVisibility(View.VISIBLE);
			contactName = callLog.getName();
            userInfoLayout = (RelativeLayout)findViewById(R.id.rl_u_info);
			userInfoLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setOnClickListener(this);
			nameText = (TextView) findViewById(R.id.txt_name);
			telText = (TextView) findViewById(R.id.txt_tel);
			

			headImage = (CircleImageView) findViewById(R.id.iv_head);
			callLogListView = (ListView) findViewById(R.id.lv_call_log_list);
			installedLayout = (LinearLayout) findViewById(R.id.ll_isinstall);
			phoneLayout = (LinearLayout) findViewById(R.id.c_d_phone);
			smsLayout = (LinearLayout) findViewById(R.id.c_d_sms);
			msgLayout = (LinearLayout) findViewById(R.id.c_d_msg);

			phoneLayout.setOnClickListener(this);
			smsLayout.setOnClickListener(this);
			msgLayout.setOnClickListener(this);

			notInstalledLayout = (LinearLayout) findViewById(R.id.ll_noinstall);
			notInstalledPhoneLayout = (LinearLayout) findViewById(R.id.c_d_ni_phone);
			notInstalledSmsLayout = (LinearLayout) findViewById(R.id.c_d_ni_sms);
			inviteLayout = (LinearLayout) findViewById(R.id.c_d_ni_invite);

			notInstalledPhoneLayout.setOnClickListener(this);
			notInstalledSmsLayout.setOnClickListener(this);
			inviteLayout.setOnClickListener(this);
			
			delLogButton = (ImageView) findViewById(R.id.iv_del_call_log);
			delLogButton.setOnClickListener(this);
			nameText.setText(contactName);
			telText.setText(contactTel);
			//没有姓名时显示号码
			if(StringUtils3.isEmpty(nameText.getText().toString())){
				nameText.setText(contactTel);
			}

			// When isInList returns 1, the screen shows the app-user actions and loads the card
			// photo for the number. Any other result shows the default head and the call, SMS and
			// invite actions instead.
			if (ContactUtils.isInList(ContactUtils.collectContacts(context), callLog.getTel()) == 1) {
				headImage.setTag(contactTel);
				new PersonalCardLoader(context, headImage, null, contactTel).loadCard();
				installedLayout.setVisibility(View.VISIBLE);
			} else {
				headImage.setImageResource(R.drawable.n_default_head);
				notInstalledLayout.setVisibility(View.VISIBLE);
			}

			delLogButton.setOnClickListener(this);
			callLogAdapter = new CallLogAdapter(context);
			callLogListView.setAdapter(callLogAdapter);
			if (appCallLogs.isEmpty())
				delLogButton.setVisibility(View.INVISIBLE);
			callLogAdapter.setData(appCallLogs);

			// Single-contact rows get CallLogMenuListener for their long-press menu, while the
			// multi-party list below uses CallLogDeleteListener.
			registerForContextMenu(callLogListView);
			callLogListView.setOnCreateContextMenuListener(new CallLogMenuListener(CallLogDetailActivity.this));

		} else {// 多人通话的通话记录
			companyNameLayout = (LinearLayout) findViewById(R.id.ll_c_name);
			companyNameLayout.setOnClickListener(this);
			companyNameText = (TextView) findViewById(R.id.tv_c_name);
			companyNameText.setText(callLog.getName());
			companyPhoneLayout = (LinearLayout) findViewById(R.id.ll_c_gphone);
			companyMsgLayout = (LinearLayout) findViewById(R.id.ll_c_gmsg);
			delCompanyLogButton = (ImageView) findViewById(R.id.iv_del_c_call_log);
			callLogList = (ListView) findViewById(R.id.lv_call_c_log_list);
			
			companyPhoneLayout.setOnClickListener(this);
			companyMsgLayout.setOnClickListener(this);
			// p_info is comma separated. Each member entry is "name_type_tel"; the icons are the
			// members' numbers.
			members = callLog.getPInfo().split(",");
			icons = new String[members.length];
			for (int i = 0; i < members.length; i++) {
				// Each entry needs at least two underscores: "Ann_1_5551234" yields icon
				// "5551234", while an entry with fewer parts throws
				// ArrayIndexOutOfBoundsException. An empty p_info splits into one empty entry and
				// throws the same way.
				icons[i] = members[i].split("_")[2];
			}

			conferenceLayout.setVisibility(View.VISIBLE);
			// Must run after icons is filled, because the grid sizes itself from icons.length.
			setUpIconGrid();

			delCompanyLogButton.setOnClickListener(this);
			callLogAdapter = new CallLogAdapter(context);
			callLogList.setAdapter(callLogAdapter);
			if (appCallLogs.isEmpty()) {
				delCompanyLogButton.setVisibility(View.INVISIBLE);
			}
			callLogAdapter.setData(appCallLogs);

			registerForContextMenu(callLogList);
			callLogList.setOnCreateContextMenuListener(new CallLogDeleteListener(CallLogDetailActivity.this));
		}
		applyTitleBarStatus(this);
	}
	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHandleMessage(Message message) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.call_log_detail;
	}

	@Override
	public void onClickEvent(View v) {
		// Views from both layouts share this switch; each id arrives only from the branch of
		// initViews that set its listener.
		switch (v.getId()) {
		case R.id.rl_u_info:
			// Converts the record into the library CallRecord that CardShowActivity receives.
			// Remark carries the number, location the name and callType the install flag, which
			// must be numeric text or parseInt throws.
			CallRecord compayContact = new CallRecord();
			compayContact.setRemark(callLog.getTel());
			compayContact.setLocation(callLog.getName());
			compayContact.setCallType(Integer.parseInt(callLog.getInstall()));
			Intent cardInfo = new Intent(context,CardShowActivity.class);
			cardInfo.putExtra("compayContact", compayContact);
			cardInfo.putExtra("cardType", "common");
			startActivity(cardInfo);
			break;
		case R.id.iv_del_call_log:
		case R.id.iv_del_c_call_log:
			// Both delete buttons open the same confirmation; ClearCallLogClickListener handles
			// confirm and DismissDialogClickListener handles cancel.
			dialog = DialogUtils.showAlertDialog(context,
					"提示",
					"确定删除所有通话记录吗？",
					"确定",
					"取消",
					new ClearCallLogClickListener(CallLogDetailActivity.this),
					new DismissDialogClickListener(CallLogDetailActivity.this));
			break;
		case R.id.c_d_phone:
		case R.id.c_d_ni_phone:
			// ACTION_CALL places the call immediately instead of opening the dialer, so the app
			// needs the CALL_PHONE permission.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + contactTel));
			startActivity(phoneIntent);
			break;
		case R.id.c_d_sms:
		case R.id.c_d_ni_sms:
			//短信
			ShareUtils.sendSms(Uri.parse("smsto://" + contactTel), context);
			break;
		case R.id.c_d_msg:
				openChat(contactName, contactTel);
			break;
		case R.id.c_d_ni_invite:
			ShareUtils.sendInvite(Uri.parse("smsto://" + contactTel),context);
			break;
		case R.id.ll_c_name:
			String name = callLog.getName();
			// Prefills the input with the current meeting name and hands that old name to
			// RenameMeetingClickListener.
			dialog = DialogUtils.showInputDialog(context, nameEdit, "会议名称", name,
					"确定", "取消",
					new RenameMeetingClickListener(
							CallLogDetailActivity.this, name),
					new CallLogDetailDismissListener(
							CallLogDetailActivity.this));
			break;
		case R.id.ll_c_gphone:
			// Rebuilds the participants from members: "Ann_1_5551234" becomes location "Ann",
			// callType 1, remark "5551234"; a non-numeric type throws NumberFormatException.
			List<CallRecord> temp = new ArrayList<CallRecord>();
			for (int i = 0; i < members.length; i++) {
				String[] aInfo = members[i].split("_");
				CallRecord contactBean = new CallRecord();
				contactBean.setLocation(aInfo[0]);
				contactBean.setCallType(Integer.parseInt(aInfo[1]));
				contactBean.setRemark(aInfo[2]);
				temp.add(contactBean);
			}
			Intent intent = new Intent(context, ConferenceCallActivity.class);
			intent.putExtra("selContacts", (Serializable) temp);
			intent.putExtra("name", callLog.getName());
			intent.putExtra("tel", callLog.getTel());
			startActivity(intent);

			// This screen closes once the conference screen has been launched.
			finish();
			break;
		case R.id.ll_c_gmsg:
			// Cleared first because the field outlives each tap; without this, names from an
			// earlier tap would stay at the front of the new title.
			selectedNames = "";
			List<CallRecord> groupMembers = new ArrayList<CallRecord>();
			for (int i = 0; i < members.length; i++) {
				String[] aInfo = members[i].split("_");
				CallRecord contactBean = new CallRecord();
				contactBean.setLocation(aInfo[0]);
				contactBean.setCallType(Integer.parseInt(aInfo[1]));
				contactBean.setRemark(aInfo[2]);

				groupMembers.add(contactBean);

				selectedNames += contactBean.getLocation() + ",";
			}
			
			// The current user is added last, with callType 1 and their own number, so the group
			// also includes the caller.
			CallRecord contactBean = new CallRecord();
			contactBean.setLocation(AppConfig.getUserName(context));
			contactBean.setCallType(1);
			contactBean.setRemark(AppConfig.getPhone(context));

			groupMembers.add(contactBean);
			selectedNames += contactBean.getLocation();
			
			// The group title is cut to 10 characters: "Ann,Bob,Carol,Me" (16 characters) becomes
			// "Ann,Bob,Ca".
			selectedNames = selectedNames.toString().length() > 10 ? selectedNames.substring(0, 10) : selectedNames;
			ChatCreateCallback chatBack = new ChatCreateCallback(CallLogDetailActivity.this);
			// The outcome of creating the group is handled by ChatCreateCallback.
			ContactGroupManager.getInstance().addGroup(context, selectedNames, "", groupMembers, null, chatBack);


			break;

		default:
			break;
		}

	}

	/**
	 * Falls back to contactName when no name is given, then records the peer in
	 * ContactSelection.selectedMembers keyed by name, so an entry with the same name replaces the
	 * earlier one. It broadcasts "closeActivityFlag" before opening the chat as session type 0
	 * with the number as address.
	 */
	private void openChat(String name, String tel) {
		if(TextUtils.isEmpty(name))name=contactName;
		CallRecord temp = new CallRecord();
		temp.setLocation(name);
		temp.setRemark(tel);
		
		ContactSelection.selectedMembers.put(name, temp);
		sendBroadcast(new Intent("closeActivityFlag"));
		Intent startIntent = new Intent(CallLogDetailActivity.this, MessageChatActivity.class);
		startIntent.putExtra("contactName", name);
		startIntent.putExtra("sessionType", 0);
		startIntent.putExtra("contactAddress", tel);
		startActivity(startIntent);
	}
	/**
	 * Lays the member icons out as a single row: each icon gets its own column 60 dp wide, and the
	 * grid is as wide as all columns together. At density 1.5 with 4 icons, the grid is 360 px and
	 * each column 90 px; the 5 px spacing is not scaled by density.
	 */
	private void setUpIconGrid() {
		iconGrid = (GridView) findViewById(R.id.gv_icons);
		int itemCount = icons.length;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		// setlayout
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (60 * itemCount * density), LinearLayout.LayoutParams.FILL_PARENT);
		iconGrid.setLayoutParams(params);
		// item宽度
		int width = (int) (60 * density);
		// item两边间隔
		int hpadding = 5;
		iconGrid.setColumnWidth(width);
		// 设置横向间距
		iconGrid.setHorizontalSpacing(hpadding);
		// NO_STRETCH keeps every column at the set width instead of spreading the columns over
		// spare space.
		iconGrid.setStretchMode(GridView.NO_STRETCH);
		// 设置列的数量
		iconGrid.setNumColumns(itemCount);
		iconGrid.setAdapter(new CallDetailIconAdapter(this));
	}
	@Override
	public void releaseResources() {

	}

	@Override
	public void cleanUp() {

	}

}
