/*
 * Lets a user choose who belongs to a location type through three checkbox rows: all colleagues,
 * picked friends and picked groups. initData sorts the incoming "typeandid_list" by type into
 * allColleagueItem, friendList and groupList and ticks the matching boxes. onResume then keeps the
 * friend and group boxes and labels in step with those list sizes. The finish menu item flattens
 * the chosen option and both lists back into typeAndIdList and starts NewAdminerRequestTask, and
 * handleResponse parses its reply. On retcode "0" the list goes back to the caller with RESULT_OK,
 * and the pickers opened from onClick get callback objects bound to this activity.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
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

/**
 * 设置位置类型成员
 */
public class AddLocationTypeAdminerActivityNew extends Activity implements View.OnClickListener {

	private LinearLayout allColleagueLayout;
	/**
	 * Holds the all-colleagues entry from the intent so its id is reused on submit; it stays null
	 * until one is loaded or the box is ticked at finish.
	 */
	private TypeAndId allColleagueItem;
	private LinearLayout someColleagueLayout;
	private LinearLayout addGroupLayout;
	private CheckBox allColleagueCheckBox;
	CheckBox someColleagueCheckBox;
	CheckBox addGroupCheckBox;
	TextView someColleagueText;
	TextView addGroupText;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	int taskType = -1;
	/**
	 * Cleared and rebuilt on finish, and returned to the caller in the result intent after a
	 * successful reply.
	 */
	ArrayList typeAndIdList = new ArrayList();
	/**
	 * Holds the CallRecords for type-0 entries, whose remark is sent back as the id.
	 */
	ArrayList friendList = new ArrayList();
	/**
	 * Holds the CallRecords for type-1 entries, which are sent back with type 1.
	 */
	ArrayList groupList = new ArrayList();

	private String creatorMobile;
	String imsi;
	String imei;
	String userToken;
	String userMobile;

	/**
	 * Must run after findViews because it ticks checkboxes and sets labels directly.
	 */
	private void initData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		userToken = AppConfig.getToken(this);
		userMobile = AppConfig.getPhone(this);
		creatorMobile = getIntent().getStringExtra("creator_mobile");

		taskType = getIntent().getIntExtra("task_type", -1);
		if (getIntent().getSerializableExtra("typeandid_list") != null)
			typeAndIdList = (ArrayList) getIntent().getSerializableExtra("typeandid_list");
		ContactManager crManager = ContactManager.getInstance();
		// type 0: single member, 2: all colleagues, 1: group
		for (Object seperated : typeAndIdList) {
			if (((TypeAndId) seperated).getType() == 0) {
				// An unknown id becomes a stub whose remark and location are the id, so the id
				// survives the round trip back to typeAndIdList.
				CallRecord cr = crManager.findCallRecord(this, ((TypeAndId) seperated).getId());
				if (cr == null) {
					cr = new CallRecord();
					cr.setRemark(((TypeAndId) seperated).getId());
					cr.setLocation(((TypeAndId) seperated).getId());
				}
				friendList.add(cr);
			} else if (((TypeAndId) seperated).getType() == 2) {
				// If several type-2 entries are present, only the last one is kept.
				allColleagueItem = ((TypeAndId) seperated);
				allColleagueCheckBox.setChecked(true);

			} else if (((TypeAndId) seperated).getType() == 1) {
				CallRecord cr = crManager.findCallRecord(this, ((TypeAndId) seperated).getId());
				if (cr == null) {
					cr = new CallRecord();
					cr.setRemark(((TypeAndId) seperated).getId());
					cr.setLocation(((TypeAndId) seperated).getId());
				}
				groupList.add(cr);
				addGroupCheckBox.setChecked(true);
			}

		}
		// Example: two type-0 entries give a ticked friend box labelled 邀请好友（2）.
		if (friendList.size() != 0) {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请好友（" + friendList.size() + "）");
		}
		if (groupList.size() != 0) {
			addGroupCheckBox.setChecked(true);
			addGroupText.setText("邀请群组（" + groupList.size() + "）");
		}

	}

	/**
	 * An empty or null reply shows one toast, and XML that fails to parse shows a format-error
	 * toast; otherwise the root element goes to handleResultXml.
	 */
	void handleResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(AddLocationTypeAdminerActivityNew.this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else if (result != null) {
			if (result.length() == 0) {
				return;
			}
			Document doc = parseXml(result);
			if (doc == null) {
				Toast.makeText(AddLocationTypeAdminerActivityNew.this, "操作返回格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			Element root = doc.getDocumentElement();
			if (root != null)
				handleResultXml(root);
		}
	}

	/**
	 * Reads retcode and retmessage from the children of root-level body elements, with later
	 * values overwriting earlier ones. A missing retcode stays "", so the failure toast appears
	 * with an empty code.
	 */
	private void handleResultXml(Element element) {
		String retcode = "";
		String retmessage = "";
		NodeList nodes = element.getChildNodes();

		int nodesLen = nodes.getLength();
		for (int i = 0; i < nodesLen; i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals("body") && node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList _nodes = node.getChildNodes();
				for (int j = 0; j < _nodes.getLength(); j++) {
					Node _node = _nodes.item(j);
					String _nodeName = _node.getNodeName();
					if (_nodeName.equals("retcode")) {
						retcode = _node.getTextContent();
					}
					if (_nodeName.equals("retmessage")) {
						retmessage = _node.getTextContent();
					}
				}
			}
		}
		if (retcode.equals("0")) {
			Toast.makeText(AddLocationTypeAdminerActivityNew.this, "设置成功", Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.putExtra("typeandid_list", typeAndIdList);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else {
			Toast.makeText(AddLocationTypeAdminerActivityNew.this, "操作失败，错误码：" + retcode + "，错误日志：" + retmessage, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Any parser error is printed and yields null.
	 */
	private Document parseXml(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	private void findViews() {
		addGroupLayout = (LinearLayout) findViewById(R.id.add_group);
		allColleagueLayout = (LinearLayout) findViewById(R.id.all_colleague);
		someColleagueLayout = (LinearLayout) findViewById(R.id.some_colleague);
		allColleagueCheckBox = (CheckBox) findViewById(R.id.cb_all_colleague);
		someColleagueCheckBox = (CheckBox) findViewById(R.id.cb_some_colleague);
		addGroupCheckBox = (CheckBox) findViewById(R.id.cb_add_group);
		someColleagueText = (TextView) findViewById(R.id.tv_some_colleague);
		addGroupText = (TextView) findViewById(R.id.tv_add_group);
		allColleagueLayout.setOnClickListener(this);
		someColleagueLayout.setOnClickListener(this);
		addGroupLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtasktype_writernew);

		setupActionBar();
		// findViews must come before initData, which uses the checkbox and text fields it assigns.
		findViews();
		initData();
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		View contentView = LayoutInflater.from(this).inflate(R.layout.actionbar_center, null);
		((TextView) contentView.findViewById(R.id.actionbar_center)).setText("管理成员");
		actionBar.setCustomView(contentView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void submitMembers() {
		new NewAdminerRequestTask(this, this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_finish:
			// At least one box must be ticked; otherwise a toast is shown and nothing is sent.
			if (allColleagueCheckBox.isChecked() || someColleagueCheckBox.isChecked() || addGroupCheckBox.isChecked()) {
				typeAndIdList.clear();
				if (allColleagueCheckBox.isChecked()) {
					// A new all-colleagues entry uses type 2 and the id from AppConfig.getEcId,
					// while an entry loaded from the intent is reused unchanged.
					if (allColleagueItem == null) {
						allColleagueItem = new TypeAndId();
						allColleagueItem.setType(2);
						allColleagueItem.setId(AppConfig.getEcId(AddLocationTypeAdminerActivityNew.this));
					}
					typeAndIdList.add(allColleagueItem);
				}
				// Both lists are added whatever their boxes' state. Example: all colleagues
				// ticked, friends [A, B] and groups [G] give [all (type 2), A (0), B (0), G (1)].
				for (Object seperated : friendList) {
					TypeAndId tai = new TypeAndId();
					tai.setId(((CallRecord) seperated).getRemark());
					tai.setType(0);
					typeAndIdList.add(tai);
				}
				for (Object seperated : groupList) {
					TypeAndId tai = new TypeAndId();
					tai.setId(((CallRecord) seperated).getRemark());
					tai.setType(1);
					typeAndIdList.add(tai);
				}
				submitMembers();
			} else {
				Toast.makeText(this, "管理成员不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_colleague:
			// Tapping the all-colleagues row only toggles its box and opens no picker.
			allColleagueCheckBox.setChecked(!allColleagueCheckBox.isChecked());
			break;
		case R.id.some_colleague:
			// The box is ticked before the picker opens, but onResume unticks it whenever it runs
			// with friendList empty.
			someColleagueCheckBox.setChecked(true);
			ContactSelection.openSysContactPickerWithExtra(AddLocationTypeAdminerActivityNew.this, new NewAdminerMemberCallback(AddLocationTypeAdminerActivityNew.this), false, false, friendList, true, 100, true);
			break;
		case R.id.add_group:
			// The group box follows the same rule, with onResume unticking it while groupList is
			// empty.
			addGroupCheckBox.setChecked(true);
			// 添加群组
			ContactSelection.openGroupPicker(AddLocationTypeAdminerActivityNew.this, new NewAdminerGroupCallback(AddLocationTypeAdminerActivityNew.this), false, false, groupList, true, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (friendList.size() != 0) {
			someColleagueCheckBox.setChecked(true);
			someColleagueText.setText("邀请好友（" + friendList.size() + "）");
		} else {
			someColleagueCheckBox.setChecked(false);
			someColleagueText.setText("邀请好友");
		}
		if (groupList.size() != 0) {
			addGroupCheckBox.setChecked(true);
			addGroupText.setText("邀请群组（" + groupList.size() + "）");
		} else {
			addGroupCheckBox.setChecked(false);
			addGroupText.setText("邀请群组");
		}
	}

}
