/*
 * Shows a paged list of location posts: the user's own, or the attention list when the
 * attentionLocation intent extra is set. The attention flag picks both the cache key and the
 * source, which is either InterestRequester with a result callback or an
 * AttationMyLocationFetchTask run on a new thread. onCreate shows any cached success response
 * first and then starts the request. onLoadResult replaces items with a fresh first page and
 * caches it, while appendResult adds a further page to the existing list. handleResponse and
 * parseBody turn the XML envelope and its post JSON array into TaskData rows, and totalPage
 * decides whether load-more stays enabled.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.location.util.LocationLookup;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.wrokingcircle.util.DistanceFormatter;
import com.rallevel.vxin.wrokingcircle.util.InterestRequester;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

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

public class AttationMyLocation extends Activity {

	Context context;
	AttationMyLocation activity;

	String userLocation;
	int position;
	private String typeName;
	String token;
	String phone;
	String imsi;
	String imei;
	String ecId;
	int mode;
	private int state;
	private TextView titleView;
	private ActionBar actionBar;
	private FileCache fileCache;
	private XListView listView;
	private String returnCode;
	/**
	 * Set from the attentionLocation extra; it selects the cache key, the request source and the
	 * reload path in onActivityResult.
	 */
	boolean attention;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	boolean loading = false;
	/**
	 * onActivityResult resets it to 0 before reloading.
	 */
	int loadMode = 0;
	int page = 1;
	int timeout = 10000;
	private int totalPage = 0;
	/**
	 * TaskData rows shown by the adapter; parseBody only appends, so onLoadResult clears it before
	 * a fresh first page.
	 */
	ArrayList items;
	private LocationTaskAdapter adapter;

	/**
	 * A MyLocationMessageHandler bound to this activity, created together with the instance.
	 */
	Handler handler = new MyLocationMessageHandler(this);

	XListViewListener listener = new AttationMyLocationPagingCallback(this);


	/**
	 * Reads the activity field, so onCreate assigns it before calling this method; the title comes
	 * from the typeName extra.
	 */
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		Drawable logo = activity.getResources().getDrawable(
				R.drawable.group_list_logo);
		actionBar.setIcon(logo);

		View customView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_center_type, null);
		titleView = (TextView) customView.findViewById(R.id.actionbar_center);
		titleView.setText(typeName);

		actionBar.setCustomView(customView);
	}

	// only responses carrying the success marker are parsed
	private void handleResponse(String response, int page) {
		if (response.contains("成功")) {
			Document doc = parseXml(response);
			Element rootNode = doc == null ? null : doc.getDocumentElement();
			// The page argument only decides whether parsing runs; parseBody compares the page
			// field, so the 1 passed by the callers does not affect that check.
			if (rootNode != null && page != 0)
				parseBody(rootNode);
		}
	}

	/**
	 * Reads retcode, totalPage and the post JSON from the body element and appends one TaskData
	 * per post. A key missing for getString throws JSONException and stops the loop, leaving
	 * earlier rows in items.
	 */
	private void parseBody(Element node) {
		NodeList body = node.getChildNodes();
		int len = body.getLength();
		Node item;
		String postJson = null;

		for (int i = 0; i < len; i++) {
			item = body.item(i);

			if (item.getNodeName().equals("body")) {
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					NodeList childs = item.getChildNodes();
					for (int j = 0; j < childs.getLength(); j++) {
						Node child = childs.item(j);
						String nodeName = child.getNodeName();

						if (nodeName.equals("retcode"))
							returnCode = child.getTextContent();
						
						if (nodeName.equals("totalPage"))
							totalPage = Integer.parseInt(child.getTextContent());
						
						if (nodeName.equals("post"))
							postJson = child.getTextContent();
					}
				}
			}
		}
		
		// Example: page 1 with totalPage 4 keeps load-more on, and page 4 turns it off. Without a
		// totalPage element the previous value is compared, which starts at 0.
		if (page >= totalPage) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		
		if (!TextUtils.isEmpty(postJson)) {
			JSONArray postsArr;
			try {
				DistanceFormatter dFormatter = new DistanceFormatter();
				postsArr = new JSONArray(postJson);
				for (int k = 0; k < postsArr.length(); k++) {

					JSONObject postItem = (JSONObject) postsArr.opt(k);
						TaskData taskdata = new TaskData();
                        taskdata.setPostId(postItem.getString("postId"));
						// The formatted distance goes into the createAt field.
						taskdata.setCreateAt(dFormatter.formatDistance(postItem.getString("distance")));
						taskdata.setAssetLoc(postItem.getString("assetLoc"));
						taskdata.setMobile(postItem.getString("mobile"));
						taskdata.setName(postItem.getString("name"));
						taskdata.setTotalComment(postItem.getString("totalComment"));
						taskdata.setType(postItem.getString("type"));
						String media = postItem.getString("media");
						// Only the first media entry is looked at, and only a non-empty mediaId
						// from it is kept.
						if(!TextUtils.isEmpty(media)){
							JSONArray mediaArray = new JSONArray(media);
							if (mediaArray != null){
		                        JSONObject mediaObject = (JSONObject) mediaArray.opt(0);
		                        if (mediaObject != null)
		                        {
		                            if (!mediaObject.isNull("mediaId"))
		                            {
		                                String mediaId = mediaObject.getString("mediaId");
		                                if (!TextUtils.isEmpty(mediaId))
		                                    taskdata.setMediaId(mediaId);
		                            }
		                        }
	                    	}
						}
						// optInt gives 0 for a missing or non-numeric totalPraise; an ifPraise
						// other than 0 or 1 leaves the flag at its default.
						taskdata.setTotalPraise(postItem.optInt("totalPraise")+"");
						if(postItem.optString("ifPraise").equals("0"))
							taskdata.setPraised(false);
						else if(postItem.optString("ifPraise").equals("1"))
							taskdata.setPraised(true);

						String content = postItem.getString("content");
						// content holds nested JSON; a missing title or text becomes an empty
						// string.
						JSONObject contentJson = new JSONObject(content);
						taskdata.setTitle(contentJson.optString("title"));
						taskdata.setText(contentJson.optString("text"));

						if (!postItem.isNull("para_int_1")) {
							// Values below 4 pick a location item from the raw location resource,
							// so 1, for example, looks up item 1; 4 or more leaves it unset.
							if (Integer.valueOf(postItem.optString("para_int_1")) < 4) {
								taskdata.setLocationItem(LocationLookup.findItem(Integer.valueOf(postItem
										.optString("para_int_1")), ResourceIdLookup.getRawResourceId(this, "location_20150209_edit"),this));
							} 
						}
					items.add(taskdata);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.task_list);
		listView.setXListViewListener(listener);
        // Stays enabled until parseBody learns totalPage.
        listView.setPullLoadEnable(true);

		items = new ArrayList();
	}

	/**
	 * Closes both pull indicators and stamps the refresh time.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Writes to the same per-phone keys that loadCache reads, attionlocation or mylocation
	 * depending on the attention flag, so changing one key means changing both.
	 */
	final void cacheResponse(String response) {
		fileCache = FileCache.getInstance(this);
		if (attention)
			fileCache.putString("attionlocation" + phone, response);
		else
			fileCache.putString("mylocation" + phone, response);
	}

	/**
	 * Returns null on any parse or setup failure after printing it, and handleResponse then skips
	 * parsing.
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

	/**
	 * Each call starts a separate thread, so two quick calls run two fetches side by side.
	 */
	final void fetchFromNetwork() {
		AttationMyLocationFetchTask attationMyLocationFetchTask = new AttationMyLocationFetchTask(this);
		Thread task = new Thread(attationMyLocationFetchTask);
		task.start();
	}

	/**
	 * Both branches do the same work under different keys: only a non-empty cached string holding
	 * the success marker is parsed into items and given a new adapter.
	 */
	private void loadCache() {
		fileCache = FileCache.getInstance(this);
		if (attention) {
			String attionlocation = fileCache.getString("attionlocation"
					+ phone);
			if (!TextUtils.isEmpty(attionlocation)) {
				if (!attionlocation.contains("成功"))
					return;
				handleResponse(attionlocation, 1);
				adapter = new LocationTaskAdapter(context, items);
				listView.setAdapter(adapter);
			}
		} else {
			String mylocation = fileCache.getString(("mylocation" + phone));
			if (!TextUtils.isEmpty(mylocation)) {
				if (!mylocation.contains("成功"))
					return;
				handleResponse(mylocation, 1);
				adapter = new LocationTaskAdapter(context, items);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Handles a further page: rows are appended, and the existing adapter is only notified, or
	 * created if none exists yet. Example: if page 3 was asked for and the response fails, page
	 * goes back to 2.
	 */
	protected void appendResult(String response) {
		if (response.contains("成功")) {
			handleResponse(response, 1);
			if (adapter == null) {
				adapter = new LocationTaskAdapter(context, items);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// a failed load-more takes its page back, so the next one asks for it again
			page--;
		}
	}

	/**
	 * Handles a fresh load: an empty or failed response only shows a toast and leaves the list as
	 * it was, while a success is cached, replaces items and gets a new adapter.
	 */
	protected void onLoadResult(String response) {
		if (TextUtils.isEmpty(response))
			Toast.makeText(activity, "更新我的位置数据失败,返回为空", Toast.LENGTH_SHORT)
					.show();
		else if (!response.contains("成功"))
			Toast.makeText(activity, "更新我的位置数据失败", Toast.LENGTH_SHORT).show();
		else {
			cacheResponse(response);
			// Clearing first keeps the cached rows loaded in onCreate from being shown twice.
			items.clear();
			handleResponse(response, 1);
			adapter = new LocationTaskAdapter(context, items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			// RESULT_OK for request code 4 reloads from the first page; the attention path sets
			// page to 1 itself because InterestRequester is given the page directly.
			case 4: {
				loadMode = 0;
				if (attention) {
					page = 1;
					new InterestRequester().start(context, page, "5",
							userLocation, new AttationLocationCallback(this));
				} else {
					fetchFromNetwork();
				}
				break;
			}
			}
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attation_my_location_activity);

		context = this;
		activity = this;

		Intent intent = getIntent();
		userLocation = intent.getStringExtra("userLocation");
		position = -1;
		typeName = intent.getStringExtra("typeName");
		// Defaults to false, so without the extra the user's own location list is shown.
		attention = intent.getBooleanExtra("attentionLocation", false);

		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(context);
		mode = 2;
		state = 0;

		if (TextUtils.isEmpty(imsi)) {
			// Falls back to the SIM subscriber id when AppConfig has no IMSI stored.
			imsi = telMgr.getSubscriberId();
		}

		initActionBar();
		initListView();

		// Runs after initListView because it needs listView and items, and before the request so
		// cached rows appear first.
		loadCache();

		if (attention) {
			// page still holds its initial 1 here.
			new InterestRequester().start(context, page, "5", userLocation,
					new AttationMyLocationResultCallback(this));
		} else {

			fetchFromNetwork();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home button is handled, but true is returned for every item, so every selection
		// counts as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
