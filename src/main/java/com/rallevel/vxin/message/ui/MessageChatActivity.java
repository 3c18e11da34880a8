/*
 * Shows one message conversation with a right-side sliding menu for group settings, and switches
 * audio routing with the proximity sensor. onCreate reads the session from the intent extras,
 * builds the views and controllers, and queues message loading on a TaskExecutor. setSession and
 * onClosed then place a GroupSettingFragment in the right menu and a ChatFragment in the main
 * container. Both fragments receive the same messageList of members, and they are reused through
 * update calls once created. The title shows a name or address, and for sessionType 0 adds an
 * online or offline suffix taken from a cached FileCache flag or fetched through MsgController.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.store.MessageDatabase;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.token.TokenManager;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.quasatro.ngn.media.NgnMediaType;

/**
 * 消息详情展示界面
 * 
 */
public class MessageChatActivity extends SlidingBaseActivity implements SensorEventListener,
		View.OnClickListener, SlidingMenu.OnClosedListener {

	/**
	 * Read from the intent with a default of -1. Value 0 enables the online-status title and the
	 * second call button, and value 1 hides the SIP call menu item.
	 */
	int sessionType;
	/**
	 * intent 传递过来的groupId
	 */
	String groupId;
	/**
	 * Member records for the session; setSession replaces the contents and the same list instance
	 * is handed to both fragments, so they see later changes.
	 */
	ArrayList contactList;
	/**
	 * 右侧菜单使用的数据，根据sessionId获取
	 */
	ArrayList<CallRecord> messageList = new ArrayList<CallRecord>();
	MsgDbDao msgDbDao;
	ContactNameResolver contactNameResolver;
	MsgChatHandler msgChatHandler;
	MsgController msgController;
	private MsgDetailsHandler msgDetailsHandler;
	Context context;
	String phoneNum;
	private long receiverTime;
	public int resendType = -1; // 重发类型
	public ArrayList resendMsgList = new ArrayList(); // 重发消息列表
	public FileCache settings;

	protected ArrayList<MessageModel> chatList;
	/**
	 * Taken from the "isNoRead" extra (default -1) and passed unchanged to the ChatFragment
	 * constructor.
	 */
	int unreadFlag;

	private CloseActivityReceiver closeActivityReceiver;
	/**
	 * When set, loadChatMessages uses the count of messages since this id as the page size instead
	 * of 20.
	 */
	String detailId;

	private AudioManager audioManager; // 音量管理器
	private SensorManager sensorManager; // 传感器
	private Sensor proximitySensor; // 距离传感器

	private GroupChangeReceiver groupNameReceiver;

	private LinearLayout backLayout, rightImageMenuLayout,rightImageMenuLayout2;
	TextView titleView;
	private TextView backTextView;
	private ImageView optionImageView;
	private String backTitle;
	
	
	ChatFragment detailsFragment;
	GroupSettingFragment chatFragment;
	/**
	 * Holds the shown fragments by key: 0 for the chat fragment and 2 for the group settings
	 * fragment.
	 */
	HashMap<Integer,Fragment> fragmentMap = new HashMap<Integer,Fragment>();

	protected ArrayList selectedList = new ArrayList();
	String contactName = "", contactAddress = "", phone = "", sessionId = "";

	Handler chatHandler = new MessageChatHandler(this);
	Handler updateHandler = new ChatHandler(this);

	/**
	 * Sets the title from the session data. With a non-null list, only contactName is shown. With
	 * null, it chooses between name and address, appends the online status or the joined member
	 * numbers, and then takes any pending ContactSelection picks as the new title.
	 */
	void updateTitle(List<CallRecord> contacts, boolean updateNum) {
		if (contacts != null) {
			if (contacts.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < contacts.size(); i++) {
					if (i == contacts.size() - 1) {
						sb.append(contacts.get(i).getRemark());
					} else {
						sb.append(contacts.get(i).getRemark()).append(",");
					}
				}
				titleView.setText(contactName);
			}
		} else {
			if (!TextUtils.isEmpty(contactName)) {
				titleView.setText(contactName);
				if (sessionType != 1 && groupId != null) {
					// The groupId is used as the session id for the contact lookup.
					List<ContactModel> modelList = msgDbDao.getContactBySessionId(groupId + "");
					if (sessionType == 0 && modelList.size() > 0) {
						phoneNum = modelList.get(0).getPhoneNum();
						// The FileCache flag under "Online" plus the number decides the suffix:
						// "1" means online, any other non-empty value means offline, and an empty
						// value triggers a network query.
						String status = settings.getString("Online" + phoneNum);
						if (!TextUtils.isEmpty(status)) {
							if (status.equals("1")) {
								titleView.setText(contactName + "(在线)");
							} else {
								titleView.setText(contactName + "(离线)");
							}
						} else {
							if (NetworkUtils.isNetworkAvailable(context)) {
								// The callback updates the title later; until it returns, the
								// title shows the name with no suffix.
								msgController.getContactOnlineStatus(phoneNum,
										new OnlineStatusCallback(this));
							} else {
								titleView.setText(contactName + "(离线)");
							}
						}
					} else {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < modelList.size(); i++) {
							if (i == modelList.size() - 1) {
								sb.append(modelList.get(i).getPhoneNum());
							} else {
								sb.append(modelList.get(i).getPhoneNum()).append(",");
							}
						}
						titleView.setText(contactName + "(" + sb.toString() + ")");
					}
				}
			} else {
				titleView.setText(contactAddress);
				if (sessionType == 0) {
					phoneNum = contactAddress;
					String status = settings.getString("Online" + phoneNum);
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("1")) {
							titleView.setText(contactAddress + "(在线)");
						} else {
							titleView.setText(contactAddress + "(离线)");
						}
					} else {
						if (NetworkUtils.isNetworkAvailable(context)) {
							msgController.getContactOnlineStatus(phoneNum,
									new OnlineStatusCallback(this));
						} else {
							titleView.setText(contactAddress + "(离线)");
						}
					}
				}
			}
			// Pending contact picks from another screen override the title; the shared map is
			// cleared at the end so they are used only once.
			if (ContactSelection.selectedContacts.size() != 0) {
				if (ContactSelection.selectedContacts.size() <= 1) {
					for (CallRecord contactRecord : ContactSelection.selectedContacts.values()) {
						// The name is resolved in order: the record's location, then the message
						// database, then ContactNameResolver, then the raw number. In the last
						// case the number is also stored back as the location.
						contactName = contactRecord.getLocation();
						if (TextUtils.isEmpty(contactName)) {
							contactName = msgDbDao.getNameForNumber(contactRecord.getRemark());
							if (!TextUtils.isEmpty(contactName)) {
								titleView.setText(contactName);
							} else {
								contactName = contactNameResolver.lookupName(contactRecord.getRemark());
								if (!TextUtils.isEmpty(contactName)) {
									titleView.setText(contactName);
								} else {
									titleView.setText(contactRecord.getRemark());
									contactRecord.setLocation(contactRecord.getRemark());
								}
							}
						} else {
							titleView.setText(contactName);
						}
						phoneNum = contactRecord.getRemark();
					}

					String status = settings.getString("Online" + phoneNum);
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("1")) {
							titleView.setText(contactName + "(在线)");
						} else {
							titleView.setText(contactName + "(离线)");
						}
					} else {
						if (NetworkUtils.isNetworkAvailable(context)) {
							msgController.getContactOnlineStatus(phoneNum,
									new OnlineStatusCallback(this));
						} else {
							titleView.setText(contactName + "(离线)");
						}
					}

				} else if (ContactSelection.selectedContacts.size() > 1) {
					StringBuffer sb = new StringBuffer();
					StringBuffer numbers = new StringBuffer();
					String realName = null;
					for (CallRecord contactRecord : ContactSelection.selectedContacts.values()) {
						if (contactRecord.getLocation() == null) {
							realName = contactNameResolver.lookupName(contactRecord.getRemark());
							if (realName != null) {
								sb.append(realName).append(",");
								numbers.append(contactRecord.getRemark()).append(",");
							} else {
								sb.append(contactRecord.getRemark()).append(",");
								numbers.append(contactRecord.getRemark()).append(",");
								contactRecord.setLocation(contactRecord.getRemark());
							}
						} else {
							sb.append(contactRecord.getLocation()).append(",");
							numbers.append(contactRecord.getRemark()).append(",");
						}

					}
					// The map is known to be non-empty here, so sb holds at least one comma and
					// the substring cannot go negative.
					contactName = sb.toString().substring(0, sb.length() - 1);
					titleView.setText(contactName + "(" + numbers.toString().substring(0, numbers.length() - 1) + ")");
				}
			}
			ContactSelection.selectedContacts.clear();
		}
	}

	/**
	 * Does nothing once onDestroy has set context to null. Any exception from the transaction is
	 * dropped, which leaves the previous fragment in place.
	 */
	final void showFragment(Fragment fragment) {
		if (context != null) {
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Same guard as showFragment, but targets the right-menu container.
	 */
	final void showRightMenuFragment(Fragment fragment) {
		if (context != null) {
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightImageMenuLayout2 = (LinearLayout) findViewById(R.id.ll_right_image_menu2);
		// INVISIBLE rather than GONE keeps the button's space in the toolbar for group sessions.
		rightImageMenuLayout2.setVisibility(sessionType == 0?View.VISIBLE:View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		backTextView = (TextView) findViewById(R.id.tv_back);
		// Falls back to a default back label when the intent gave no "back_title".
		backTextView.setText(TextUtils.isEmpty(backTitle)?"返回":backTitle);
		optionImageView = (ImageView) findViewById(R.id.iv_right_image_option);
		backLayout.setOnClickListener(new FinishClickListener(this));
		rightImageMenuLayout.setOnClickListener(new MenuToggleListener(this));
		rightImageMenuLayout2.setOnClickListener(new AudioCallListener(this));
	}

	@SuppressLint("NewApi")
	private void refreshTitle() {
		if (!TextUtils.isEmpty(contactName)) {
			titleView.setText(contactName);
		} else {
			if (!TextUtils.isEmpty(contactAddress)) {
				titleView.setText(contactAddress);
			}
		}
	}
	
	/**
	 * Attaches the right menu layout, which setSession later fills through showRightMenuFragment.
	 */
	private void initSlidingMenu() {
		if (context != null) {
			slidingMenu.setSecondaryMenu(R.layout.activity_right_menu);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setOnOpenedListener(new MenuOpenedListener(this));
		}
	}

	private void registerEventListener() {
		TaskExecutor.getInstance().execute(new LoadMessagesRunnable(this));
	}

	/**
	 * Always requests from offset 0. With a detailId, the page size grows to cover every message
	 * newer than it, so that message falls inside the first load. Example: 35 newer messages give
	 * a request of 0 to 35 instead of 0 to 20.
	 */
	public void loadChatMessages(String sessionId, int page, boolean updatesend) {
		int pageSize = 20;
		if (detailId != null && !"".equals(detailId)) {
			MessageDatabase database = MessageDatabase.getInstance();
			pageSize = database.countMessagesSince(sessionId + "", detailId);
		}
		
		// 总是从第一条开始加载，page 仅交给回调
		msgDetailsHandler.getChatMsgByGroupId(sessionId, 0, pageSize, new MessageListCallback(this,page,updatesend,sessionId));

	}

	public void setSession(String groupId, String sessionId, int sessionType) {
		// The member list is fetched by sessionId, but the messages are loaded by groupId.
		List modelList = ContactGroupManager.getInstance().getGroupMembersList(context, sessionId);
		
		// A non-null list always takes the first branch of updateTitle, so the title becomes
		// contactName without any status.
		updateTitle(modelList, true);
		// Clears the shared name cache so names are resolved again for the new session.
		ContactNameResolver.cache.clear();
		this.groupId = groupId;
		this.sessionId = sessionId;
		this.sessionType = sessionType;
		messageList.clear();
		messageList.addAll(modelList);

		Log.d("Marlow", "p3 size = " + messageList.size() + " sessionId = " + sessionId);
		
		// The settings fragment is created once and updated in place afterwards, so setSession may
		// be called more than once.
		if(chatFragment != null){
			chatFragment.updateGroupInfo(messageList, sessionId, sessionType, groupId);
		}else{
			chatFragment = new GroupSettingFragment(messageList, sessionId, sessionType, groupId);
			fragmentMap.put(2, chatFragment);
			showRightMenuFragment(chatFragment);
		}
		loadChatMessages(groupId, 0, false);
	}

	// 注册广播
	public void registerReceivers() {

		// Both receivers use priority 1000 and are unregistered in onDestroy.
		closeActivityReceiver = new CloseActivityReceiver(this);
		IntentFilter MyIntentFilter = new IntentFilter();
		MyIntentFilter.setPriority(1000);
		MyIntentFilter.addAction("closeActivityFlag");
		registerReceiver(closeActivityReceiver, MyIntentFilter);
		groupNameReceiver = new GroupChangeReceiver(this);
		IntentFilter MyIntentNameFilter = new IntentFilter();
		MyIntentNameFilter.setPriority(1000);
		MyIntentNameFilter.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
		MyIntentNameFilter.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
		registerReceiver(groupNameReceiver, MyIntentNameFilter);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClosed() {
		if(detailsFragment != null){
			detailsFragment.initChat(chatList, messageList, groupId, msgDbDao, sessionId, sessionType,1);
		}else{
			detailsFragment = new ChatFragment(context, chatList, messageList, groupId, msgDbDao, sessionId, sessionType,contactName,unreadFlag);
			fragmentMap.put(0, detailsFragment);
			showFragment(detailsFragment);
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before context is assigned; the receivers are built from this and
		// do not need that field.
		registerReceivers();
		// context must be set before the controllers below and before initSlidingMenu, which
		// checks it for null.
		context = this;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		settings = FileCache.getInstance(this);
		msgController = new MsgController(context);
		msgDetailsHandler = new MsgDetailsHandler(context);

		msgDbDao = MsgDbDao.getInstance();
		msgChatHandler = new MsgChatHandler(context);
		contactNameResolver = new ContactNameResolver(this);

		setContentView(R.layout.activity_message_layout);
		backTitle = getIntent().getStringExtra("back_title");
		setStatusBarColor(this);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(520);

		contactName = getIntent().getStringExtra("contactName");
		sessionId = getIntent().getStringExtra("sessionId");
		groupId = getIntent().getStringExtra("groupId");
		contactAddress = getIntent().getStringExtra("contactAddress");
		receiverTime = getIntent().getLongExtra("receiverTime", -1);
		// sessionType must be read before initViews, which uses it to set the call button's
		// visibility.
		sessionType = getIntent().getIntExtra("sessionType", -1);
		Log.d("Marlow", "groupId = " + groupId);
		unreadFlag = getIntent().getIntExtra("isNoRead", -1);
		phone = AppConfig.getPhone(context);

		resendType = getIntent().getIntExtra("resend_type", -1); // 重发标示
		// Null when the intent carries no resend list, even though the field starts as an empty
		// list.
		resendMsgList = (ArrayList) getIntent().getSerializableExtra(
				"resend_MsgModelList");
		detailId = getIntent().getStringExtra("detailId");

		// chatList starts null, so this creates it; selectedList is already initialised at its
		// declaration.
		if (chatList == null) {
			chatList = new ArrayList();
		}
		if (selectedList == null) {
			selectedList = new ArrayList();
		}
		
		// initViews must run before refreshTitle, because titleView is only found there.
		initViews();
		refreshTitle();
		registerEventListener();
		initSlidingMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_sipcall);
		// Voice calls are hidden for sessionType 1 and shown for all other types.
		if (sessionType == 1) {
			item.setVisible(false);
		} else {
			item.setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Clearing context first makes the later fragment and menu helpers do nothing after
		// destruction.
		context = null;
		if (closeActivityReceiver != null) {
			// Each receiver is set to null after unregistering, so it is never unregistered twice.
			unregisterReceiver(closeActivityReceiver);
			closeActivityReceiver = null;
		}
		if (groupNameReceiver != null) {
			unregisterReceiver(groupNameReceiver);
			groupNameReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes whichever side menu is open, and finishes only when the content is already
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.getSecondaryMenu().isShown()) {
				slidingMenu.showContent();
			} else if (slidingMenu.getMenu().isShown()) {
				slidingMenu.showContent();
			} else {
				finish();
			}
			return true;
		}
		// Only the back key is reported as handled.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.action_settings) {
			// The chat's function panel is hidden before the right menu is toggled open or closed.
			if (detailsFragment != null) {
				detailsFragment.hideFunctionLayout();
			}
			if (slidingMenu != null) {
				if (slidingMenu.getSecondaryMenu().isShown()) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showSecondaryMenu();
				}
			}
		} else if (id == R.id.action_sipcall) {
			// Calls contactAddress, the address from the intent, as an audio-only call.
			ScreenAV.makeCall(this, contactAddress, NgnMediaType.Audio);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 界面不可见的时候将传感器关闭
		sensorManager.unregisterListener(this);
		// Resets the audio mode that onSensorChanged may have set to in-call, so it does not carry
		// over outside this screen.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TokenManager.getInstance(this).refresh();
		// The sensor is registered here and unregistered in onPause, so readings arrive only while
		// the screen is visible.
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		MessageDatabase dbHelper = MessageDatabase.getInstance();
		// This local variable shadows the sessionId field. The notification is cancelled only when
		// the database's latest session matches this screen's groupId.
		String sessionId = dbHelper.getLatestSessionId();
		if (groupId != null && sessionId != null) {
			if (groupId.equals(sessionId)) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(520);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 距离等于最大范围时为正常模式，按设置切换
		if (event.values[0] == proximitySensor.getMaximumRange()) {
			Log.i("Marlow", "Mode>>>正常模式");
			// The "sp_voice" preference defaults to false, which keeps the normal speaker mode
			// when nothing is near the sensor.
			boolean isOpenVoiceAssistant = PreferenceUtils.getBooleanOrDefault(context,
					"sp_voice", false);
			if (isOpenVoiceAssistant) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			} else {
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		} else {
			// 否则切换为听筒模式
			Log.i("Marlow", "Mode>>>听筒模式");
			// Any reading below the maximum range counts as near, which switches to in-call mode.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}
}
