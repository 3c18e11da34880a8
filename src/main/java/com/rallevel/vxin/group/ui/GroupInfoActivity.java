/*
 * Shows one group's profile screen from the GroupEntry passed in the "group" extra, and sends taps
 * on its rows, head icons and popup menu to the screens that act on that group. initViews copies
 * the entry's fields. bindViews then wires the views and asks ContactGroupManager whether the
 * current phone number is a member of the group; that answer is stored in isAdmin and decides
 * which popup layout showMenu builds. Later group data arrives through callback objects that are
 * handed this activity, and onResume asks for a refresh every time the screen comes back. Child
 * screens started with request code 100 report back through onActivityResult, and a RESULT_OK from
 * a child becomes this screen's own RESULT_OK when the user backs out.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.PopupWindowFactory;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.location.activity.AssetWenjianActivity;
import com.rallevel.vxin.location.activity.AssetXiangceActivity;
import com.rallevel.vxin.location.activity.GroupAdvListActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;

public class GroupInfoActivity extends BaseActivity {

	/**
	 * Raw list whose entries the code casts to CallRecord. bindViews replaces it with an empty
	 * list, and the whole list is passed to the chat screen and to the contact picker.
	 */
	ArrayList members = null;

	/**
	 * Empty until initViews copies it from the group entry. bindViews and the manager calls below
	 * read it, so it must be set before them.
	 */
	String groupId = "";// 群组ID
	String groupName = "";
	String groupIconUrl;// 群组头像名字
	String remark = "";
	private String postId;

	private LinearLayout dynamicLayout;
	private LinearLayout commentLayout;
	private LinearLayout fileLayout;
	private LinearLayout albumLayout;
	private LinearLayout meetingCallLayout;
	private LinearLayout chatLayout;
	private LinearLayout addMemberLayout;
	private LinearLayout memberLayout;
	CircleImageView groupIconView;
	private CircleImageView headIcon1;
	private CircleImageView headIcon2;
	private CircleImageView headIcon3;
	private CircleImageView headIcon4;
	private CircleImageView headIcon5;
	private CircleImageView headIcon6;

	TextView memberCountText;
	TextView remarkText;
	private TextView createTimeText;
	ContactSelection pickerPanel;
	/** The picker's listener, told when the picked members were added. */
	DialogCallback sharedHelper;
	boolean needRefresh;
	GroupEntry group;
	private PopupWindow menuPopup;
	AlertDialog dialog;

	/**
	 * Set only when a child screen returns RESULT_OK. onBackPressed turns it into this screen's
	 * own RESULT_OK.
	 */
	private boolean dataChanged = false;

	/**
	 * True when the int extra "isUpdateFromNet" is non-zero. A value of 0, or a missing extra,
	 * gives false.
	 */
	private boolean updateFromNet = false;

	/**
	 * Filled in bindViews from isGroupMember for the current phone number. It stays false until
	 * then, so any earlier read picks the member menu layout.
	 */
	private boolean isAdmin = false;

	/**
	 * 创建一个被选中的群成员列表，作为会议添加人员列表预加载数据
	 */
	ArrayList selectedMembers = new ArrayList();

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_info;
	}

	@Override
	public void initViews() {
		needRefresh = true;
		updateFromNet = (getIntent().getIntExtra("isUpdateFromNet", 0) == 0) ? false
				: true;
		// Requires the caller to put a GroupEntry under "group". A missing extra leaves group
		// null, and the next line throws.
		group = (GroupEntry) getIntent().getSerializableExtra("group");
		// These copies must come before bindViews, which uses groupId for both the membership
		// query and the local clear.
		groupId = group.getGroupId();
		groupName = group.getGroupName();
		groupIconUrl = group.getGroupIconUrl();
		remark = group.getRemark();
		postId = group.getPostId();

		// Must run before showMenu, because bindViews sets isAdmin and showMenu uses that flag to
		// pick the popup layout.
		bindViews();
		setTitleText(groupName);
		rightImageView.setBackgroundResource(R.drawable.actionbar_more_icon);
		showMenu();

		// An empty remark and the literal text "null" both show as 无. For example, remark "null"
		// displays 无, while remark "abc" displays abc.
		remarkText.setText(!TextUtils.isEmpty(remark) && !"null".equals(remark) ? remark
				: "无");

		// Uses the same empty-or-"null" test as the remark. When the test matches, the row is
		// hidden rather than shown blank.
		if (TextUtils.isEmpty(group.getCreateTime())
				|| "null".equals(group.getCreateTime())) {
			createTimeText.setVisibility(View.GONE);
		} else {
			createTimeText.setVisibility(View.VISIBLE);
			createTimeText.setText("创建于" + group.getCreateTime());
		}
		// The icon URL is appended to ApiUrls.portalUrl and also used to derive the cache path. An
		// empty URL skips loading and leaves the view as the layout set it.
		if (!StringUtils2.isEmpty(groupIconUrl)) {
			HeadImageLoader.displayHeadImage(
					context,
					ApiUrls.portalUrl + groupIconUrl,
					HeadImageLoader.getCacheFilePath(groupIconUrl),
					groupIconView,
					null,
					Integer.valueOf(R.drawable.default_group_img));
		}
	}

	/**
	 * Picks one of two popup layouts from isAdmin. isAdmin must already hold the membership
	 * result, or the second layout is always used.
	 */
	private void showMenu() {
		if (isAdmin) {
			// 群主
			menuPopup = PopupWindowFactory.createPopupWindow(context,
					R.layout.n_groupinfo_menu_layout1, this);
		} else {
			// 群成员
			menuPopup = PopupWindowFactory.createPopupWindow(context,
					R.layout.n_groupinfo_menu_layout2, this);
		}

	}

	@SuppressLint("NewApi")
	private void bindViews() {
		memberCountText = (TextView) findViewById(R.id.tv_group_member_count);
		remarkText = (TextView) findViewById(R.id.tv_group_remark);
		createTimeText = (TextView) findViewById(R.id.tv_create_time);
		dynamicLayout = (LinearLayout) findViewById(R.id.ll_group_dynamic);
		commentLayout = (LinearLayout) findViewById(R.id.ll_group_comment);
		fileLayout = (LinearLayout) findViewById(R.id.ll_group_file);
		albumLayout = (LinearLayout) findViewById(R.id.ll_group_album);
		meetingCallLayout = (LinearLayout) findViewById(R.id.ll_meetting_call);
		chatLayout = (LinearLayout) findViewById(R.id.ll_group_chat);
		addMemberLayout = (LinearLayout) findViewById(R.id.ll_add_member);
		memberLayout = (LinearLayout) findViewById(R.id.ll_group_member);
		groupIconView = (CircleImageView) findViewById(R.id.civ_group_icon);
		headIcon1 = (CircleImageView) findViewById(R.id.civ_head_icon1);
		headIcon2 = (CircleImageView) findViewById(R.id.civ_head_icon2);
		headIcon3 = (CircleImageView) findViewById(R.id.civ_head_icon3);
		headIcon4 = (CircleImageView) findViewById(R.id.civ_head_icon4);
		headIcon5 = (CircleImageView) findViewById(R.id.civ_head_icon5);
		headIcon6 = (CircleImageView) findViewById(R.id.civ_head_icon6);

		memberLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		fileLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		meetingCallLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		addMemberLayout.setOnClickListener(this);
		// showMemberHeads never fills the sixth head icon; onClickEvent treats it as a second
		// add-member button.
		headIcon6.setOnClickListener(this);

		members = new ArrayList();
		memberCountText.setText(members.size() + "人");

		isAdmin = ContactGroupManager.getInstance().isGroupMember(context,
				groupId, AppConfig.getPhone(context));

		ContactGroupManager.getInstance().clearGroupLocal(context, groupId,
				new GroupCountRefreshCallback(this));

	}

	/**
	 * Makes the same request that onActivityResult makes after a child returns RESULT_OK.
	 * MemberListCallback receives the result.
	 */
	final void fetchGroupMembers() {

		ContactGroupManager.getInstance().getGroupMembers(context, groupId,
				false, new MemberListCallback(this));

	}

	/**
	 * Blanks the first five head icons, then fills one icon per member in list order, using the
	 * member's remark as both the tag and the card key. Trace: with 3 members, icons 1 to 3 load
	 * cards and icons 4 and 5 stay transparent. With 8 members, icons 1 to 5 are filled and the
	 * loop stops at i = 5.
	 */
	final void showMemberHeads() {

		// 显示前五个群成员头像
		headIcon1.setImageResource(R.drawable.n_transparent);
		headIcon2.setImageResource(R.drawable.n_transparent);
		headIcon3.setImageResource(R.drawable.n_transparent);
		headIcon4.setImageResource(R.drawable.n_transparent);
		headIcon5.setImageResource(R.drawable.n_transparent);

		for (int i = 0; i < members.size(); i++) {
			if (i == 0) {
				headIcon1.setTag(((CallRecord) members.get(i)).getRemark());
				new PersonalCardLoader(context, headIcon1, null,
						((CallRecord) members.get(i)).getRemark()).loadCard();
			}
			if (i == 1) {
				headIcon2.setTag(((CallRecord) members.get(i)).getRemark());
				new PersonalCardLoader(context, headIcon2, null,
						((CallRecord) members.get(i)).getRemark()).loadCard();
			}
			if (i == 2) {
				headIcon3.setTag(((CallRecord) members.get(i)).getRemark());
				new PersonalCardLoader(context, headIcon3, null,
						((CallRecord) members.get(i)).getRemark()).loadCard();
			}
			if (i == 3) {
				headIcon4.setTag(((CallRecord) members.get(i)).getRemark());
				new PersonalCardLoader(context, headIcon4, null,
						((CallRecord) members.get(i)).getRemark()).loadCard();
			}
			if (i == 4) {
				headIcon5.setTag(((CallRecord) members.get(i)).getRemark());
				new PersonalCardLoader(context, headIcon5, null,
						((CallRecord) members.get(i)).getRemark()).loadCard();
			}
			// Reached first at the sixth member, since only five head slots take members.
			if (i > 4) {
				break;
			}
		}
	}

	/**
	 * 开始会议
	 */
	private void startMeetingCall() {
		// Opens the group member picker with ConferenceSelectListener handling the choice. The
		// same selectedMembers instance is passed on every call.
		ContactSelection.openGroupMemberPicker(context, group,
				new ConferenceSelectListener(this), false, false,
				selectedMembers, true, 8);
	}

	/**
	 * Asks the manager for the group's name data. GroupInfoLoadCallback receives the result.
	 */
	final void fetchGroupDetails() {
		ContactGroupManager.getInstance().getGroupName(
				context, groupId,
				new GroupInfoLoadCallback(this));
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
	public void cleanUp() {

	}

	/**
	 * Called from every onResume, so coming back from any child screen triggers a reload, which
	 * GroupInfoReloadCallback handles.
	 */
	public void refreshGroupInfo() {
		ContactGroupManager.getInstance().refreshGroupInfo(
				context, groupId,
				new GroupInfoReloadCallback(this));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; -1 is Activity.RESULT_OK. For
		// example, a child returning RESULT_OK sets dataChanged and reloads the members. A result
		// of 200 passes RESULT_OK up and closes this screen, and 1000 just closes it.
		switch (resultCode) {
		case -1:
			dataChanged = true;
			// 刷新成员数
			ContactGroupManager.getInstance().getGroupMembers(context, groupId,
					false, new MemberListCallback(this));
			break;
		case 200:
			setResult(RESULT_OK);
			finish();
			break;
		case 300:
			// A result of 300 closes this screen only when the child was started with request 100,
			// and then reports 200 to the caller. Every startActivityForResult in this class uses
			// 100.
			if (requestCode == 100) {
				setResult(200);
				finish();
			}
			break;
		case 1000:
			finish();
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {

		// Each popup item dismisses the popup before acting.
		if (view.getId() == R.id.ll_edit_group) {// 编辑群信息

			// 修改群组
			menuPopup.dismiss();
			Intent editIntent = new Intent(GroupInfoActivity.this,
					EditGroupActivity.class);
			editIntent.putExtra("groupName", groupName);
			editIntent.putExtra("groupId", groupId);
			editIntent.putExtra("groupIconUrl", groupIconUrl);
			editIntent.putExtra("groupRemark", remark);
			editIntent.putExtra("back_title", "群资料");
			startActivityForResult(editIntent, 100);
			return;

		} else if (view.getId() == R.id.ll_person_setting) {

			// 修改个人群设置
			menuPopup.dismiss();
			// Looks for the member whose package name equals 我 and takes its location as the
			// nickname. If no entry matches, or members is still empty, the settings screen gets
			// an empty nickname and a null contact.
			CallRecord contact = null;
			String nickname = "";
			for (Object entry : members) {
				CallRecord member = (CallRecord) entry;
				if ("我".equals(member.getPackageName())) {
					nickname = member.getLocation();
					contact = member;
					break;
				}
			}
			Intent personalIntent = new Intent(GroupInfoActivity.this,
					GroupPersonalSettingActivity.class);
			personalIntent.putExtra("groupId", groupId);
			personalIntent.putExtra("nickname", nickname);
			personalIntent.putExtra("mContact", contact);
			personalIntent.putExtra("back_title", "群资料");
			startActivityForResult(personalIntent, 100);
			return;

		} else if (view.getId() == R.id.ll_exit_group) {// 退出群组
			menuPopup.dismiss();
			String msgText = "您确定要退出群组吗？";
			// This branch only shows the dialog and keeps it in the dialog field. The two
			// listeners act on the user's answer.
			dialog = DialogUtils.showAlertDialog(context, "提示", msgText, "确定",
					"取消", new QuitGroupClickListener(this),
					new CancelDialogListener(this));

		} else if (view.getId() == R.id.ll_dissolve_group) {// 解散群组
			menuPopup.dismiss();
			String msgText = "您确定要解散群组吗？";
			dialog = DialogUtils.showAlertDialog(context, "提示", msgText, "确定",
					"取消", new DissolveGroupClickListener(this),
					new DismissDialogListener(this));

			return;

		} else if (view == rightImageLayout) {

			// The more icon toggles the popup, placing it 10 dp left and 4 dp up from the normal
			// drop-down position under the icon.
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();// 关闭
			} else {
				menuPopup.showAsDropDown(rightImageLayout,
						-DimenUtils.dpToPx(10), -DimenUtils.dpToPx(4));// 显示
			}

		} else if (view.getId() == R.id.ll_meetting_call) {
			// 开始会议
			startMeetingCall();

		} else if (view.getId() == R.id.ll_group_chat) {
			Intent intent = new Intent(GroupInfoActivity.this,
					MessageChatActivity.class);
			// Passes the group id as the session id and the current members list as contacts.
			intent.putExtra("sessionId", groupId);
			intent.putExtra("contactName", groupName);
			intent.putExtra("sessionType", 1);
			intent.putExtra("contacts", members);
			intent.putExtra("groupIconUrl", groupIconUrl);
			startActivity(intent);
			return;

		} else if (view.getId() == R.id.civ_head_icon6
				|| view.getId() == R.id.ll_add_member) {

			// Both the sixth head icon and the add-member row open the system contact picker with
			// the current members list. AddMembersSelectListener handles the choice.
			ContactSelection.openSysContactPicker(context,
					new AddMembersSelectListener(this), true, false, members, false,
					100);

		} else if (view.getId() == R.id.ll_group_dynamic) {
			Intent intent = new Intent(GroupInfoActivity.this,
					DynamicActivity.class);
			intent.putExtra("type", -1);
			intent.putExtra("groupId", groupId);
			intent.putExtra("typename", "group");
			intent.putExtra("groupName", groupName);
			intent.putExtra("postId", postId);
			intent.putExtra("groupIconUrl", groupIconUrl);
			intent.putExtra("groupremark", group.getRemark());
			intent.putExtra("gcreatetime", group.getCreateTime());
			intent.putExtra("creator", group.getCreator());
			intent.putExtra("creatormobile", group.getCreatorMobile());
			intent.putExtra("back_title", "群资料");
			startActivity(intent);
			return;

		} else if (view.getId() == R.id.ll_group_comment) {
			Intent intent = new Intent(GroupInfoActivity.this,
					GroupAdvListActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("creatormobile", group.getCreatorMobile());
			intent.putExtra("back_title", "群资料");
			startActivity(intent);
			return;

		} else if (view.getId() == R.id.ll_group_file) {
			// AssetXiangceActivity ，ll_group_file：AssetWenjianActivity
			Intent intent = new Intent(GroupInfoActivity.this,
					AssetWenjianActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("postId", postId);
			intent.putExtra("creatormobile", group.getCreatorMobile());
			intent.putExtra("back_title", "群资料");
			startActivity(intent);
			return;
		} else if (view.getId() == R.id.ll_group_album) {
			// AssetXiangceActivity ，ll_group_file：AssetWenjianActivity
			Intent intent = new Intent(GroupInfoActivity.this,
					AssetXiangceActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("postId", postId);
			intent.putExtra("creatormobile", group.getCreatorMobile());
			intent.putExtra("back_title", "群资料");
			startActivity(intent);
			return;
		}

		else if (view.getId() == R.id.ll_group_member) {
			// Started for a result with request 100, so its result code goes through
			// onActivityResult above.
			Intent intent = new Intent(this, GroupMemberActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("back_title", "群资料");
			startActivityForResult(intent, 100);
		}

	}

	// 重写onResume方法
	@Override
	protected void onResume() {
		super.onResume();
		refreshGroupInfo();

		// After each resume, posts a NoOpRunnable holding this activity to delayHandler, to run
		// 100 ms later.
		delayHandler.postDelayed(new NoOpRunnable(this), 100);
	}

	/**
	 * Created when the activity is constructed, so it is bound to the looper of the main thread,
	 * where Android builds activities.
	 */
	private Handler delayHandler = new Handler();

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onBackPressed() {
		// Only a RESULT_OK from a child, recorded in dataChanged, makes this screen return
		// RESULT_OK. Otherwise the result stays as set earlier, or the default RESULT_CANCELED.
		if (dataChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

}
