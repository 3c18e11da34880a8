/*
 * Lets a user view and edit the administrator list for a task type, which arrives as a serialized
 * TypeAndId list under "typeandid_list". initData turns each entry into a CallRecord, or a stub
 * when no contact matches, and stores the entry's role in its status; showMemberList then binds
 * that memberList to an AdminerAdapter. The finish menu item rebuilds typeAndIdList from
 * memberList and starts AdminerRequestTask, and handleResponse parses the XML reply. On retcode
 * "0" the rebuilt list goes back to the caller with RESULT_OK. The listener, callback and task
 * objects are all built with a reference to this activity.
 */
package com.rallevel.vxin.location.activity;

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
 * 设置任务类型管理员
 */
public class AddLocationTypeAdminerActivity extends Activity implements View.OnClickListener {

	private View footerView;
	private ListView listView;
	/**
	 * Read from the "admin" extra, defaulting to true; when false no add footer is shown, and the
	 * adapter is told so.
	 */
	public boolean isAdmin = true;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	int taskType = -1;
	/**
	 * Replaced by the intent's list when present, then cleared and refilled on finish; it is the
	 * list returned in the result intent.
	 */
	ArrayList typeAndIdList = new ArrayList();
	AdminerAdapter adapter;
	/**
	 * Members in display order, with the current user at index 0 when present; item positions from
	 * the list view index straight into this list.
	 */
	ArrayList<CallRecord> memberList = new ArrayList<CallRecord>();

	String creatorMobile;
	String imsi;
	String imei;
	String userToken;
	String userMobile;

	/**
	 * For an id with no matching contact, the stub uses the id as both remark and location, so the
	 * row and the delete prompt show the raw id.
	 */
	private void initData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		userToken = AppConfig.getToken(this);
		userMobile = AppConfig.getPhone(this);
		creatorMobile = getIntent().getStringExtra("creator_mobile");
		isAdmin = getIntent().getBooleanExtra("admin", true);

		taskType = getIntent().getIntExtra("task_type", -1);
		if (getIntent().getSerializableExtra("typeandid_list") != null)
			typeAndIdList = (ArrayList) getIntent().getSerializableExtra("typeandid_list");
		ContactManager crManager = ContactManager.getInstance();
		for (Object seperated : typeAndIdList) {
			CallRecord cr = crManager.findCallRecord(this, ((TypeAndId) seperated).getId());
			if (cr == null) {
				cr = new CallRecord();
				cr.setRemark(((TypeAndId) seperated).getId());
				cr.setLocation(((TypeAndId) seperated).getId());
			}
			// The role is kept in status, and on finish only records whose status is 0 are sent
			// back.
			cr.setStatus(((TypeAndId) seperated).getRole());
			// the current user is always listed first
			if (cr.getRemark().equals(AppConfig.getPhone(this)))
				memberList.add(0, cr);
			else
				memberList.add(cr);
		}
	}

	void showMemberList(ArrayList memberList) {
		if (isAdmin) {
			// The null check stops the footer from being inflated and added twice if this method
			// runs again; it is added before setAdapter, which older ListView versions require.
			if (footerView == null) {
				footerView = View.inflate(this, R.layout.adminerlist_footer, null);
				listView.addFooterView(footerView);
				((LinearLayout) footerView.findViewById(R.id.foot_view)).setOnClickListener(this);
				footerView.setOnLongClickListener(new AdminerLongClickListener(this));
			}
		}
		// A new adapter and new item listeners are created on every call.
		adapter = new AdminerAdapter(this, memberList, creatorMobile, isAdmin);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdminerItemClickListener(this));
		listView.setOnItemLongClickListener(new AdminerItemLongClickListener(this));
	}

	/**
	 * An empty or null reply shows a toast, while XML that fails to parse returns silently and
	 * leaves the screen open.
	 */
	void handleResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(AddLocationTypeAdminerActivity.this, "操作返回为空", Toast.LENGTH_SHORT).show();
		} else if (result != null) {
			if (result.length() == 0) {
				return;
			}
			Document doc = parseXml(result);
			if (doc == null) {
				return;
			}
			Element root = doc.getDocumentElement();
			if (root != null)
				handleResultXml(root);
		}
	}

	/**
	 * Only retcode and retmessage found under root-level elements named body are read, and later
	 * matches overwrite earlier ones. Example: <r><body><retcode>0</retcode></body></r> counts as
	 * success, while a reply with no retcode leaves it as "" and shows the failure toast with an
	 * empty code.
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
			Toast.makeText(AddLocationTypeAdminerActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
			Intent i = new Intent();
			i.putExtra("typeandid_list", typeAndIdList);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else {
			Toast.makeText(AddLocationTypeAdminerActivity.this, "操作失败，错误码：" + retcode + "，错误日志：" + retmessage, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Any configuration, parse or read error is printed and yields null, which callers treat as no
	 * result.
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
		listView = (ListView) findViewById(R.id.lv_type_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtasktypeadminer);

		// findViews must come before showMemberList, which uses listView, and initData must also
		// come first so the adapter gets the filled list and creatorMobile.
		setupActionBar();
		findViews();
		initData();
		showMemberList(memberList);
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
		((TextView) contentView.findViewById(R.id.actionbar_center)).setText("管理员");
		actionBar.setCustomView(contentView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void submitAdminers() {
		new AdminerRequestTask(this, this).execute();
	}

	/**
	 * position must be an item index below memberList's size; the prompt shows the record's
	 * location, which is the raw id for stub records.
	 */
	public void confirmDelete(final int position) {
		new AlertDialog.Builder(this).setTitle("请选择操作")
				.setMessage("是否删除管理员：“" + memberList.get(position).getLocation() + "”？")
				.setPositiveButton("确定", new RemoveAdminerClickListener(this, position))
				.setNegativeButton("取消", new EmptyDialogClickListener2(this)).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_finish:
			// The list is cleared first so intent entries don't linger. Example: members A (status
			// 0) and B (status 1) give [A with type 0], and B is dropped.
			typeAndIdList.clear();
			for (Object seperated : memberList) {
				TypeAndId tai = new TypeAndId();
				tai.setId(((CallRecord) seperated).getRemark());
				tai.setType(0);
				if (((CallRecord) seperated).getStatus() == 0) {
					typeAndIdList.add(tai);
				}
			}
			submitAdminers();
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
		case R.id.foot_view:
			// Opens the contact picker with memberList and an AdminerMemberCallback bound to this
			// activity to receive the choice; the other arguments are passed as they stand.
			ContactSelection.openSysContactPicker(AddLocationTypeAdminerActivity.this, new AdminerMemberCallback(AddLocationTypeAdminerActivity.this), false, false, memberList, false, 10);
			break;
		default:
			break;
		}
	}

}
