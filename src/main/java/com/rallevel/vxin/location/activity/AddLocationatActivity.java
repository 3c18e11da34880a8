/*
 * Edits the list of friends and groups tagged with @ on a location. initData turns the Intent's
 * LocationType list into CallRecords (remark as id, location as label, status as role, syncState
 * -1) and sorts types 0 and 1 into friendList and groupList. refreshLists shows friends then
 * groups in one ListView through AtMemberAdapter, alongside pick rows, a footer and a delete
 * dialog whose actions go to helper classes holding this activity. The finish menu item sends only
 * records whose syncState is not -1, gathered from four lists, through LocationAtAddUserTask, and
 * handleResponse returns selectedList on retcode 0.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.location.model.LocationType;
import com.rallevel.vxin.notice.adapter.AtMemberAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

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

public class AddLocationatActivity extends Activity implements View.OnClickListener {

	private ListView friendListView;
	private LinearLayout atFriendLayout;
	private CheckBox friendCheckBox;
	private LinearLayout atGroupLayout;
	private CheckBox atGroupCheckBox;
	/**
	 * Attached only while there are friends and no groups; null means it is not currently
	 * attached.
	 */
	private View footerView;
	private AtMemberAdapter friendAdapter;
	private View groupLine;
	private View friendLine;
	private View groupHeadLine;

	int taskType = -1;
	/**
	 * Input from the Intent, then cleared and refilled on finish with only the changed entries,
	 * and returned in the result.
	 */
	ArrayList<LocationType> selectedList = new ArrayList<LocationType>();
	ArrayList<CallRecord> friendList = new ArrayList<CallRecord>();
	ArrayList<CallRecord> groupList = new ArrayList<CallRecord>();
	/**
	 * Every record built in initData, including types other than 0 and 1.
	 */
	private ArrayList allContacts = new ArrayList();
	/**
	 * Records here and in headGroupList are sent on finish as type 1 when their syncState is not
	 * -1.
	 */
	ArrayList<CallRecord> groupMembers = new ArrayList<CallRecord>();
	ArrayList<CallRecord> headGroupList = new ArrayList<CallRecord>();
	
	String title;

	String imsi;
	String imei;
	String token;
	String phone;

	/**
	 * Passed to each AtMemberAdapter built in refreshLists.
	 */
	private Handler handler = new LocationAtHandler(this);
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String url; // addAtUser address, set by LocationAtAddUserTask

	private void initData() {
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);
		taskType = getIntent().getIntExtra("task_type", -1);

		if (getIntent().getSerializableExtra("typeandid_list") != null) {
			selectedList = (ArrayList) getIntent().getSerializableExtra(
					"typeandid_list");
		}
				
		// Each record is created fresh from the Intent entry, so no contact lookup is needed for
		// its id or label.
		for (LocationType lt : selectedList) {
			CallRecord callRecord = new CallRecord();
			callRecord.setRemark(lt.getId());
			callRecord.setLocation(lt.getLabel());
			callRecord.setStatus(lt.getRole());
			// -1 marks an entry loaded from the Intent; finishing skips any record still at -1.
			callRecord.setSyncState(-1);
			allContacts.add(callRecord);			
			
			// Other types are kept only in allContacts.
			if (lt.getType() ==0 ) {
				friendList.add(callRecord);				
			}else if (lt.getType() ==1){
				groupList.add(callRecord);
			}
		}



	}

	/**
	 * handleResponse 处理上报的结果
	 */
	void handleResponse(String response) {
		// Empty or null replies show a toast; an unparsable reply is dropped silently since
		// parseXml returns null.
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
		// Reads retcode and retmessage only from body elements directly under the root; the last
		// occurrence wins and a missing retcode fails the check.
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
		// On success selectedList holds only the changed entries built when finishing, not the
		// full set.
		if (retCode.equals("0")) {

			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();

			Intent data = new Intent();
			data.putExtra("typeandid_list", selectedList);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, "操作失败，错误码：" + retCode + "，错误日志：" + retMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gives null on configuration, SAX or IO errors; the DOCTYPE ban applies only if the parser
	 * accepts the feature.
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

	final void refreshLists() {
		if (friendList.size() == 0) {
			friendLine.setVisibility(View.VISIBLE);
			atFriendLayout.setVisibility(View.VISIBLE);
		}else {
			friendLine.setVisibility(View.GONE);
			atFriendLayout.setVisibility(View.GONE);			
		}
		
		if ((groupList.size() == 0 && friendList.size() == 0)) {
			groupLine.setVisibility(View.VISIBLE);
			atGroupLayout.setVisibility(View.VISIBLE);
			if (friendList.size() > 0) {
				groupHeadLine.setVisibility(View.VISIBLE);
			}else {
				groupHeadLine.setVisibility(View.GONE);	
			}
		}else {
			groupLine.setVisibility(View.GONE);
			atGroupLayout.setVisibility(View.GONE);				
		}		
		
		ArrayList list = new ArrayList();
		list.addAll(friendList);
		list.addAll(groupList);
		friendAdapter = new AtMemberAdapter(
				this, list, friendList.size(), handler);

		if ((groupList.size() == 0) && (friendList.size() > 0)) {
			// The null check keeps the footer from being added twice across repeated refreshes.
			if (footerView == null ) {
				footerView = View.inflate(this, R.layout.at_list_footer, null);
				footerView.setOnClickListener(new LocationAtRefreshClick(this));
				friendListView.addFooterView(footerView);					
			}
		}else {
			// Any other state removes the footer and clears the field so a later refresh can add
			// it again.
			if (footerView != null) {
				friendListView.removeFooterView(footerView);
				footerView = null;
			}
		}

		// Footer changes are made before the new adapter is attached; the item click listener is
		// replaced on each call.
		friendListView.setAdapter(friendAdapter);
		friendListView.setOnItemClickListener(new LocationAtItemClick(this));
	}

	private void bindViews() {
		friendLine = findViewById(R.id.friendlist_line);
		groupLine = findViewById(R.id.grouplist_line);
		groupHeadLine = findViewById(R.id.groupheadlist_line);
		
		friendListView = (ListView) findViewById(R.id.lv_at_friend_list);
		
		friendCheckBox = (CheckBox) findViewById(R.id.cb_at_friend);
		atFriendLayout = (LinearLayout) findViewById(R.id.ll_at_friend);

		atGroupCheckBox = (CheckBox) findViewById(R.id.cb_add_group);
		atGroupLayout = (LinearLayout) findViewById(R.id.ll_at_group);

		// Only the two pick rows are clickable here; list items go to LocationAtItemClick set in
		// refreshLists.
		atFriendLayout.setOnClickListener(this);
		atGroupLayout.setOnClickListener(this);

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
		actionBar.setTitle("@");
		View actionBarView = inflater.inflate(R.layout.actionbar_center, null);
		TextView titleView = ((TextView) actionBarView
				.findViewById(R.id.actionbar_center));
		titleView.setText("@");
		actionBar.setCustomView(actionBarView);
	}

	private void submit() {

		new LocationAtAddUserTask(this, this).start();
	}

	/**
	 * groupList is handed to the picker as the current selection, with a sync object that holds
	 * this activity.
	 */
	final void pickGroups() {
		LocationAtContactSelectSync sync = new LocationAtContactSelectSync(
				this);
		ContactSelection.openGroupPicker(this, sync, false, false, groupList,
				false, 100);
	}

	final void pickFriends() {

		LocationAtContactSync sync = new LocationAtContactSync(this);
		ContactSelection.openSysContactPicker(this, sync, false, false, friendList,
				false, 100);
	}

	/**
	 * position indexes the combined list from refreshLists: with 2 friends, position 3 names
	 * groupList entry 1. It must be below the total of both lists or get throws.
	 */
	public void showDeleteDialog(int position) {
		int addUserId_position = position;
		String dialgoTitleString = "";
		if (addUserId_position < friendList.size()) {
			dialgoTitleString = friendList.get(addUserId_position).getLocation();
		} else {
			dialgoTitleString = groupList.get(addUserId_position
					- friendList.size()).getLocation();
		}
		// Confirming hands the same position to LocationAtRemoveListener; cancelling goes to
		// LocationAtCancelListener.
		new AlertDialog.Builder(this)
				.setTitle("请选择操作")
				.setMessage("是否取消：“" + dialgoTitleString + "”？")
				.setPositiveButton("确定",
						new LocationAtRemoveListener(this, position))
				.setNegativeButton("取消", new LocationAtCancelListener(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_at_friend:
			pickFriends();
			break;
		case R.id.ll_at_group:
			pickGroups();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atlist);
		initActionBar();
		bindViews();
		initData();
		// refreshLists needs both the bound views and the lists from initData, so it runs last.
		refreshLists();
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
			// Rebuilt in the order friends, groups, headGroupList, groupMembers; entries from the
			// last three lists are all type 1.
			selectedList.clear();
			for (CallRecord locationAtList : friendList) {
				if (locationAtList.getSyncState() != -1 ) {
					LocationType locationType = new LocationType();
					locationType.setId(locationAtList.getRemark());
					locationType.setType(0);
					locationType.setLabel(locationAtList.getLocation());
					// The record's syncState becomes the opType, so only records with a state
					// other than -1 carry one.
					locationType.setOpType(locationAtList.getSyncState());
					
					selectedList.add(locationType);					
				}
			}

			for (CallRecord locationAtList : groupList) {
				if (locationAtList.getSyncState() != -1 ) {
					LocationType locationType = new LocationType();
					locationType.setId(locationAtList.getRemark());
					locationType.setType(1);
					locationType.setLabel(locationAtList.getLocation());
					locationType.setOpType(locationAtList.getSyncState());
					
					selectedList.add(locationType);			
				}
			}

			for (CallRecord locationAtList : headGroupList) {
				if (locationAtList.getSyncState() != -1 ) {
					LocationType locationType = new LocationType();
					locationType.setId(locationAtList.getRemark());
					locationType.setType(1);
					locationType.setLabel(locationAtList.getLocation());
					locationType.setOpType(locationAtList.getSyncState());
					
					selectedList.add(locationType);			
				}
			}

			for (CallRecord locationAtList : groupMembers) {
				if (locationAtList.getSyncState() != -1 ) {
					LocationType locationType = new LocationType();
					locationType.setId(locationAtList.getRemark());
					locationType.setType(1);
					locationType.setLabel(locationAtList.getLocation());
					locationType.setOpType(locationAtList.getSyncState());
					
					selectedList.add(locationType);			
				}
			}
						
			// selectedList is replaced before the request; on a failed reply the screen stays open
			// holding this reduced list.
			submit();
		} else if (id == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
