/*
 * Shows the location posts of one task type in a pull-to-refresh list, and can open them on a map.
 * onCreate reads the type and the launch extras, builds the action bar and views, shows the XML
 * response cached for that type, and then starts FetchLocationListTask on a new thread. loadTasks
 * turns a response into TaskData rows in taskList (type 0) or into map markers in mapPoints (any
 * other type), and both parsers read the retcode, totalPage and post children of the root's body
 * element. A post added on AddPositionActivity comes back through onActivityResult with request
 * code 3. The broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.bean.BaiDuMapParcelable;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.location.adapter.TaskAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LocationTaskList extends Activity implements View.OnClickListener {

	String postId;
	XListView taskListView;
	Context context;
	int sourceType;
	LocationTaskList activity;
	/**
	 * Raw list that initViews creates as a LinkedList of TaskData. openTaskDetail casts its
	 * entries back by adapter position.
	 */
	List taskList;
	LocationDetail taskType;
	/**
	 * Static, so every instance of this activity shares the one adapter. loadCachedTasks replaces
	 * it.
	 */
	static TaskAdapter taskAdapter;
	String subscriberId;
	String token;
	String phone;
	String imei;
	String ecId;
	int pageIndex = 0;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	int pageSize = 10;
	/**
	 * Compared with totalPage in parseTaskList to decide whether the load-more footer stays
	 * visible.
	 */
	int currentPage = 1;
	private int totalPage;
	private String retCode;
	String cachedPostId = null;
	String cachedToType = null;

	/**
	 * Stays -1 until onCreate parses it from the task type's avatar. It also prefixes the
	 * FileCache key for this type's list.
	 */
	int taskTypeId = -1;
	int timeoutMillis = 10000;
	String requestTime; // message id of the last list request

	/**
	 * Uses the same "name||lng||lat" form that parseMapPoints splits. onCreate overwrites it with
	 * the launch intent's "location" extra, which is then passed to the detail screens.
	 */
	String defaultLocation = "广州||113.30765||23.120049";

	int firstPage = 1;
	int loadedCount = 0;

	boolean isLoading = false;
	/**
	 * Filled in onCreate from the launch intent's extras. loadCachedTasks appends it unless its
	 * post media is "-1".
	 */
	TaskData currentTask = new TaskData();
	/**
	 * Filled only by loadTasks with a non-zero type, and handed to BaiduMapActivity from onClick.
	 */
	ArrayList<BaiDuMapParcelable> mapPoints = new ArrayList<BaiDuMapParcelable>();
	LocationListReceiver taskReceiver;
	Handler handler = new LocationListHandler2(LocationTaskList.this);
	XListViewListener refreshListener = new LocationListLoadListener(LocationTaskList.this);

	/**
	 * Returns null on any configuration, SAX or I/O failure after printing the stack trace, and
	 * loadTasks checks for that null before going on.
	 */
	private Document parseXml(String xml) {

		Document doc = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations so external entities are never resolved
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// If the parser does not support the feature, entity references are left unexpanded
			// instead.
			dbf.setExpandEntityReferences(false);
		}
		DocumentBuilder db;

		try {
			db = dbf.newDocumentBuilder();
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

	/**
	 * Null, empty or unparseable input changes nothing. Type 0 appends to taskList; any other type appends to
	 * mapPoints.
	 */
	final void loadTasks(String xml, int type) {
		if ((xml == null) || (xml.length() == 0))
			return;

		Document doc = parseXml(xml);
		if (doc == null)
			return;
		Element rootElem = doc.getDocumentElement();

		if (rootElem == null)
			return;
		if (type == 0) {
			parseTaskList(rootElem);
		} else {
			parseMapPoints(rootElem);
		}

	}

	/**
	 * retCode and totalPage are fields, so a response that lacks one of these tags keeps the value
	 * from the previous parse. Entries are appended, never cleared here.
	 */
	private void parseTaskList(Element rootElem) {
		String postJson = null;
		NodeList nodes = rootElem.getChildNodes();
		int size = nodes.getLength();
		// Only direct children of the root named body are read. If several post elements appear,
		// the last one wins.
		for (int i = 0; i < size; ++i) {
			Node entry = nodes.item(i);
			// parse body
			if (entry.getNodeName().equals("body")
					&& entry.getNodeType() == Node.ELEMENT_NODE) {
				NodeList children = entry.getChildNodes();
				for (int j = 0; j < children.getLength(); ++j) {
					Node child = children.item(j);
					String nodeName = child.getNodeName();
					if (nodeName.equals("retcode"))
						retCode = child.getTextContent();
					if (nodeName.equals("totalPage"))
						totalPage = Integer.parseInt(child.getTextContent());
					if (nodeName.equals("post"))
						postJson = child.getTextContent();
				}
			}
		}
		// The list's footer is hidden on the last page: currentPage 1 with totalPage
		// 1 hides it, and with totalPage 3 shows it.
		if (currentPage >= totalPage) {
			taskListView.getFooter().contentView.setVisibility(View.GONE);
		} else {
			taskListView.getFooter().contentView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(postJson)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(postJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					// A missing required key makes getString throw JSONException. That ends the
					// loop, but rows already added stay in taskList.
					JSONObject jb = (JSONObject) jsonArray.opt(i);
					TaskData task = new TaskData();
					task.setPostId(jb.getString("postId"));
					// The row's createAt slot holds the server's distance value, not a creation
					// time.
					task.setCreateAt(jb.getString("distance"));
					task.setAssetLoc(jb.getString("assetLoc"));
					task.setMobile(jb.getString("mobile"));
					task.setName(jb.getString("name"));
					task.setTotalComment(jb.getString("totalComment"));
					task.setType(jb.getString("type"));
					// optInt gives 0 when totalPraise is absent, so the row shows "0".
					task.setTotalPraise(jb.optInt("totalPraise")+"");
					// ifPraise values other than "0" and "1" leave the praised flag at TaskData's
					// default.
					if (jb.optString("ifPraise").equals("0")) {
						task.setPraised(false);
					} else if (jb.optString("ifPraise").equals("1")) {
						task.setPraised(true);
					}
					// content is itself a JSON string and is parsed a second time. A missing
					// title, text or media becomes an empty string.
					String content = jb.getString("content");
					JSONObject cb = new JSONObject(content);
					task.setTitle(cb.optString("title"));
					task.setText(cb.optString("text"));
					task.setMedia(cb.optString("media"));
					taskList.add(task);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Stores the raw XML under the type id followed by a fixed suffix, which is the same key
	 * loadCachedTasks reads back.
	 */
	void cacheTaskList(String source) {
		cacheManager = FileCache.getInstance(this);
		cacheManager.putString(taskTypeId+"列表", source);
	}

	private void parseMapPoints(Element rootElem) {
		NodeList nodes = rootElem.getChildNodes();
		int size = nodes.getLength();
		String postJson = null;
		for (int i = 0; i < size; ++i) {
			Node entry = nodes.item(i);
			// parse body
			if (entry.getNodeName().equals("body")
					&& entry.getNodeType() == Node.ELEMENT_NODE) {
				NodeList children = entry.getChildNodes();
				for (int j = 0; j < children.getLength(); ++j) {
					Node child = children.item(j);
					String nodeName = child.getNodeName();

					if (nodeName.equals("post"))
						postJson = child.getTextContent();

				}
			}
		}
		if (!TextUtils.isEmpty(postJson)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(postJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = (JSONObject) jsonArray.opt(i);
					// A missing assetLoc becomes "", which splits to one element, so the marker
					// stays at 0, 0.
					String taskLocation = jb.optString("assetLoc");
					// assetLoc has the form "name||lng||lat". String.split takes a regex in which
					// "|" is special, so the separator is first turned into "&". For example,
					// "广州||113.30765||23.120049" gives lng 113.30765 at index 1 and lat 23.120049
					// at index 2. A location with fewer fields (published without a fix) stays at 0, 0.
					taskLocation = taskLocation.replace("||", "&");
					String location[] = taskLocation.split("&");
					String postLocLat = "0", postLocLng = "0";
					if (location.length >= 3) {
						postLocLat = location[2];
						postLocLng = location[1];
					}
					BaiDuMapParcelable p = new BaiDuMapParcelable(
							jb.optString("postId"), jb.optString("title"), null,
							null, null, null, null, Double.valueOf(postLocLat),
							Double.valueOf(postLocLng), null, null, null);
					mapPoints.add(p);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses activity.getResources(), so the activity field must be set first, as onCreate does.
	 * onActivityResult calls it again to show a changed title. The two layouts it wires up are
	 * handled in onClick.
	 */
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.group_list_logo);
		actionBar.setIcon(drawable);

		View view = LayoutInflater.from(this).inflate(
				R.layout.location_task_list_actionbar, null);
		titleView = (TextView) view.findViewById(R.id.actionbar_center);
		titleView.setText(actionBarTitle);

		newTaskTypeLayout = (RelativeLayout) view.findViewById(R.id.ll_new_task_type);
		newTaskLayout = (RelativeLayout) view.findViewById(R.id.ll_new_task);
		newTaskTypeLayout.setOnClickListener(this);
		newTaskLayout.setOnClickListener(this);

		actionBar.setCustomView(view);

	}

	/**
	 * taskList is created here, so this must run before loadCachedTasks and before any response is
	 * parsed.
	 */
	private void initViews() {
		newLocationButton=(ImageView)findViewById(R.id.new_location);
		newLocationButton.setOnClickListener(this);
		taskListView=(XListView) findViewById(R.id.task_list);
		taskListView.setXListViewListener(refreshListener);
		taskListView.setPullLoadEnable(true);
		taskList = new LinkedList<TaskData>();

	}

	/**
	 * Ends both the pull-down and the load-more indicators and stamps the current time as the last
	 * refresh.
	 */
	final void onRefreshComplete() {

		taskListView.stopRefresh();
		taskListView.stopLoadMore();
		taskListView.setRefreshTime(new Date().toLocaleString());
	}

	final void startNetworkRequest() {
		// The fetch runs off the main thread and is given this activity.
		new Thread(new FetchLocationListTask(LocationTaskList.this)).start();
	}

	/**
	 * Nothing changes when no cache exists for the type. Otherwise the list is rebuilt from the
	 * cached XML, the list view is hidden when it ends up empty, and a new adapter is attached.
	 */
	private void loadCachedTasks() {

		cacheManager = FileCache.getInstance(this);
		String source = cacheManager.getString(taskTypeId +"列表");
		if (!TextUtils.isEmpty(source)) {
			taskList.clear();
			loadTasks(source, 0);
			if (!(currentTask.getPostMedia().equals("-1"))) {
				taskList.add(currentTask);
			}

			if (taskList.size() == 0)
				taskListView.setVisibility(View.GONE);
			else
				taskListView.setVisibility(View.VISIBLE);

			taskAdapter = new TaskAdapter(context, taskList, LocationTaskList.this);
			taskListView.setAdapter(taskAdapter);
		}
	}

	/**
	 * Listens for two action strings at high priority. onDestroy unregisters the receiver.
	 */
	public void registerTaskReceiver() {
		taskReceiver = new LocationListReceiver(LocationTaskList.this);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
		filter.addAction("com.rallevel.vxin.location.activity.LocationTaskDetail");
		registerReceiver(taskReceiver, filter);
	}

	/**
	 * A null postId only shows a toast. position must index taskList in the same order the adapter
	 * shows it, because the creator's name and mobile are read from that entry.
	 */
	public void openTaskDetail(String postId, String taskType, int position) {
		if (postId == null) {
			Toast.makeText(context, "请等待此帖子发布成功。", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, AssetCardMainActivity.class);
			intent.putExtra("postId", postId);

			intent.putExtra("location", defaultLocation);

			intent.putExtra("positiontype_id", taskTypeId);
			intent.putExtra("typename", "asset");

			intent.putExtra("createName",
					((TaskData) (taskList.get(position))).getName());
			intent.putExtra("creatMobile",
					((TaskData) (taskList.get(position))).getMobile());
			startActivity(intent);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				if ((data.getStringExtra("discuss")).equals("成功")) {
					taskTypeId = Integer
							.parseInt((data.getStringExtra("Tasktype")));
					taskType = (LocationDetail) data
							.getSerializableExtra("Tasktype_ModelBack");
					actionBarTitle = taskType.getName();
					initActionBar();
					TaskData currentTask = new TaskData();
					currentTask.setPostId(data.getStringExtra("postId"));
					currentTask.setMobile(phone);
					currentTask.setName(data.getStringExtra("username"));
					currentTask.setTitle(data.getStringExtra("title"));
					currentTask.setText(data.getStringExtra("conternt"));
					currentTask.setTotalComment("0");
					currentTask.setCreateAt("0");
					currentTask.setMedia(data.getStringExtra("file_num"));
					currentTask.setPraised(false);
					currentTask.setTotalPraise("0");
					taskList.add(currentTask);
					if (taskList.size() > 0)
						taskListView.setVisibility(View.VISIBLE);
					taskAdapter.addItem(currentTask);
				}

			}
		}
	}

	private ActionBar actionBar;
	private TextView titleView;
	private String actionBarTitle;

	private RelativeLayout newTaskTypeLayout;
	private RelativeLayout newTaskLayout;
	
	private ImageView newLocationButton;
	
	private FileCache cacheManager;

	/**
	 * Three views are handled: the type layout opens the asset card screen, the task layout opens
	 * the map, and the location button opens AddPositionActivity for result 3.
	 */
	@Override
	public void onClick(View v) {

		if (v == newTaskTypeLayout) {
			
			Intent intent = new Intent(activity, AssetCardMainActivity.class);
			intent.putExtra("Tasktype_Model", taskType);
			intent.putExtra("classify", 1);
			intent.putExtra("typename", "ContentType");
			intent.putExtra("location", defaultLocation);

			startActivity(intent);
		}

		if (v == newTaskLayout) {
			// With no parsed markers the map still opens, but without points, and a toast is
			// shown. Otherwise the markers are passed along with the row count of taskList.
			if(mapPoints.size()==0)
			{
				startActivity(new Intent(this, BaiduMapActivity.class));
				Toast.makeText(context, "无列表数据。", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(this, BaiduMapActivity.class);
				intent.putParcelableArrayListExtra(AppConfig.baiduMapParcelableKey,
						mapPoints);
				intent.putExtra(AppConfig.baiduMapCountKey, taskList.size());
				startActivity(intent);
			}
		} 
		
		if(v==newLocationButton){
		
			Intent intent = new Intent(activity, AddPositionActivity.class);
			intent.putExtra("Tasktype_Model", taskType);
			intent.putExtra("locationtype", true);
			startActivityForResult(intent, 3);	
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.location_list_layout);

		context = this;
		activity = this;

		registerTaskReceiver();

		Intent i = getIntent();
		taskType = (LocationDetail) (LocationTaskList.this.getIntent()
				.getSerializableExtra("Tasktype_Model"));
		actionBarTitle = taskType.getName();

		// A non-numeric avatar throws NumberFormatException here, so the activity does not finish
		// starting.
		taskTypeId = Integer.parseInt(taskType.getAvatar());

		defaultLocation = i.getStringExtra("location");
		currentTask.setName(i.getStringExtra("username"));
		currentTask.setTitle(i.getStringExtra("title"));
		currentTask.setText(i.getStringExtra("conternt"));
		currentTask.setTotalComment("0");
		currentTask.setCreateAt("");
		currentTask.setMedia(i.getStringExtra("file_num"));

		initActionBar();

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		subscriberId = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(activity);
		sourceType = 2;

		// Falls back to the IMSI from TelephonyManager when AppConfig has none stored.
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		initViews();
		// Cached rows are shown first so the list is filled before the network thread started next
		// returns.
		loadCachedTasks();
		startNetworkRequest();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home finishes the activity, and true is returned for every item, handled or not.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerTaskReceiver in onCreate.
		unregisterReceiver(taskReceiver);
		super.onDestroy();
	}

}
