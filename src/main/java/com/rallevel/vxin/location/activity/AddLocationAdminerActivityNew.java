/*
 * Lets the user choose who manages a task (all colleagues, picked contacts, picked groups, or any
 * mix of these) and sends that choice to the server. A choice travels as a TypeAndId entry: type 0
 * is a contact, type 1 a group and type 2 the all-colleagues entry. loadIntentData turns an
 * incoming typeandid_list into two CallRecord lists and checkbox states. The finish menu item
 * rebuilds typeAndIds from those lists and checkboxes, then starts SetAssetRightTask.
 * handleResponse parses the XML reply, and on retcode 0 it returns the rebuilt list to the caller
 * with RESULT_OK and closes the screen.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.callarix.im.sdk.http.bean.TypeAndId;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AddLocationAdminerActivityNew extends Activity implements
		View.OnClickListener {
	TextView someColleagueText;
	TextView addGroupText;
	private LinearLayout allColleagueLayout, someColleagueLayout,
			addGroupLayout;
	private CheckBox allColleagueCheckBox;
	CheckBox someColleagueCheckBox;
	CheckBox addGroupCheckBox;
	// 设置任务管理员的员工标识
	private String creatorMobile;
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String url; // setAssetRight address, set by SetAssetRightTask
	// token
	String token;
	// 手机号
	String phone;
	// Sim卡
	String imsi;
	// 手机设备号
	String imei;
	String ownerMobile;
	int taskType = -1;
	/**
	 * Holds the incoming selection until the finish item is pressed, and the outgoing one after
	 * that. This same list object is put into the result intent.
	 */
	ArrayList<TypeAndId> typeAndIds = new ArrayList<TypeAndId>();
	/**
	 * Raw lists of CallRecord objects, in which each record's remark is what the finish item reads
	 * back as the contact or group id.
	 */
	ArrayList selectedFriends = new ArrayList();
	ArrayList selectedGroups = new ArrayList();
	/**
	 * The type-2 entry received from the intent, kept so that the same object is sent back while
	 * all colleagues stays checked. It stays null if no such entry arrived.
	 */
	private TypeAndId allColleagueItem;

	private void loadIntentData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);
		// creator_mobile may be null, and task_type falls back to -1 when the intent does not
		// carry it.
		creatorMobile = this.getIntent().getStringExtra("creator_mobile");
		taskType = this.getIntent().getIntExtra("task_type", -1);
		
		if (this.getIntent().getSerializableExtra("typeandid_list") != null) {
			this.typeAndIds = ((ArrayList) getIntent().getSerializableExtra("typeandid_list"));
		}

		// Each id is looked up as a local contact. When none is found, a placeholder record gets
		// the raw id as both remark and location, so the finish item, which reads getRemark, sends
		// the same id back. For example, entries (0,"A"), (1,"B") and (2,"E") give one friend
		// record, one group record and a checked all-colleagues box. Entries of any other type are
		// skipped.
		ContactManager contactManager = ContactManager.getInstance();
		for (TypeAndId typeAndId : this.typeAndIds) {
			if (typeAndId.getType() == 0) {
				CallRecord record = contactManager.getContact(this, typeAndId.getId());
				if (record == null) {
					record = new CallRecord();
					record.setRemark(typeAndId.getId());
					record.setLocation(typeAndId.getId());
				}

				selectedFriends.add(record);
			} else if (typeAndId.getType() == 2) {
				allColleagueItem = typeAndId;
				allColleagueCheckBox.setChecked(true);
			} else if (typeAndId.getType() == 1) {
				CallRecord record = contactManager.getContact(this, typeAndId.getId());
				if (record == null) {
					record = new CallRecord();
					record.setRemark(typeAndId.getId());
					record.setLocation(typeAndId.getId());
				}

				selectedGroups.add(record);
				addGroupCheckBox.setChecked(true);
			}
		}

		if (selectedFriends.size() != 0) {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请好友（" + selectedFriends.size() + "）");
		}
		if (selectedGroups.size() != 0) {
			addGroupCheckBox.setChecked(true);
			addGroupText.setText("邀请群组（" + selectedGroups.size() + "）");
		}
	}

	/**
	 * An empty or null reply only shows a toast. A reply that fails to parse, or has no root
	 * element, is dropped without any message.
	 */
	void handleResponse(String responeStr) {
		if (TextUtils.isEmpty(responeStr)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			if (responeStr == null || responeStr.length() == 0) {
				return;
			}

			Document handleStr = parseDocument(responeStr);
			if (handleStr == null) {
				return;
			}
			Element ele = handleStr.getDocumentElement();
			
			if(ele!=null)
			{
			 processResult(ele);
			}

		}
	}

	/**
	 * Scans only the element children named body directly under the root (node type 1 is
	 * ELEMENT_NODE), and inside each one takes the text of any retcode and retmessage children. If
	 * a tag repeats, the last one wins. Both values start empty, so a reply without retcode counts
	 * as a failure.
	 */
	private void processResult(Element element) {
		NodeList eleItems = element.getChildNodes();
		int itemsLth = eleItems.getLength();
		String retCode = "";
		String retMessage = "";
		
		for (int counter = 0; counter < itemsLth; ++counter) {
			Node ele = eleItems.item(counter);
			String nodeName = ele.getNodeName();
			if (nodeName.equals("body") && ele.getNodeType() == 1) {
				NodeList bodyEleNorlst = ele.getChildNodes();
				for (int eCounter = 0; (eCounter < bodyEleNorlst.getLength()); ++eCounter) {
					Node bodyNode = bodyEleNorlst.item(eCounter);
					nodeName = bodyNode.getNodeName();

					if (nodeName.equals("retcode")) {
						retCode = bodyNode.getTextContent();
					}

					if (nodeName.equals("retmessage")) {
						retMessage = bodyNode.getTextContent();
					}
				}
			}
		}

		// Only the exact string 0 means success. In that case the caller receives the rebuilt
		// typeAndIds under typeandid_list.
		if (retCode.equals("0")) {
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();

			Intent resultIntent = new Intent();
			resultIntent.putExtra("typeandid_list", this.typeAndIds);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Prints the stack trace and returns null on any configuration, parse or read error, and
	 * handleResponse then drops the reply.
	 */
	private Document parseDocument(String str) {
		Document doc = null;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// Asks the parser to reject any DOCTYPE declaration. A parser that lacks the feature
			// throws here, and parsing then goes on without it.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser does not support this feature
		}

		try {
			DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
			StringReader strReader = new StringReader(str);
			InputSource inputSrc = new InputSource(strReader);
			doc = dbBuilder.parse(inputSrc);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}

	private void initViews() {
		addGroupLayout = ((LinearLayout) findViewById(R.id.add_group));
		allColleagueLayout = ((LinearLayout) findViewById(R.id.all_colleague));
		someColleagueLayout = ((LinearLayout) findViewById(R.id.some_colleague));

		allColleagueCheckBox = ((CheckBox) findViewById(R.id.cb_all_colleague));
		someColleagueCheckBox = ((CheckBox) findViewById(R.id.cb_some_colleague));
		addGroupCheckBox = ((CheckBox) findViewById(R.id.cb_add_group));

		someColleagueText = ((TextView) findViewById(R.id.tv_some_colleague));
		addGroupText = ((TextView) findViewById(R.id.tv_add_group));

		allColleagueLayout.setOnClickListener(this);
		someColleagueLayout.setOnClickListener(this);
		addGroupLayout.setOnClickListener(this);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));

		Drawable drawable = getResources().getDrawable(R.drawable.group_list_logo);
		actionBar.setIcon(drawable);
		
		actionBar.setTitle("");
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.actionbar_center,
				null);
		TextView titleView = (TextView) layout.findViewById(R.id.actionbar_center);
		titleView.setText("管理成员");
		actionBar.setCustomView(layout);
	}

	private void submitAdminers() {
		new SetAssetRightTask(this, this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks the box before the picker opens. onResume later sets the box again from the list
		// size each time the screen resumes.
		case R.id.some_colleague:
			someColleagueCheckBox.setChecked(true);
			ContactSelection.openSysContactPickerWithExtra(this,
					new InviteMemberCallback(this), false, false,
					selectedFriends, true, 0x64, true);
			break;
		case R.id.all_colleague:
			// All colleagues needs no picker, so a tap only toggles its box.
			allColleagueCheckBox.setChecked(!allColleagueCheckBox.isChecked());
			break;
		case R.id.add_group:
			addGroupCheckBox.setChecked(true);
			ContactSelection.openGroupPicker(this, new InviteGroupCallback(
					this), false, false, selectedGroups, true, 0x64);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitynew_addlocationadminer);

		// initViews has to run before loadIntentData, because loadIntentData checks boxes that
		// initViews looks up.
		setupActionBar();
		initViews();
		loadIntentData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_finish) {
			// At least one box must be checked. Only the all-colleagues entry depends on its box,
			// while picked contacts and groups are sent whenever their lists are non-empty,
			// whatever their boxes show.
			if ((allColleagueCheckBox.isChecked())
					|| (someColleagueCheckBox.isChecked())
					|| (addGroupCheckBox.isChecked())) {
				// Rebuilt from scratch so that entries removed in the pickers are not sent again.
				typeAndIds.clear();
				if (allColleagueCheckBox.isChecked()) {
					// A new type-2 entry takes the stored EC id as its id, while an entry received
					// from the intent is reused unchanged.
					if (allColleagueItem == null) {
						allColleagueItem = new TypeAndId();
						allColleagueItem.setType(2);
						allColleagueItem
								.setId(AppConfig.getEcId(this));
					}
					typeAndIds.add(allColleagueItem);
				}
				for (CallRecord callRecord : (ArrayList<CallRecord>) selectedFriends) {
					TypeAndId typeAndId = new TypeAndId();
					typeAndId.setId(callRecord.getRemark());
					typeAndId.setType(0);
					typeAndIds.add(typeAndId);
				}
				for (CallRecord ch : (ArrayList<CallRecord>) selectedGroups) {
					TypeAndId typeAndId = new TypeAndId();
					typeAndId.setId(ch.getRemark());
					typeAndId.setType(1);
					typeAndIds.add(typeAndId);
				}
				submitAdminers();
			} else {
				Toast.makeText(this, "管理成员不能为空", Toast.LENGTH_SHORT).show();
			}
		} else if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets both picker boxes and labels from the list sizes on every resume; for example,
		// three picked contacts give a checked box and the label 邀请好友（3）. The all-colleagues box
		// is left as it is.
		if (selectedFriends.size() != 0) {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请好友（" + selectedFriends.size() + "）");
		} else {
			someColleagueCheckBox.setChecked(false);
			someColleagueText.setText("邀请好友");
		}
		if (selectedGroups.size() != 0) {
			addGroupCheckBox.setChecked(true);
			addGroupText.setText("邀请群组（" + selectedGroups.size() + "）");
		} else {
			addGroupCheckBox.setChecked(false);
			addGroupText.setText("邀请群组");
		}
	}
}
