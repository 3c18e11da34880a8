/*
 * Side-panel fragment showing a chat session's properties: the member list with group-info and
 * add-member header rows, sound and vibrate switches, album, video and file shortcuts, a
 * leave-group button and a settings entry. Session data arrives through the four-argument
 * constructor or later through updateGroupInfo. onCreateView builds the message helpers, inflates
 * the layout and registers a broadcast receiver. onActivityCreated then adds the list header,
 * attaches the adapter and asks which media types exist. Helper callbacks such as
 * MediaIconUpdateCallback and ContactSelectCallback receive this fragment and work on its
 * package-private fields. A groupType of 0 hides the group-only controls.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.adapter.GroupContactsAdapter;
import com.rallevel.vxin.group.ui.GroupPersonalSettingActivity;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The annotation silences the lint check on the argument constructor. When Android recreates a
 * fragment it uses the empty constructor, so contacts, sessionId and chatGroupId stay unset until
 * updateGroupInfo runs.
 */
@SuppressLint("ValidFragment")
public class GroupSettingFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		XListViewListener {
	private LinearLayout backLayout, rightMenuLayout;
	private TextView titleView;
	ImageView picView;
	ImageView videoView;
	ImageView fileView;
	XListView listView;
	/**
	 * contacts is the list reference the caller passed in. memberList is this fragment's own list
	 * shown by the adapter, refilled from contacts by the constructor and by updateGroupInfo.
	 */
	ArrayList contacts;
	private TextView letterNotice;
	private TextView noResultView;
	private AlphabetScrollBar scrollBar;
	ArrayList memberList = new ArrayList();
	protected ArrayList pendingList;

	GroupContactsAdapter memberAdapter;
	private LinearLayout soundLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout albumLayout;
	private LinearLayout videoLayout;
	private LinearLayout fileLayout;
	private LinearLayout leaveLayout;

	private LinearLayout groupFunctionLayout;

	private RelativeLayout bottomLayout;

	private View groupInfoView;

	/** 群组设置跳转按钮 */
	private ImageView settingButton;

	String newGroupName;
	String chatGroupId = ""; // 根据群ID 查找到对应群ID的ID
	/**
	 * Stays -1 until set. The value 0 hides the group-only controls, and onItemClick handles 1 as
	 * a group. A changed value makes updateGroupInfo rebuild the adapter.
	 */
	int groupType = -1;// 群组类型

	String sessionId;

	MsgController msgController; // 控制器
	MsgChatHandler chatHandler;

	ImageView soundImage;
	ImageView vibrateImage;
	/**
	 * Last values returned by setSoundOrVibrateStatus: 0 shows the switch-on image and 1 the
	 * switch-off image.
	 */
	int soundStatus;
	int vibrateStatus;
	private ProgressDialog progressDialog;
	private MsgDetailsHandler detailsHandler;
	MsgDbDao dbDao;
	private ContactNameResolver mediaHelper;

	DialogCallback groupBean;

	private boolean loaded = false;
	Handler uiHandler = new MessageHandler(this);

	public GroupSettingFragment() {
	}

	public GroupSettingFragment(ArrayList contacts, String chatGroupId,
			int groupType, String sessionId) {
		this.contacts = contacts;
		// Copies the elements into memberList; a null contacts list makes addAll throw
		// NullPointerException.
		this.memberList.addAll(contacts);
		this.chatGroupId = chatGroupId;
		this.groupType = groupType;
		this.sessionId = sessionId;
	}

	private void initViews(View v) {

		backLayout = (LinearLayout) v.findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) v
				.findViewById(R.id.ll_right_image_menu);
		// Hides the back and right-menu controls and sets a fixed title. groupInfoView and the
		// list adapter are set later, in onActivityCreated.
		backLayout.setVisibility(View.INVISIBLE);
		rightMenuLayout.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		titleView.setText("会话属性");

		picView = (ImageView) v.findViewById(R.id.iv_pic);
		videoView = (ImageView) v.findViewById(R.id.iv_video);
		fileView = (ImageView) v.findViewById(R.id.iv_file);

		listView = (XListView) v.findViewById(R.id.xlistView);
		letterNotice = (TextView) v.findViewById(R.id.letter_notice);
		noResultView = (TextView) v.findViewById(R.id.no_resulte);// 无结果View
		scrollBar = (AlphabetScrollBar) v.findViewById(R.id.alphabetscrollbar);

		soundLayout = (LinearLayout) v.findViewById(R.id.ll_notice_sound_bt);
		vibrateLayout = (LinearLayout) v
				.findViewById(R.id.ll_notice_vibrate_bt);
		albumLayout = (LinearLayout) v.findViewById(R.id.ll_group_album_bt);
		videoLayout = (LinearLayout) v.findViewById(R.id.ll_group_video_bt);
		fileLayout = (LinearLayout) v.findViewById(R.id.ll_group_file_bt);
		leaveLayout = (LinearLayout) v.findViewById(R.id.ll_leave_bt);
		settingButton = (ImageView) v.findViewById(R.id.iv_setting_bt);
		groupFunctionLayout = (LinearLayout) v
				.findViewById(R.id.ll_group_function);
		bottomLayout = (RelativeLayout) v.findViewById(R.id.rl_bottom_bg);

		soundImage = (ImageView) v.findViewById(R.id.iv_sound_bg);
		vibrateImage = (ImageView) v.findViewById(R.id.iv_vibrate_bg);

		// 滚动条
		scrollBar.setOnTouchBarListener(new ScrollSelectionListener(this));
		scrollBar.setTextView(letterNotice);

		// 设置监听按钮
		soundLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		fileLayout.setOnClickListener(this);
		leaveLayout.setOnClickListener(this);
		settingButton.setOnClickListener(this);

	}

	/**
	 * 显示相册文件状态（图片）
	 */
	private void loadMediaFlags(final String sessionId, final int mediaType) {
		// Only asks whether media of this type exists for the session, and MediaIconUpdateCallback
		// applies the answer for mediaType. Each call replaces detailsHandler with a new instance.
		detailsHandler = new MsgDetailsHandler(getActivity());
		detailsHandler.getBooleanChatMediaByGroupId(sessionId, mediaType + "",
				new MediaIconUpdateCallback(this, mediaType));
	}

	/**
	 * 显示弹出框
	 * 
	 * @param info
	 */
	void showProgress(String info, boolean isCancel) {
		// Null or empty info falls back to a default wait message.
		if (info == null || info.length() == 0) {
			info = "正在处理，请稍等...";
		}
		// A dialog that is already showing is kept as it is and its text is not changed, so
		// repeated calls do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(getActivity(), "提示", info,
					isCancel, true);
		}
	}

	/**
	 * 取消弹出框
	 */
	final void dismissProgress() {
		// Does nothing when no dialog was ever created or the dialog is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * load 群会话(消息)设置属性选项
	 * 
	 * @param sessionId
	 * @param mediaType
	 */
	private void loadChatMedia(final String sessionId, final int mediaType) {
		// Unlike loadMediaFlags, this fetches the media list itself, and LoadMediaCallback handles
		// it for mediaType.
		detailsHandler = new MsgDetailsHandler(getActivity());
		// 群会话查询
		detailsHandler.getChatMediaByGroupId(sessionId, mediaType + "",
				new LoadMediaCallback(this, mediaType));
	}

	/**
	 * 加载所有的文件
	 */
	public void loadAllMedia() {
		// Types 1, 4 and 5 are the same codes the album, video and file buttons pass in onClick.
		loadMediaFlags(sessionId, 1);
		loadMediaFlags(sessionId, 4);
		loadMediaFlags(sessionId, 5);
	}

	/**
	 * 传递数据进来，更新群信息
	 * 
	 * @param contacts
	 *            联系人
	 * @param chatGroupId
	 *            相对应群的ID
	 * @param groupType
	 *            群类型
	 * @param sessionId
	 *            session会话ID
	 */
	public void updateGroupInfo(ArrayList contacts, String chatGroupId,
			int groupType, String sessionId) {
		// Must run after onActivityCreated, because memberAdapter, listView and groupInfoView are
		// only set there and are dereferenced below.
		this.contacts = contacts;
		this.chatGroupId = chatGroupId;
		this.sessionId = sessionId;
		// Compared before overwriting because GroupContactsAdapter takes groupType when it is
		// built. For example, a change from 0 to 1 builds a new adapter, while 1 to 1 reuses the
		// old one.
		boolean typeChanged = this.groupType != groupType;
		this.groupType = groupType;
		this.memberList.clear();

		 // Receives the new sessionId and runs on TaskExecutor, so it may finish after this method
		 // returns.
		 TaskExecutor.getInstance().execute(new SessionSoundStatusRunnable(this, sessionId));

		this.memberList.addAll(contacts);

		Log.e("Kestrel", "size2 = " + memberList.size());

		if (typeChanged) {
			memberAdapter = new GroupContactsAdapter(getActivity(), memberList,
					groupType, false);
			listView.setAdapter(memberAdapter);
		}
		// Also runs after a rebuild, where it hands the adapter the same memberList it was built
		// with.
		memberAdapter.setContacts(memberList);
		memberAdapter.notifyDataSetChanged();

		// The group branch also makes groupFunctionLayout visible, while the personal branch
		// leaves it as it was.
		if (groupType == 0) { // 个人群 就不显示群主题以及其他
			bottomLayout.setVisibility(View.GONE);
			leaveLayout.setVisibility(View.GONE);
			groupInfoView.setVisibility(View.GONE);
		} else {
			groupFunctionLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			leaveLayout.setVisibility(View.VISIBLE);
			groupInfoView.setVisibility(View.VISIBLE);
		}
	}

	private ChatGroupChangeReceiver chatReceiver;

	public void registerChatReceiver() {
		// Listens on the host activity for the group-change broadcast. Priority 1000 puts it early
		// among the receivers of an ordered broadcast. It must be unregistered from the same
		// activity, which onDestroy does.
		chatReceiver = new ChatGroupChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION");
		getActivity().registerReceiver(chatReceiver, filter); // 广播
	}

	@Override
	public void onDestroy() {
		// The null check and the reset stop a second call, or a call with no registration, from
		// unregistering again.
		if (chatReceiver != null) {
			getActivity().unregisterReceiver(chatReceiver);
			chatReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * onCreateView ： 绘制视图 , Fragment 视图创建 onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mediaHelper = new ContactNameResolver(getActivity());
		dbDao = MsgDbDao.getInstance();
		msgController = new MsgController(getActivity());// 控制器
		chatHandler = new MsgChatHandler(getActivity());
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_right_menu_layout, container, false);
		initViews(v);
		// onCreateView can run again for the same instance when its view is recreated, and this
		// guard registers the receiver only once.
		if (chatReceiver == null) {
			registerChatReceiver();
		}
		return v;
	}

	/**
	 * Activity 创建
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Queued on TaskExecutor with this fragment as its target, so its result arrives
		// asynchronously.
		TaskExecutor.getInstance().execute(new SoundStatusRunnable(this));

		listView.setXListViewListener(this);
		// Pull-to-load and pull-to-refresh are both turned off, and onRefresh and onLoadMore do
		// nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.add_groupmember, null);
		View addGroupInfo = header.findViewById(R.id.layout_group_info);
		View addGroupMember = header
				.findViewById(R.id.layout_addGroupMember);

		// Kept so updateGroupInfo can show or hide the group-info row later.
		groupInfoView = addGroupInfo;
		addGroupInfo.setOnClickListener(this);
		addGroupMember.setOnClickListener(this);

		/**
		 * 如果是个人聊天，则不显示群信息以及离开按钮
		 */
		if (groupType == 0) {
			leaveLayout.setVisibility(View.GONE);
			addGroupInfo.setVisibility(View.GONE);
		} else {
			leaveLayout.setVisibility(View.VISIBLE);
			addGroupInfo.setVisibility(View.VISIBLE);
		}
		// Added before setAdapter. Marking it not selectable keeps the header row itself away from
		// onItemClick, while its two child views have their own click listeners.
		listView.addHeaderView(header, null, false);

		memberAdapter = new GroupContactsAdapter(getActivity(), memberList,
				groupType, false);
		listView.setAdapter(memberAdapter);
		Log.e("Kestrel", "size = " + memberList.size());
		listView.setOnItemClickListener(this);

		// Asks for each media type's flag once the list is in place.
		loadAllMedia();

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 通过反射清空 mChildFragmentManager
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Setting the support Fragment's private child manager to null makes a later attach start
		// with a fresh one rather than one bound to the old host. If the field is missing or
		// inaccessible, onDetach throws a RuntimeException.
		try {
			java.lang.reflect.Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Activity 回调方法 Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results for request codes 100, 101 and 102 do anything. All three reload
		// the session's messages with arguments 0 and true when the host is MessageChatActivity,
		// and other codes are ignored.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (getActivity() instanceof MessageChatActivity) {
					((MessageChatActivity) getActivity()).loadChatMessages(
							sessionId, 0, true);
				}
				break;
			case 101:
				if (getActivity() instanceof MessageChatActivity) {
					((MessageChatActivity) getActivity()).loadChatMessages(
							sessionId, 0, true);
				}
				break;
			case 102:
				if (getActivity() instanceof MessageChatActivity) {
					((MessageChatActivity) getActivity()).loadChatMessages(
							sessionId, 0, true);
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CardShowActivity.class);
		// List position 2 is the first member row and is flagged as the current user. Member rows
		// map to adapter item position - 2, so position 5 opens item 3. With a groupType other
		// than 0 or 1, no contact is attached.
		if (groupType == 0) {
			if (position == 2) {
				Log.i("Kestrel", "click");
				intent.putExtra("isMyself", true);
			}
			intent.putExtra("compayContact",
					(CallRecord) memberAdapter.getItem(position - 2));
		} else if (groupType == 1) {
			if (position == 2) {
				intent.putExtra("isMyself", true);
			}
			intent.putExtra("compayContact",
					(CallRecord) memberAdapter.getItem(position - 2));
		}

		// A null id, or one containing '-', sets isGroupEnter to false; any other id sets it to
		// true.
		if (chatGroupId != null) {
			intent.putExtra("isGroupEnter", !(chatGroupId.contains("-")));
		} else {
			intent.putExtra("isGroupEnter", false);
		}

		getActivity().startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_group_info: // 群信息
			ContactGroupManager.getInstance().getGroupName(getActivity(),
					chatGroupId, new GroupInfoCallback(this));
			break;
		case R.id.layout_addGroupMember: // 添加群成员
			Log.i("Kestrel", "add");
			ContactSelection.startSelection(getActivity(),
					new ContactSelectCallback(this), true, true, memberList,
					false, 0);
			break;
		case R.id.ll_notice_sound_bt: // 声音
			// Argument 0 selects sound and 1 selects vibrate, and the call returns the new status.
			// A value other than 0 or 1 leaves the image unchanged.
			soundStatus = msgController.setSoundOrVibrateStatus(sessionId, 0);
			switch (soundStatus) {
			case 0:
				soundImage.setImageResource(R.drawable.n_switch_on);
				break;
			case 1:
				soundImage.setImageResource(R.drawable.n_switch_off);
				break;
			}

			break;
		case R.id.ll_notice_vibrate_bt: // 震动
			vibrateStatus = msgController.setSoundOrVibrateStatus(sessionId, 1);
			switch (vibrateStatus) {
			case 0:
				vibrateImage.setImageResource(R.drawable.n_switch_on);
				break;
			case 1:
				vibrateImage.setImageResource(R.drawable.n_switch_off);
				break;
			}
			Log.d("Kestrel", "groupVibrateValue" + vibrateStatus);
			break;
		case R.id.ll_group_album_bt: // 相册
			loadChatMedia(sessionId, 1);
			break;
		case R.id.ll_group_video_bt: // 视频
			loadChatMedia(sessionId, 4);
			break;
		case R.id.ll_group_file_bt: // 文件
			loadChatMedia(sessionId, 5);
			break;
		case R.id.ll_leave_bt: // 离开群组
			// Nothing happens until the user confirms. LeaveGroupDialogListener handles the
			// positive button, and the negative button only closes the dialog.
			new AlertDialog.Builder(getActivity())
					.setTitle("确定要离开群组吗？")
					.setMessage("如果离开，你的数据以及此群组的聊天记录将被删除。")
					.setPositiveButton("确定", new LeaveGroupDialogListener(this))
					.setNegativeButton("取消", null).create().show();
			break;
		case R.id.iv_setting_bt: // 群设置
			Intent intent = new Intent(getActivity(),
					GroupPersonalSettingActivity.class);
			intent.putExtra("isChatEnter", true);
			CallRecord mContact = null;
			String nickNameText = "";

			// In a group, the current user's row is the first member whose getPackageName is "我",
			// and its getLocation value becomes the nickname. With no such row, nickname stays
			// empty and mContact stays null.
			if (groupType != 0) {
				GroupEntry groupEntry = ContactDataSource.getInstance(
						getActivity()).getGroupById(chatGroupId);
				Iterator iterator = memberAdapter.getContacts().iterator();
				CallRecord contact = null;
				while (iterator.hasNext()) {
					contact = (CallRecord) iterator.next();
					if ("我".equals(contact.getPackageName())) {
						nickNameText = contact.getLocation();
						mContact = contact;
						break;
					}
				}
				intent.putExtra("groupId", groupEntry.getId());
				intent.putExtra("nickname", nickNameText);
				intent.putExtra("mContact", mContact);
				intent.putExtra("isPersonal", false);

			} else {
				// In a one-to-one chat, memberList index 1 is taken as the other party, so the
				// list needs at least two entries. That member's getRemark value is sent as
				// recievePhone.
				CallRecord otherMember = (CallRecord) memberList.get(1);
				intent.putExtra("isPersonal", true);
				intent.putExtra("recievePhone", otherMember.getRemark());
			}

			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

}
