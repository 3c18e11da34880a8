package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.location.adapter.SelectableTitleAdapter;
import com.rallevel.vxin.location.adapter.TitleAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.model.LocationGroup;
import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.location.util2.ParamTypeLoader;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Searches the locations of one task type (portal getAssetList): by the typed words, and filtered
 * by a parameter value picked from the parameter lists. Results page in with pull to load more.
 */
public class LocationSelectActivity extends Activity {

	static String locationInfo;
	static int taskType = -1;

	Context context;
	Activity activity;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	String token, phone, imsi, imei;
	int queryMode = 2;
	String returnPara = "para_int_1";
	String queryCond = "";
	int radius = -1;
	int page = 1;
	int loadMode = 0; // 0 first load, 1 replace, 2 append
	int parentId = 0;
	int typeId = -1;
	boolean networkConnected = false; // what isNetworkConnected gives without a network
	ArrayList postList = new ArrayList();
	ArrayList mapPosts = new ArrayList();
	XListView taskList;
	LocationTaskAdapter adapter;
	EditText searchEdit;
	View rightView;
	PopupWindow popupWindow;
	final Handler refreshHandler = new LocationSelectHandler(this);
	private ArrayList paramGroups = new ArrayList();
	private LocationSelectReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationselect);
		context = this;
		activity = this;
		phone = AppConfig.getPhone(this);
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		LocationDetail type = (LocationDetail) getIntent().getSerializableExtra("Tasktype_Model");
		if (type != null && !TextUtils.isEmpty(type.getAvatar())) {
			taskType = Integer.parseInt(type.getAvatar());
		}
		locationInfo = getIntent().getStringExtra("location");

		searchEdit = (EditText) findViewById(R.id.et_text);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		rightView = findViewById(R.id.ll_right_image_menu2);
		taskList = (XListView) findViewById(R.id.task_list);
		taskList.setPullLoadEnable(true);
		taskList.setXListViewListener(new LocationSelectListListener(this));

		paramGroups = ParamTypeLoader.loadParamTypes(
				ResourceIdLookup.getRawResourceId(this, "location_20150209_edit"), this);
		ListView groupList = (ListView) findViewById(R.id.lv_type_list);
		groupList.setAdapter(new SelectableTitleAdapter(this, paramGroups, refreshHandler));

		receiver = new LocationSelectReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
		filter.addAction("com.rallevel.vxin.location.activity.LocationTaskDetail");
		registerReceiver(receiver, filter);
		reloadPosts(true);
	}

	/** Asks the server for the current page, with the search words and the filter. */
	final void reloadPosts(boolean showProgress) {
		BackgroundTask task = new SelectRequestTask(this, this, searchEdit.getText().toString().trim());
		task.setShowProgress(showProgress);
		task.start();
	}

	final void stopListRefresh() {
		taskList.stopRefresh();
		taskList.stopLoadMore();
	}

	/** The first load fills the list. */
	final void onTaskListResult(String result) {
		postList.clear();
		handleXmlResponse(result, 0);
		adapter = new LocationTaskAdapter(this, postList);
		taskList.setAdapter(adapter);
	}

	/** Reads the post array of a getAssetList reply: 0 into the list, 1 into the map points. */
	final void handleXmlResponse(String result, int target) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			Element body = (Element) doc.getDocumentElement().getElementsByTagName("body").item(0);
			if (body.getElementsByTagName("post").getLength() == 0) {
				return;
			}
			String posts = body.getElementsByTagName("post").item(0).getTextContent();
			if (TextUtils.isEmpty(posts)) {
				return;
			}
			JSONArray array = new JSONArray(posts);
			for (int i = 0; i < array.length(); i++) {
				JSONObject post = array.getJSONObject(i);
				TaskData item = new TaskData();
				item.setPostId(post.optString("postId"));
				item.setName(post.optString("name"));
				item.setMobile(post.optString("mobile"));
				item.setType(post.optString("type"));
				item.setTotalComment(post.optString("totalComment"));
				item.setAssetLoc(post.optString("assetLoc"));
				item.setDistance(post.optString("distance"));
				item.setCreateAt(post.optString("distance"));
				String content = post.optString("content");
				item.setTitle(TextUtils.isEmpty(content) ? "" : new JSONObject(content).optString("title"));
				item.setTotalPraise(String.valueOf(post.optInt("totalPraise")));
				item.setTop("1".equals(post.optString("ifPraise")));
				if (target == 0) {
					postList.add(item);
				} else {
					mapPosts.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the values of the chosen parameter group. */
	final void showSubItems(int position) {
		LocationGroup group = (LocationGroup) paramGroups.get(position);
		parentId = position;
		rightView.setVisibility(View.VISIBLE);
		ListView values = new ListView(this);
		values.setAdapter(new TitleAdapter(this, group.getMembers(), refreshHandler, -1));
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = new PopupWindow(values, -1, -2, true);
		popupWindow.showAsDropDown(rightView);
	}

	/** Filters by the chosen value of the chosen parameter group and loads page 1. */
	final void applyFilter() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		LocationGroup group = (LocationGroup) paramGroups.get(parentId);
		LocationItem value = (LocationItem) group.getMembers().get(typeId);
		queryCond = group.getId() + "=" + value.getType();
		page = 1;
		loadMode = 1;
		reloadPosts(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
