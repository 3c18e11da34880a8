/*
 * Lets the user choose who can view an entry: all colleagues, picked contacts, or both. It then
 * submits that choice and returns it to the caller. onCreate sets up the action bar and binds the
 * views, then loadIntentData turns the incoming typeandid_list into checkbox state and CallRecord
 * selections. The finish menu item rebuilds typeAndIdList from the boxes and selectedContacts and
 * starts a ReaderRequestTask. handleResponse parses an XML reply, and a retcode of 0 sends
 * typeAndIdList back with RESULT_OK and closes the screen.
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

public class AddLocationTypeReaderActivity extends Activity implements
		View.OnClickListener {

	String imsi; // 接入用户IMSI
	String imei; // 接入用户IMEI
	String token; // 接入用户TOKEN
	String userMobile; // 接入用户手机号码
	private String creatorMobile; // 创建用户手机号码
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"); // 服务器地址

	int taskType = -1; // 任务类型
	private TypeAndId allColleagueInfo; // 所有同事列表
	/**
	 * Holds TypeAndId items: first the caller's list after loadIntentData, later the list rebuilt
	 * by the finish menu, which is the same list put into the result Intent.
	 */
	ArrayList typeAndIdList = new ArrayList(); // 可看类型和列表
	/**
	 * CallRecord items for type 0 entries; the list is passed to the contact picker and its size
	 * drives the label text.
	 */
	ArrayList selectedContacts = new ArrayList(); // 选中成员列表

	private LinearLayout allColleagueLayout; // 所有同事选择项布局
	private LinearLayout someColleagueLayout; // 选择同事选择项布局

	private CheckBox allColleagueBox; // 所有同事选择框
	CheckBox someColleagueBox; // 选择同事选择框

	TextView someColleagueText;

	/**
	 * 加载传入数据
	 */
	private void loadIntentData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userMobile = AppConfig.getPhone(this);

		Intent intent = getIntent();
		creatorMobile = intent.getStringExtra("creator_mobile");
		taskType = intent.getIntExtra("task_type", -1);

		// Without this extra the empty list from the field initializer is kept, so the loop below
		// does nothing and both boxes keep their layout state.
		if (getIntent().getSerializableExtra("typeandid_list") != null) {
			typeAndIdList = (ArrayList) intent
					.getSerializableExtra("typeandid_list");
		}

		ContactManager cm = ContactManager.getInstance();

		// Type 0 entries become selected contacts, a type 2 entry checks the all-colleagues box,
		// and other types are ignored. Example: [type 2 id E, type 0 id A, type 0 id B] checks
		// both boxes and shows 邀请成员（2）.
		for (TypeAndId ti : (ArrayList<TypeAndId>) typeAndIdList) {
			if (ti.getType() == 0) {
				CallRecord record = cm.findRecord(this, ti.getId());
				// When no record is found, a placeholder stores the id as both remark and
				// location, so the finish menu, which reads getRemark, sends the same id back.
				if (record == null) {
					record = new CallRecord();
					record.setRemark(ti.getId());
					record.setLocation(ti.getId());
				}
				selectedContacts.add(record);

			} else if (ti.getType() == 2) {
				allColleagueInfo = ti;
				// allColleagueBox must already be bound, which is why onCreate runs bindViews
				// before this method.
				allColleagueBox.setChecked(true);
			}
		}
		// 更新同事选择框文字
		if (selectedContacts.size() != 0) {
			someColleagueBox.setChecked(true);
			someColleagueText.setText("邀请成员（" + selectedContacts.size() + "）");
		} else {
			someColleagueBox.setChecked(false);
			someColleagueText.setText("邀请成员");
		}
	}

	/**
	 * Null or empty input is reported with a toast; unparsable XML returns silently because
	 * parseDocument yields null.
	 */
	void handleResponse(String resultStr) {
		Element root;
		if (TextUtils.isEmpty(resultStr)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (resultStr == null || resultStr.length() == 0) {
			return;
		}

		Document doc = parseDocument(resultStr);
		if (doc == null) {
			return;
		}
		root = doc.getDocumentElement();
		if (root != null) {
			handleResultElement(root);
		}
	}

	/**
	 * Reads retcode and retmessage from the children of each direct child element named body; if a
	 * name appears more than once, the last value wins. A missing retcode stays empty and leads to
	 * the failure toast with an empty code.
	 */
	private void handleResultElement(Element root) {
		String retCode = "";
		String retMessage = "";

		NodeList nodes = root.getChildNodes();

		for (int i = 0, nNum = nodes.getLength(); i < nNum; i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals("body")) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					// If this node is not an element, continue to next node
					continue;
				}

				NodeList list = node.getChildNodes();
				for (int j = 0, nLen = list.getLength(); j < nLen; j++) {
					Node child = list.item(j);
					String nodeName = child.getNodeName();
					// retcode
					if (nodeName.equals("retcode")) {
						retCode = child.getTextContent();
					}
					// retmessage
					if (nodeName.equals("retmessage")) {
						retMessage = child.getTextContent();
					}
				}
			}
		}

		// On success, for example <root><body><retcode>0</retcode></body></root>, the list built
		// by the finish menu goes back with RESULT_OK and the activity closes; any other code
		// keeps the screen open.
		if (retCode.equals("0")) {

			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(); // 新建Intent
			intent.putExtra("typeandid_list", typeAndIdList);
			setResult(Activity.RESULT_OK, intent);
			this.finish(); // 关闭Activity
			return;
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null instead of throwing when the builder cannot be created or the text is not
	 * well-formed XML; only the stack trace is printed.
	 */
	private Document parseDocument(String strPage) {
		Document document = null;
		DocumentBuilder db = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入；不支持该特性的解析器照常使用
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException ignored) {
		}
		try {
			db = factory.newDocumentBuilder();
			StringReader sr = new StringReader(strPage);
			InputSource is = new InputSource(sr);
			document = db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return document;
	}

	/**
	 * 绑定所有View
	 */
	private void bindViews() {

		// These lookups must succeed before loadIntentData and onResume touch the boxes and the
		// label.
		allColleagueLayout = (LinearLayout) findViewById(R.id.all_colleague);
		someColleagueLayout = (LinearLayout) findViewById(R.id.some_colleague);

		allColleagueBox = (CheckBox) findViewById(R.id.cb_all_colleague);
		someColleagueBox = (CheckBox) findViewById(R.id.cb_some_colleague);
		someColleagueText = (TextView) findViewById(R.id.tv_some_colleague);

		allColleagueLayout.setOnClickListener(this);
		someColleagueLayout.setOnClickListener(this);
	}

	/**
	 * 设置ActionBar
	 */
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		actionBar.setTitle("");

		View view = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center, null);
		TextView actionbarTitle = (TextView) view
				.findViewById(R.id.actionbar_center);
		actionbarTitle.setText("可看成员");
		actionBar.setCustomView(view);
	}

	/**
	 * 提交任务设置
	 */
	private void submitSettings() {

		// The task receives this activity twice, as context and as owner; start is called on it
		// and nothing here waits for it.
		ReaderRequestTask task = new ReaderRequestTask(AddLocationTypeReaderActivity.this,
				this);
		task.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_colleague:
			// Tapping the row flips the all-colleagues box.
			allColleagueBox.setChecked(allColleagueBox.isChecked() ? false
					: true);
			break;

		case R.id.some_colleague:
			// The box is checked before the picker opens; onResume later rechecks or clears it
			// from the size of selectedContacts.
			someColleagueBox.setChecked(true);
			// The current selectedContacts list is handed to the picker together with a
			// ReaderMemberCallback built on this activity.
			ContactSelection.openSysContactPicker(this,
					new ReaderMemberCallback(this), false, false,
					selectedContacts, true, 10);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtasktype_writer);

		setupActionBar();
		// bindViews has to come before loadIntentData, which sets the checkboxes and the label.
		bindViews();
		loadIntentData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_finish) {

			// At least one box must be checked; otherwise a toast is shown and nothing is
			// submitted.
			if (!allColleagueBox.isChecked() && !someColleagueBox.isChecked()) {
				Toast.makeText(this, "可看成员不能为空", Toast.LENGTH_SHORT).show();
				return super.onOptionsItemSelected(item);
			}

			// Cleared before rebuilding so that entries loaded from the Intent are not added
			// twice.
			typeAndIdList.clear();

			if (allColleagueBox.isChecked()) {
				// A type 2 entry that came with the Intent is reused with its id; otherwise a new
				// one gets type 2 and the id from AppConfig.getEcId.
				if (allColleagueInfo == null) {
					allColleagueInfo = new TypeAndId();
					allColleagueInfo.setType(2);
					allColleagueInfo.setId(AppConfig.getEcId(this));
				}
				typeAndIdList.add(allColleagueInfo);
			}

			// Each selected contact becomes a type 0 entry keyed by its remark. Example:
			// all-colleagues checked plus contacts A and B gives [type 2, A type 0, B type 0].
			for (CallRecord cr : (ArrayList<CallRecord>) selectedContacts) {
				TypeAndId contactInfo = new TypeAndId();
				contactInfo.setId(cr.getRemark());
				contactInfo.setType(0);
				typeAndIdList.add(contactInfo);
			}
			submitSettings();
			return super.onOptionsItemSelected(item);
		} else if (id == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onCreate and each time the activity returns to the foreground, so the box and
		// the count label follow selectedContacts; an empty list unchecks the box even if onClick
		// had checked it.
		if (selectedContacts.size() != 0) {
			someColleagueBox.setChecked(true);
			someColleagueText.setText("邀请成员（" + selectedContacts.size() + "）");
		} else {
			someColleagueBox.setChecked(false);
			someColleagueText.setText("邀请成员");
		}
	}
}
