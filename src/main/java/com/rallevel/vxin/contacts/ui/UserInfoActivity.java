/*
 * Shows a contact card passed in the "compayContact" extra and lets the user call the number, save
 * it to the device contacts, or share it by SMS. initViews reads the intent extras and picks the
 * title from the record id or card type. Each onResume binds the views from the record and hides
 * the save button when the name already exists among phone or SIM contacts. It then starts a
 * ContactLoadTask that may replace the shown fields with a stored contact.
 */
package com.rallevel.vxin.contacts.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.systemsms.ui.SmsChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.ArrayList;

/**
 * 名片展示页面
 */


public class UserInfoActivity extends BaseActivity {
	private ImageView avatarView;
	private ImageView iconView;
	private TextView tvIcon;

	private RadioButton callRadio;
	private RadioButton smsRadio;
	private ImageView localSaveView;
	private ImageView shareView;
	private RadioGroup radioGroup;
	/**
	 * These views are package-visible so ContactLoadTask can fill them; it also reads displayName
	 * and phone and may set currentContact.
	 */
	EditText nameEdit;
	TextView phoneView;
	TextView companyView;
	TextView jobView;

	private CallRecord contact;
	/**
	 * The record that call, save and share act on. It starts as the intent's record, and
	 * ContactLoadTask replaces it when a stored match is found.
	 */
	CallRecord currentContact = null;

	private String cardType;
	private boolean isMsg;
	String displayName;
	String phone;
	private String url;

	/**
	 * When true, onPrepareOptionsMenu hides the edit item. It is set for common cards or an empty
	 * display name and is never set back to false.
	 */
	private boolean commonCard;

	private ActionBar actionBar;

	private Bitmap headImg = null;
	


	/**
	 * charAt(length - 1) throws on an empty name, which is why onResume calls this only for a
	 * non-empty displayName. currentContact must also be non-null here.
	 */
	private void setDefaultHead(String displayName) {
		tvIcon = (TextView) findViewById(R.id.tv_icon);
		iconView = (ImageView) findViewById(R.id.userInformationIcon);
		/** 默认头像显示 */
		char c = displayName.charAt(displayName.length() - 1);
		if (currentContact.getCallType() == 1) { // 公司
			avatarView.setImageResource(R.drawable.n_default_head_install);

		} else { // 个人 c 通用
			avatarView.setImageResource(R.drawable.n_default_head);

		}
	}

	@SuppressLint("NewApi")
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setTitle("同事名片");
		actionBar.setIcon(R.drawable.group_list_logo);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.personal_info;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private String myPhone;

	@Override
	public void initViews() {
		// Must run first, because the title switch below uses the actionBar field this assigns.
		initActionBar();
		// Kept for initView, which hides the button group when the card shows this same number.
		myPhone = AppConfig.getPhone(context);
		contact = (CallRecord) getIntent().getSerializableExtra("compayContact");
		isMsg=getIntent().getBooleanExtra("isMsg", true);
		cardType=getIntent().getStringExtra("cardType");
		String id = contact.getId();
		// Ids "2" and "4" win over card type "common", and "common" wins over id "1". For example,
		// id "1" with cardType "common" gets the common title, and an unmatched id keeps the title
		// set in initActionBar.
		if (id != null && "2".equals(id)) {
			actionBar.setTitle("客户名片");
		} else if (id != null && "4".equals(id)) {
			actionBar.setTitle("群组名片");
		} else if ("common".equals(cardType)) {
			actionBar.setTitle("常用名片");
		}  else if (id != null && "1".equals(id)) {
			actionBar.setTitle("个人名片");
		}
		currentContact = contact;
		displayName = contact.getLocation();
		phone = contact.getRemark();
		ImageView iconView = (ImageView) findViewById(R.id.userInformationIcon);
		if (contact.getCallType() == 1) { // 公司
			iconView.setImageResource(R.drawable.n_default_head_install);

		} else { // 个人 c 通用
			iconView.setImageResource(R.drawable.n_default_head);

		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void registerSmsObserver() {

	}

	@Override
	public void unregisterSmsObserver() {

	}

	@Override
	public void releaseData() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * The loops below read index 0 as DISPLAY_NAME and index 1 as NUMBER; the same projection is
	 * also sent to the SIM provider.
	 */
	private static final String[] PHONE_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID // 联系人Id
	};

	private ContentResolver resolver;

	/**
	 * Collects every row with a non-empty number, first from phone contacts and then from the
	 * SIM's ADN table. The instance lists are not cleared, so each resume appends the rows again.
	 */
	private void loadExistingContacts() {
		resolver = getContentResolver();
		Cursor usercursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION,
				null, null, null);
		if (usercursor != null) {
			while (usercursor.moveToNext()) {

				String number = usercursor.getString(1);

				if (!TextUtils.isEmpty(number)) {
					String name = usercursor.getString(0);
					names.add(name);
					numbers.add(number);
				}
			}
			usercursor.close();
		}

		// 读取sim卡里的联系人，注意，这里的Uri不是ContactsContracts中的
		Uri simUri = Uri.parse("content://icc/adn");

		Cursor simcursor = resolver.query(simUri, PHONE_PROJECTION, null, null,
				null);
		if (simcursor != null) {
			while (simcursor.moveToNext()) {
				String ph_number = simcursor.getString(1);
				if (!TextUtils.isEmpty(ph_number)) {
					String ph_name = simcursor.getString(0);
					names.add(ph_name);
					numbers.add(ph_number);
				}
			}
			simcursor.close();
		}
		// Only the display name is compared; a match disables and hides the save button.
		if (currentContact != null
				&& (names.contains(currentContact.getLocation()) || names
						.contains(currentContact.getLocation()))) {
			localSaveView.setClickable(false);
			localSaveView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Filled by loadExistingContacts; names is used only for contains checks.
	 */
	private ArrayList names = new ArrayList();
	private ArrayList numbers = new ArrayList();

	public void initView() {
		
		radioGroup = (RadioGroup) findViewById(R.id.rg_button);
		// getRemark must be non-null here, because equals is called on it.
		if (contact!=null&&contact.getRemark().equals(myPhone)) {
			radioGroup.setVisibility(View.GONE);
		}
		callRadio = (RadioButton) findViewById(R.id.userInformationCall);
		callRadio.setOnClickListener(this);
		smsRadio = (RadioButton) findViewById(R.id.userInformationSmsIp);
		smsRadio.setOnClickListener(this);
		localSaveView = (ImageView) findViewById(R.id.userInformationToLocal);
		localSaveView.setOnClickListener(this);
		shareView = (ImageView) findViewById(R.id.userInformationShare);
		shareView.setOnClickListener(this);
		// invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the edit item is hidden
		// for common cards.
		if ("common".equals(cardType)) {
			commonCard=true;
			this.invalidateOptionsMenu();
		}
		avatarView = (ImageView) findViewById(R.id.userInformationIcon);
		nameEdit = (EditText) findViewById(R.id.userInformationName);
		phoneView = (TextView) findViewById(R.id.userInformationPhone);
		companyView = (TextView) findViewById(R.id.userInformationCompany);
		jobView = (TextView) findViewById(R.id.userInformationJob);
	}

	public void callNumber(Context context, String number) {
		// ACTION_CALL dials right away instead of opening the dialer; NEW_TASK lets a non-activity
		// context start it.
		Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
	
	/**
	 * Inserts one raw contact with a given name and a mobile number (phone type 2) in a single
	 * batch. The two data rows use back reference 0 to take the id produced by the first
	 * operation, so that insert must stay first. Returns false when the batch throws a remote or
	 * apply exception, and true otherwise.
	 */
	public boolean saveContact(Context mContext, String name, String phone) {

		Uri rawContactUri = Uri
				.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = mContext.getContentResolver();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// 新建一个空的raw_contact
		operations.add(ContentProviderOperation
				.newInsert(rawContactUri)
				.withValue(
						ContactsContract.RawContacts.ACCOUNT_NAME,
						null).build());

		Uri uri = Uri.parse("content://com.android.contacts/data");
		// 为新建的raw_contact添加姓名
		operations
				.add(ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
								0)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								name)
						.build());
		// 为新建的raw_contact添加手机号码
		operations
				.add(ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,
								0)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								phone)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								"2")
						.build());
		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (RemoteException e) {
			Log.i("tag", "到这里RemoteException");
			e.printStackTrace();
			return false;
		} catch (OperationApplicationException e) {
			Log.i("tag", "到这里OperationApplicationException");
			e.printStackTrace();
			return false;
		}
		System.out.println("保存完毕");
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK with request code 1000 is handled. The returned record replaces contact,
		// and onResume is called directly so the views are bound again from it.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1000) {
				contact = (CallRecord) data.getSerializableExtra("resultCC");
				onResume();
				setResult(RESULT_OK);
			}
		}
	}

	/**
	 * Every resume re-reads the fields from contact, reruns initView and the local lookup, and
	 * starts a new ContactLoadTask.
	 */
	@Override
	protected void onResume() {
		phone = contact.getRemark();
		url = contact.getUrl();
		displayName = contact.getLocation();

		initView();

		// An empty name marks the card common, which hides edit, and skips setDefaultHead, since
		// that method needs at least one character.
		if (!StringUtils2.isNotEmpty(displayName)) {
			commonCard=true;
			this.invalidateOptionsMenu();
		} else {
			setDefaultHead(displayName);
		}

		loadExistingContacts();

		nameEdit.setText(displayName);
		phoneView.setText(phone);
		companyView.setText(contact.getUrl());
		jobView.setText(contact.getSourceId());
		// With no name, the phone number is shown instead and written back into location, so
		// sharing and the save-name lookup see it as the name.
		if (StringUtils2.isEmpty(contact.getLocation())) {
			nameEdit.setText(contact.getRemark());
			contact.setLocation(contact.getRemark());
		}

		// A new task starts on every resume, and its result may overwrite the fields just set
		// here.
		new ContactLoadTask(this).execute();
		super.onResume();
		
	}


	// 栏目按钮监听
	@Override
	public void onClick(View v) {

		// 拨打电话
		if (v.getId() == R.id.userInformationCall) {
			String myPhone = AppConfig.getPhone(context);
			CallRecord myContact = null;
			if (ContactManager.getInstance() != null) {
				myContact = ContactManager.getInstance().findByPhone(context, myPhone);
			}
			// Blocks calling oneself by comparing against the user's own stored contact with
			// CallRecord.equals; this line needs currentContact to be non-null.
			if (myContact != null && currentContact.equals(myContact)) {
				showToast("不能给自己打电话");
				return;
			}
			if (currentContact != null) {
				callNumber(context, currentContact.getRemark());
			} else {
				callNumber(context, phone);
			}
		} else if (v.getId() == R.id.userInformationSmsIp) { // 短信按钮不做处理
		
			
			
		}
		// 保存到本地
		else if (v.getId() == R.id.userInformationToLocal) {
			Log.i("tag", "linkPhone=" + phone + " displayName="
					+ currentContact.getLocation());
			String name;
			//如果工作不为空保存为工作名，否则保存用户名
			if (StringUtils2.isNotEmpty(currentContact.getJob())) {
				name=currentContact.getJob();
			} else {
				name=currentContact.getLocation();
			}
			// After a successful save the button is hidden, so the same card cannot be saved twice
			// from this view.
			if (saveContact(this, name, phone)) {
				Toast.makeText(this, "保存成功！", Toast.LENGTH_LONG).show();
				localSaveView.setClickable(false);
				localSaveView.setVisibility(View.INVISIBLE);
			} else {
				Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.userInformationShare) { // 以短信分享名片
			Intent intent = new Intent(this, SmsChatActivity.class);
			intent.putExtra("addressNum", currentContact.getRemark());
			// The message lists organisation, name and phone on separate lines and is addressed to
			// the contact's own number.
			intent.putExtra("smsBody", "组织：" + currentContact.getUrl()
					+ "\n姓名：" + currentContact.getLocation() + "\n手机号："
					+ currentContact.getRemark());
			startActivity(intent);

		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.user_info_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs again after each invalidateOptionsMenu; the inflated menu must contain the edit
		// item or findItem returns null.
		if (commonCard) {
			MenuItem editItem = menu.findItem(R.id.edit);
			editItem.setVisible(false);
		} else {
			MenuItem editItem = menu.findItem(R.id.edit);
			editItem.setVisible(true);
		}
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item without calling the superclass, so only home has any effect.
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		default:
		}
		return true;
	}
}
