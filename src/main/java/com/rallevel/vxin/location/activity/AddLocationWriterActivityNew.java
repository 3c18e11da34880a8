/*
 * Edits who may write a shared location: an all-colleagues flag, chosen friends and chosen groups.
 * initData splits the Intent's TypeAndId list into allColleagueItem (type 2), friendList (type 0)
 * and groupList (type 1), and shows ids with no matching contact as placeholder CallRecords. Row
 * clicks pass friendList or groupList to ContactSelection pickers, and onResume redraws the
 * checkboxes and counts from those lists. The finish menu item rebuilds typeAndIdList from the
 * current state and starts LocationWriterAssetRightTask. handleResponse parses an XML reply and,
 * on retcode 0, returns the list as the result; bindViews must run before initData, which checks
 * boxes.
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

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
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

public class AddLocationWriterActivityNew extends Activity implements
		View.OnClickListener {

	private LinearLayout allColleagueLayout;
	private LinearLayout someColleagueLayout;
	private LinearLayout addGroupLayout;
	private CheckBox allColleagueCheckBox;
	CheckBox addGroupCheckBox, someColleagueCheckBox;
	/**
	 * Type-2 entry taken from the Intent and kept so that a resubmit reuses its id; one is created
	 * from AppConfig.getEcId only when none came in.
	 */
	private TypeAndId allColleagueItem;

	TextView someColleagueText, addGroupText;

	int taskType = -1;
	/**
	 * Holds the incoming entries, is cleared and rebuilt when finishing, and is the list put into
	 * the result Intent.
	 */
	ArrayList<TypeAndId> typeAndIdList = new ArrayList<TypeAndId>();
	/**
	 * Raw lists of CallRecord; each entry's id lives in its remark, which is what finishing reads
	 * back.
	 */
	ArrayList friendList = new ArrayList();
	ArrayList groupList = new ArrayList();
	String title;
	private String creatorMobile;

	String imsi;
	String imei;
	String token;
	String phone;

	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String url; // setAssetRight address, set by LocationWriterAssetRightTask

	/**
	 * Reads credentials from AppConfig and the starting selection from the Intent; it sets
	 * checkboxes, so the views must already be bound.
	 */
	private void initData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);

		creatorMobile = getIntent().getStringExtra("creator_mobile");
		taskType = getIntent().getIntExtra("task_type", -1);
		// Without the extra the empty default list is kept and nothing is preselected.
		if (getIntent().getSerializableExtra("typeandid_list") != null) {
			typeAndIdList = (ArrayList) getIntent().getSerializableExtra(
					"typeandid_list");
		}

		
		ContactManager manager = ContactManager.getInstance();
		for (TypeAndId tid : typeAndIdList) {
			
			// Types 0 and 1 become CallRecords and type 2 marks all colleagues; any other type is
			// dropped and will be absent from the rebuilt list.
			if (tid.getType() == 0) {
				CallRecord callRecord = manager.findContact(this, tid.getId());
				// No matching contact: a placeholder carries the raw id as both remark and
				// location, so finishing still recovers the id and the row has text to show.
				if (callRecord == null) {
					callRecord = new CallRecord();
					callRecord.setRemark(tid.getId());
					callRecord.setLocation(tid.getId());
				}
				friendList.add(callRecord);

			} else if (tid.getType() == 2) {
				allColleagueItem = tid;
				allColleagueCheckBox.setChecked(true);
			} else if (tid.getType() == 1) {
				CallRecord callRecord = manager.findContact(this, tid.getId());
				if (callRecord == null) {
					callRecord = new CallRecord();
					callRecord.setRemark(tid.getId());
					callRecord.setLocation(tid.getId());
				}
				groupList.add(callRecord);
				addGroupCheckBox.setChecked(true);

			}
		}

		// With three friends, for example, the label reads the friend text followed by （3）.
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
	 * handleResponse 处理上报的结果
	 */
	void handleResponse(String response) {
		// Empty or null replies show a toast; a reply that fails to parse returns silently because
		// parseXml yields null.
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			if (response == null || response.length() == 0)
				return;
			Document document = parseXml(response);
			if (document == null)
				return;
			Element root = document.getDocumentElement();

			if (root != null) {
				handleResult(root);
			}
		}

	}

	// handleResult 获取任务上报的结果
	private void handleResult(Element rootElement) {
		// Only direct children of the root named body are read; if retcode or retmessage repeats
		// the last one wins, and a missing retcode stays empty and counts as failure.
		String retCode = "", retMessage = "";
		NodeList children = rootElement.getChildNodes();
		int childCount = children.getLength();
		for (int i = 0; i < childCount; i++) {
			Node node = children.item(i);
			if (node.getNodeName().equals("body")
					&& node.getNodeType() == Node.ELEMENT_NODE) {
				NodeList bodyChildren = node.getChildNodes();
				for (int j = 0; j < bodyChildren.getLength(); j++) {
					Node bodyNode = bodyChildren.item(j);
					String nodeName = bodyNode.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = bodyNode.getTextContent();
					}
					if (nodeName.equals("retmessage")) {
						retMessage = bodyNode.getTextContent();
					}
				}
			}
		}
		// Success returns the list built in onOptionsItemSelected under typeandid_list and closes;
		// any other code keeps the screen open and shows the code and message.
		if (retCode.equals("0")) {

			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();

			Intent data = new Intent();
			data.putExtra("typeandid_list", typeAndIdList);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null on any configuration, SAX or IO error; the DOCTYPE ban is applied only where
	 * the parser supports that feature.
	 */
	private Document parseXml(String response) {
		Document document = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE，防止解析外部实体
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时按默认方式解析
		}
		try {
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			StringReader stringReader = new StringReader(response);
			InputSource source = new InputSource(stringReader);
			document = documentBuilder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}

	private void bindViews() {
		addGroupLayout = (LinearLayout) findViewById(R.id.add_group);
		allColleagueLayout = (LinearLayout) findViewById(R.id.all_colleague);
		someColleagueLayout = (LinearLayout) findViewById(R.id.some_colleague);

		allColleagueCheckBox = (CheckBox) findViewById(R.id.cb_all_colleague);
		someColleagueCheckBox = (CheckBox) findViewById(R.id.cb_some_colleague);
		addGroupCheckBox = (CheckBox) findViewById(R.id.cb_add_group);

		someColleagueText = (TextView) findViewById(R.id.tv_some_colleague);
		addGroupText = (TextView) findViewById(R.id.tv_add_group);

		// Listeners sit on the whole rows, so onClick matches the layout ids rather than the
		// checkbox ids.
		allColleagueLayout.setOnClickListener(this);
		someColleagueLayout.setOnClickListener(this);
		addGroupLayout.setOnClickListener(this);

	}

	/**
	 * 配置ActionBar样式
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");
		View actionBarView = inflater.inflate(R.layout.actionbar_center, null);
		TextView titleView = ((TextView) actionBarView
				.findViewById(R.id.actionbar_center));
		titleView.setText("维护成员");
		actionBar.setCustomView(actionBarView);
	}

	private void submit() {

		new LocationWriterAssetRightTask(this, this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_colleague:
			// All colleagues is a plain toggle with no picker; its state is read only when
			// finishing.
			allColleagueCheckBox.setChecked(!allColleagueCheckBox.isChecked());
			break;
		case R.id.some_colleague: // 选择部分同事
			// Checked before the picker opens; onResume unchecks it again if friendList is still
			// empty when the screen resumes.
			someColleagueCheckBox.setChecked(true);
			LocationWriterMemberSync memberSync = new LocationWriterMemberSync(this);

			ContactSelection.openSysContactPickerWithExtra(this, memberSync,
					false, false, friendList, true, 100, true);

			break;
		case R.id.add_group: // 选择群组
			addGroupCheckBox.setChecked(true);
			LocationWriterGroupSync groupSync = new LocationWriterGroupSync(this);
			ContactSelection.openGroupPicker(this, groupSync, false, false,
					groupList, true, 100);
			break; 
		

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitynew_addlocationwriter);
		initActionBar();
		bindViews();
		// Order matters: the action bar and views are set up before initData touches the
		// checkboxes.
		initData();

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
			// Rebuilt in the order all colleagues, friends, groups; the list is replaced here even
			// if the server later rejects the change.
			typeAndIdList.clear();
			if (allColleagueCheckBox.isChecked()) {

				// An unchecked box drops the entry; a checked box with no incoming entry gets a
				// new type-2 entry.
				if (allColleagueItem == null) {
					allColleagueItem = new TypeAndId();
					allColleagueItem.setType(2);
					allColleagueItem.setId(AppConfig.getEcId(this));
				}

				typeAndIdList.add(allColleagueItem);
			}

			// Ids come back from each remark, matching how initData stored them, placeholders
			// included.
			for (CallRecord r : (ArrayList<CallRecord>)friendList) {
				TypeAndId tar = new TypeAndId();
				tar.setId(r.getRemark());
				tar.setType(0);
				typeAndIdList.add(tar);
			}

			for (CallRecord r : (ArrayList<CallRecord>)groupList) {
				TypeAndId tar = new TypeAndId();
				tar.setId(r.getRemark());
				tar.setType(1);
				typeAndIdList.add(tar);
			}

			submit();

		} else if (id == android.R.id.home) {
			// Home closes the screen without setting a result.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Recomputes both checkboxes and labels from the list sizes on every resume, overriding
		// the checks set in onClick; an empty list clears its box and resets its label.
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
