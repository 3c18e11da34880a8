/*
 * Runs one SMS conversation screen. onCreate reads the thread, number, name and draft body from
 * the intent, binds SmsChatBinderService and registers an SMS content observer. Once the binder
 * arrives, SmsServiceConnection stores the service and calls openConversation, which either loads
 * the thread or, with no target, shows an address field. Messages are sent through SmsRepository,
 * and chat lists arrive through onChatResult. The extras panel opens the map screen, the contact
 * picker via ContactCallback, or MessagePhraseActivity, and the results of the map and phrase
 * screens are appended to the input.
 */
package com.rallevel.vxin.systemsms.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.systemsms.chat.ChatAdapter;
import com.rallevel.vxin.systemsms.observer.SmsContentObserver;
import com.rallevel.vxin.systemsms.provider.SmsRepository;
import com.rallevel.vxin.systemsms.service.ChatListCallback;
import com.rallevel.vxin.systemsms.service.SmsChatBinderService;
import com.rallevel.vxin.systemsms.service.SmsListCallback;
import com.rallevel.vxin.utils.ActionBarUtils;
import com.rallevel.vxin.utils.StringUtils3;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView.MyMultiAutoCompleteTextView;
import com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView.SuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsChatActivity extends Activity implements OnClickListener,
		OnFocusChangeListener, OnItemSelectedListener, SmsListCallback,
		ChatListCallback {
	private Button sendButton;
	private ImageButton moreButton;
	private LinearLayout moreLayout;
	private ViewStub addressStub;
	private ViewStub moreStub;
	private TextView locationView;
	private TextView infoCardView;
	private TextView phraseView;
	private ImageButton addressButton;
	/**
	 * Assigned only in initAddressViews; ContactCallback and sendMessage read it when no number
	 * was given.
	 */
	MyMultiAutoCompleteTextView addressEdit;
	EditText inputEdit;
	private ListView messageList;
	private ServiceConnection connection;
	private String addressNum;
	private String addressName;
	/**
	 * Set by readIntent and read by SmsChatHandler to reload messages; stays null only when
	 * neither a thread id nor a number was passed.
	 */
	Long threadId;
	/**
	 * Null until the service connects; openConversation and the handler rely on it being set.
	 */
	SmsChatBinderService smsService;
	private ArrayList addresses;
	private Handler handler;
	private ChatAdapter adapter;
	private SmsContentObserver observer;
	private HashMap selectedNames;
	/**
	 * Rebuilt by ContactCallback on each address pick, with one entry per selected contact.
	 */
	HashMap numberMap;
	private ActionBar actionBar;
	private String body;

	private void updateTitle() {
		// The title is the name followed by the number: name "Ann" and number "5551234" give
		// "Ann5551234". With no name only the number shows, and with no number the title is null.
		actionBar = ActionBarUtils.setupActionBarWithTitle(this,
				addressNum != null ? (addressName != null ? addressName : "") + addressNum : null);
	}

	private void loadContacts(int type) {
		// The type is handed to ContactCallback: 1 puts a contact into the message text, and 0
		// fills the address field.
		ContactSelection.openSysContactPicker(SmsChatActivity.this,
				new ContactCallback(this, type), true, true, null, false, type);

	}

	private void bindViews(Object data) {
		sendButton = (Button) findViewById(R.id.sms_chat_send_button);
		moreButton = (ImageButton) findViewById(R.id.sms_chat_more_button);
		inputEdit = (EditText) findViewById(R.id.sms_chat_body_edittext);
		messageList = (ListView) findViewById(R.id.sms_chat_body_listview);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		// A draft from the smsBody extra is put into the input once the views are found.
		if (!StringUtils3.isEmpty(body))
			inputEdit.setText(body);
	}

	@TargetApi(19)
	private void registerObserver() {
		// The observer is given the handler, so the handler must exist first; onCreate creates it
		// just before this call.
		observer = new SmsContentObserver(handler);
		getContentResolver().registerContentObserver(
				Telephony.Sms.CONTENT_URI, true, observer);
	}

	private void createHandler() {
		handler = new SmsChatHandler(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		String tId = intent.getStringExtra("threadId");
		// A non-numeric threadId extra makes Long.valueOf throw NumberFormatException.
		if (tId != null)
			threadId = Long.valueOf(tId);
		addressNum = intent.getStringExtra("addressNum");
		addressName = intent.getStringExtra("addressName");
		body = intent.getStringExtra("smsBody");
		// Opened with a number only: the conversation is the provider's thread for that number.
		if (threadId == null && addressNum != null)
			threadId = Telephony.Threads.getOrCreateThreadId(this, addressNum);

	}

	final void openConversation() {
		// readIntent fills threadId whenever a number is given, so the else branch always passes a
		// non-null threadId. This must run after smsService is set.
		if (threadId == null && addressNum == null)
			initAddressViews();
		else
			smsService.loadSmsInfo(threadId, this);
	}

	private void initAddressViews() {
		addressStub = (ViewStub) findViewById(R.id.sms_chat_address_layout);
		// The stub is found only before its first inflate, which replaces it in the hierarchy;
		// later calls fall back to the inflated views' own ids.
		if (addressStub != null) {
			View v = addressStub.inflate();
			addressEdit = (MyMultiAutoCompleteTextView) v
					.findViewById(R.id.sms_chat_address_edittext);
			addressButton = (ImageButton) v
					.findViewById(R.id.sms_chat_address_button);
		} else {
			addressEdit = (MyMultiAutoCompleteTextView) findViewById(R.id.sms_chat_address_edittext);
			addressButton = (ImageButton) findViewById(R.id.sms_chat_address_button);
		}
		// Suggestions start after a single typed character.
		addressEdit.setThreshold(1);
		smsService.loadPhoneInfo(SmsChatActivity.this);
		addressButton.setOnClickListener(this);
	}

	private void initMoreViews() {
		moreStub = (ViewStub) findViewById(R.id.sms_chat_more_gridview);
		if (moreStub != null) {
			View v = moreStub.inflate();
			moreLayout = (LinearLayout) v
					.findViewById(R.id.sms_chat_more_layout);
			locationView = (TextView) v.findViewById(R.id.sms_chat_location);
			infoCardView = (TextView) v.findViewById(R.id.sms_chat_infocard);
			phraseView = (TextView) v.findViewById(R.id.sms_chat_phrase);
		} else {
			moreLayout = (LinearLayout) findViewById(R.id.sms_chat_more_layout);
			locationView = (TextView) findViewById(R.id.sms_chat_location);
			infoCardView = (TextView) findViewById(R.id.sms_chat_infocard);
			phraseView = (TextView) findViewById(R.id.sms_chat_phrase);
		}
		locationView.setOnClickListener(this);
		infoCardView.setOnClickListener(this);
		phraseView.setOnClickListener(this);
	}

	private void setAddressAdapter() {
		SuggestionAdapter adapter = new SuggestionAdapter(
				this, addresses, 10);
		addressEdit.setAdapter(adapter);
	}

	private void bindSmsService() {
		Intent intent = new Intent(this, SmsChatBinderService.class);
		// BIND_AUTO_CREATE starts the service if needed; connection must already exist, which is
		// why onCreate calls createConnection first.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void unbindSmsService() {
		unbindService(connection);
	}

	private void createConnection() {
		connection = new SmsServiceConnection(this);
	}

	private void pickAddress() {
		loadContacts(0);
	}

	private void sendMessage() {
		// There are three cases. Empty input only shows a toast; a known number gets the text and
		// the input is cleared; otherwise every number typed in the address field is sent the same
		// text.
		if (StringUtils3.isEmpty(inputEdit.getText().toString()))
			ToastUtils.showToast(this, R.string.sms_chat_exception_dialog);
		else if (addressNum != null) {
			SmsRepository.getInstance().sendSms(addressNum,
					inputEdit.getText().toString());
			inputEdit.setText("");
		} else {
			if (StringUtils3.isEmpty(addressEdit.getText().toString())) {
				ToastUtils.showToast(this, R.string.sms_chat_address_empty);
			} else {
				List<String> list = addressEdit.getNumbers();
				HashMap selectedMap = addressEdit.getHashMapBySelected();
				for (String num : list) {
					// An entry whose trimmed text is a key in the field's selection map is
					// replaced by that map's value before the phone-number check, and entries that
					// fail the check are skipped without notice.
					if (selectedMap.containsKey(num.trim()))
						num = (String) selectedMap.get(num.trim());
					AppLogger.logError("cz","num:"+num);
					if(StringUtils3.isPhoneNumber(num.trim())){
						SmsRepository.getInstance().sendSms(num,
								inputEdit.getText().toString());
					}
						
				}

			}
		}
	}

	@Override
	public void onSmsResult(ArrayList data) {
		// setAddressAdapter uses addressEdit, so this result must come after initAddressViews has
		// found it.
		addresses = data;
		setAddressAdapter();
	}

	@Override
	public void onChatResult(List data, int resultType) {
		// The first result creates the adapter whatever its type; later results replace the items
		// only for types 301 and 302, and any other type is ignored.
		if (adapter == null) {
			adapter = new ChatAdapter(this, data);
			messageList.setAdapter(adapter);
		} else
			switch (resultType) {
			case 301:
				adapter.replaceItems(data);
				break;
			case 302:
				adapter.replaceItems(data);
				break;
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				String url = data.getStringExtra("shortUrl");
				// getText returns the editable content, so append changes it in place and setText
				// redisplays it with the text added at the end.
				inputEdit.setText(inputEdit.getText().append(url));
			}
			break;
		// Request code 2 is the phrase picker; the chosen phrase is appended the same way.
		case 2:
			if (data != null) {
				inputEdit.setText(inputEdit.getText().append(data.getStringExtra("phrase")));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_chat_send_button:
			sendMessage();
			break;
		case R.id.sms_chat_more_button:
			// The first press only inflates the panel; later presses toggle its visibility and
			// switch the button icon to match.
			if (moreLayout == null) {
				initMoreViews();
			} else if (moreLayout.getVisibility() == View.GONE) {
				moreLayout.setVisibility(View.VISIBLE);
				moreButton.setImageResource(R.drawable.btn_msg_add_click);
			} else {
				moreLayout.setVisibility(View.GONE);
				moreButton.setImageResource(R.drawable.btn_msg_function);
			}
			break;
		case R.id.sms_chat_address_button:
			pickAddress();
			break;
		case R.id.sms_chat_location:
			// Request code 1 brings back the shortUrl extra handled in onActivityResult.
			startActivityForResult(new Intent(this, BaiduMapActivity.class), 1);
			break;
		case R.id.sms_chat_infocard:
			loadContacts(1);
			break;
		case R.id.sms_chat_phrase:
			startActivityForResult(new Intent(this, MessagePhraseActivity.class), 2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_chat);
		// Order matters: the connection exists before binding, and the handler exists before the
		// observer that receives it.
		createConnection();
		readIntent();
		bindSmsService();
		bindViews("");
		createHandler();
		registerObserver();
		updateTitle();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindSmsService();
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.sms_chat_address_edittext:

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.sms_chat_address_edittext:
			// Each selected suggestion records its displayed name against its number; a repeated
			// name overwrites the earlier number.
			if (selectedNames == null)
				selectedNames = new HashMap();
			String name = ((TextView) view
					.findViewById(R.id.mymultiautoadapter_list_name)).getText()
					.toString();
			String num = ((TextView) view
					.findViewById(R.id.mymultiautoadapter_item_number))
					.getText().toString();
			selectedNames.put(name, num);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

}
