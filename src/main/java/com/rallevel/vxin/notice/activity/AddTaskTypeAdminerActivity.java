/*
 * Shows the administrators of a topic category and lets the user change them. initData reads
 * credentials and intent extras, then turns each TypeAndId from typeandid_list into a CallRecord:
 * the stored contact when ContactManager has one, otherwise a stub holding the number. The records
 * are shown through AdminerAdapter. Admins also get a footer row that opens a contact picker with
 * the current list. The finish item rebuilds typeAndIdList from records whose status is 0 and
 * starts ModifyAdminContentTask. Its XML reply goes through handleResponse, and retcode "0" closes
 * the screen with RESULT_OK.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.notice.adapter.AdminerAdapter;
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
 * 设置话题分类的管理员界面
 */
public class AddTaskTypeAdminerActivity extends Activity implements
		View.OnClickListener {

	private ListView listView;
	/**
	 * Read from the admin extra and true when absent. It decides whether the footer and its click
	 * listeners are added, and it is passed to the adapter.
	 */
	public boolean isAdmin = true;
	private View footerView;
	AdminerAdapter adapter;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String token;
	String imei;
	String imsi;
	String userId;
	int taskType = -1;
	@SuppressWarnings("rawtypes")
	ArrayList typeAndIdList = new ArrayList();
	@SuppressWarnings("rawtypes")
	ArrayList adminerList = new ArrayList();
	String creatorMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtasktypeadminer);

		setupActionBar();
		findViews();// 初始化控件
		initData();// 初始化管理员数据

		// Runs after initData so the adapter receives the filled adminerList.
		showAdminerList(adminerList);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		listView = (ListView) findViewById(R.id.lv_type_list);
	}

	/**
	 * 初始化管理员数据
	 */
	private void initData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		userId = AppConfig.getPhone(this);

		creatorMobile = getIntent().getStringExtra("creator_mobile");
		isAdmin = getIntent().getBooleanExtra("admin", true);
		taskType = getIntent().getIntExtra("task_type", -1);
		// Replaces the empty default only when the extra is present; otherwise no records are
		// built and the list starts empty.
		if (getIntent().getSerializableExtra("typeandid_list") != null) {
			typeAndIdList = (ArrayList) getIntent().getSerializableExtra(
					"typeandid_list");
		}

		ContactManager manager = ContactManager.getInstance();
		CallRecord tmp;
		// A stub record uses the id as both remark and location, so the raw number serves as its
		// label.
		for (Object element : typeAndIdList) {
			TypeAndId typeAndId = (TypeAndId) element;
			tmp = manager.getContact(this, typeAndId.getId());
			if (tmp == null) {
				tmp = new CallRecord();
				tmp.setRemark(typeAndId.getId());
				tmp.setLocation(typeAndId.getId());
			}
			// The role is stored in status, and that value later decides which records are
			// submitted.
			tmp.setStatus(typeAndId.getRole());
			// Puts the current user first. For example, ids [A, me, B] come out as [me, A, B].
			if (tmp.getRemark().equals(AppConfig.getPhone(this))) {
				adminerList.add(0, tmp);
			} else {
				adminerList.add(tmp);
			}
		}
	}

	final void showAdminerList(@SuppressWarnings("rawtypes") ArrayList list) {

		// footerView being non-null marks the footer as added. The footer is therefore added at
		// most once, and later calls only swap the adapter and listeners.
		if (isAdmin && footerView == null) {
			// 加载脚布局（需要先加载这个脚布局，footerView才不为空）
			footerView = View.inflate(this, R.layout.adminerlist_footer, null);
			// 添加listview的脚布局
			listView.addFooterView(footerView);

			LinearLayout footViewLayout = (LinearLayout) footerView
					.findViewById(R.id.foot_view);

			footViewLayout.setOnClickListener(this);
			footerView.setOnLongClickListener(new LongClickListener(
					AddTaskTypeAdminerActivity.this));
		}

		// A new adapter is made on each call, so the view reflects the list's current contents.
		adapter = new AdminerAdapter(this, list, creatorMobile, isAdmin);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		listView.setOnItemLongClickListener(new ContactItemLongClickListener(
				this));
	}

	/**
	 * Example: records with statuses [0, 1, 0] give a two-entry list made of the first and third
	 * records. The list is complete before ModifyAdminContentTask starts with this activity.
	 */
	private void saveAdminers() {
		// The admins as shown (number in remark, role in status) whose status is 0 go back as
		// TypeAndId, type 0.
		typeAndIdList = new ArrayList();
		for (Object element : adminerList) {
			TypeAndId typeAndId = new TypeAndId();
			typeAndId.setType(0);
			typeAndId.setId(((CallRecord) element).getRemark());
			typeAndId.setRole(((CallRecord) element).getStatus());
			if (((CallRecord) element).getStatus() == 0) {
				typeAndIdList.add(typeAndId);
			}
		}
		new ModifyAdminContentTask(this, this).start();
	}

	/**
	 * 处理返回结果
	 */
	final void handleResponse(String result) {
		// An empty or null reply shows a toast and keeps the screen open, so the user can retry.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else {
			if (result == null || result.length() == 0) {
				return;
			}

			// Malformed XML makes parseXml return null, and the reply is dropped without any
			// message.
			Document doc = parseXml(result);
			if (doc == null) {
				return;
			}
			Element UserAccount = doc.getDocumentElement();
			if (UserAccount != null) {
				parseResult(UserAccount);
			}
		}
	}

	/**
	 * Takes retcode and retmessage from the direct children of body elements under the root; if
	 * several match, the last one wins. If none are found, retCode stays "" and the failure toast
	 * is shown.
	 */
	private void parseResult(Element element) {
		String retCode = "";
		String retMessage = "";

		NodeList nodeList = element.getChildNodes();
		int rows = nodeList.getLength();

		for (int i = 0; i < rows; i++) {
			Node xmlNode = nodeList.item(i);
			if (xmlNode.getNodeName().equals("body")
					&& xmlNode.getNodeType() == Node.ELEMENT_NODE) {
				NodeList nodeChildren = xmlNode.getChildNodes();
				for (int j = 0; j < nodeChildren.getLength(); j++) {
					Node node = nodeChildren.item(j);
					String nodeName = node.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = node.getTextContent();
					}
					if (nodeName.equals("retmessage")) {
						retMessage = node.getTextContent();
					}
				}
			}
		}

		// Success returns an empty result intent; on failure the screen stays open with the
		// current edits.
		if (retCode.equals("0")) {
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the parsed document, or null on any configuration, parse or read error. A parser
	 * that rejects the DOCTYPE feature only prints the error and parsing continues.
	 */
	private Document parseXml(String xmlString) {
		Document result = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			result = builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		actionBar.setIcon(getResources().getDrawable(
				R.drawable.group_list_logo));
		actionBar.setTitle("");
		View customActionBarView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center, null);
		TextView title = (TextView) customActionBarView
				.findViewById(R.id.actionbar_center);
		title.setText("管理员");
		actionBar.setCustomView(customActionBarView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_finish:
			// Clears and refills the list in place; saveAdminers then assigns a fresh list that
			// also carries each role.
			typeAndIdList.clear();
			for (Object element : adminerList) {
				CallRecord tmp = (CallRecord) element;
				TypeAndId typeAndId = new TypeAndId();
				typeAndId.setId(tmp.getRemark());
				typeAndId.setType(0);
				if (tmp.getStatus() == 0) {
					// 只提交状态为0的管理员
					typeAndIdList.add(typeAndId);
				}
			}

			saveAdminers();
			break;
		// Leaves without saving, so any edits made on this screen are dropped.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * position indexes adminerList. The confirm listener gets the same position, and the dialog
	 * names the record by its location.
	 */
	public void showDeleteDialog(final int position) {
		CallRecord tmp = (CallRecord) adminerList.get(position);
		new AlertDialog.Builder(this)
				.setTitle("请选择操作")
				.setMessage("是否删除管理员：“" + tmp.getLocation() + "”？")
				.setPositiveButton("确定", new RemoveItemClickListener(this, position))
				.setNegativeButton("取消", new EmptyClickListener(this)).show();
	}

	/**
	 * 选择管理员按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.foot_view:
			// Hands the current admins and the value 10 to the picker; the chosen contacts come
			// back through AdminContactSelectListener.
			ContactSelection.openSysContactPicker(this,
					new AdminContactSelectListener(this), false, false,
					adminerList, false, 10);
			break;
		}
	}
}
