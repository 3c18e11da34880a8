/*
 * Lets the user pick location categories for a list that the calling screen passes in and gets
 * back. On create it reads the device and account values from AppConfig and any already-chosen
 * list from the intent. It shows the category reply cached for the current EcId, then starts
 * QueryContentTypeTask when the network is up. handleResponse turns the JSON inside the XML reply
 * into LocationDetail rows, marks those already chosen, and caches the raw reply. The finish menu
 * item either starts EditAssetTask, when a cardType was passed, or hands the chosen list back as
 * the result.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.PositionTypeAdapter;
import com.rallevel.vxin.location.adapter.TextAdapter;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.util.PositionPrefs;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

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

public class ChoosePositionTypeActivity extends Activity {

	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");

	String cardType = "";
	String contentType = "";
	String title = "";
	String typeText = "";
	/**
	 * Replaced by the "MediaUpDetailList" extra when one is passed; otherwise it stays an empty
	 * list.
	 */
	ArrayList mediaUpDetails = new ArrayList();

	private PositionPrefs typeCache;

	private ListView listView;
	PositionTypeAdapter typeAdapter;
	private TextAdapter photoAdapter;
	private MyGridView photoGrid;// 已选分类

	/**
	 * Backs typeAdapter; showTypes clears and refills this same instance rather than replacing it.
	 */
	ArrayList<LocationDetail> shownTypes = new ArrayList<LocationDetail>();
	/**
	 * Starts empty and is replaced wholesale by the intent list. handleResponse reads it to mark
	 * rows, and returnResult sends it back.
	 */
	ArrayList<LocationDetail> selectedTypes = new ArrayList<LocationDetail>();
	String avatarIds; // ids of the selected types, joined by EditAssetTask

	String imsi;
	String imei;
	String token;
	String phone;
	/**
	 * Set only by parseResponse; both stay null until a reply with a body element holding them is
	 * handled.
	 */
	String retCode;
	String retMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosepositiontype);

		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);

		setupActionBar();
		bindViews();

		// The grid is refreshed only when a list came in, so with no extra it keeps whatever
		// layout it was inflated with.
		if (getIntent().getSerializableExtra("choose_Tasktype_list") != null) {
			selectedTypes = (ArrayList) getIntent().getSerializableExtra(
					"choose_Tasktype_list");
			refreshPhotoGrid();
		}

		cardType = getIntent().getStringExtra("cardType");
		contentType = getIntent().getStringExtra("contentType");
		if (getIntent().getSerializableExtra("MediaUpDetailList") != null) {
			mediaUpDetails = (ArrayList) getIntent().getSerializableExtra(
					"MediaUpDetailList");
		}
		title = getIntent().getStringExtra("title");
		typeText = getIntent().getStringExtra("typeText");

		typeCache = new PositionPrefs(this);
		// The cached reply fills the list before any network call. A null cached value ends in the
		// NullPointerException catch of handleResponse, which leaves the list empty.
		handleResponse(typeCache.getValue(AppConfig.getEcId(this)));

		// When offline, the cached list stays as the only content.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			fetchTypes();
		}
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_type_list);

		photoGrid = (MyGridView) findViewById(R.id.gv_share_photo);
	}

	// 刷新已选分类列表
	final void refreshPhotoGrid() {
		photoAdapter = new TextAdapter(this, selectedTypes);
		photoGrid.setAdapter(photoAdapter);
		ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
		// Each chosen item gets one fifth of the screen width, and the division comes before the
		// multiply; e.g. 1080 px wide with 3 chosen gives 1080/5 = 216, then 216 * 3 = 648 px.
		params.width = DensityUtil.getwidth(this) / 5 * selectedTypes.size();
		photoGrid.setLayoutParams(params);
		// One column per chosen item keeps the grid on a single row, matching the width set above.
		photoGrid.setNumColumns(selectedTypes.size());
		photoGrid.setSelection(selectedTypes.size());

		photoAdapter.notifyDataSetChanged();
	}

	private void setupActionBar() {
		final ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setDisplayShowCustomEnabled(true);
		bar.setHomeButtonEnabled(true);
		bar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		bar.setIcon(getResources().getDrawable(R.drawable.group_list_logo));
		bar.setTitle("");

		View v = LayoutInflater.from(this)
				.inflate(R.layout.actionbar_center, null);
		TextView title = (TextView) v.findViewById(R.id.actionbar_center);
		title.setText("选择分类");
		bar.setCustomView(v);
	}

	/**
	 * A new adapter and click listener are built on each call, while shownTypes keeps its
	 * identity.
	 */
	private void showTypes(ArrayList types) {
		shownTypes.clear();
		shownTypes.addAll(types);
		typeAdapter = new PositionTypeAdapter(this, shownTypes);
		listView.setAdapter(typeAdapter);
		listView.setOnItemClickListener(new SelectPositionTypeListener(this));
	}

	// 获取分类列表
	private void fetchTypes() {
		BackgroundTask bgTask = new QueryContentTypeTask(this, this);
		bgTask.setShowDialog(false);
		bgTask.execute();
	}

	/**
	 * 提交分类请求
	 */
	private void submitSelection() {
		// The values are read again here so the submission uses the ones current now, not those
		// from onCreate.
		imsi = AppConfig.getImsi(this);
		imei = AppConfig.getImei(this);
		token = AppConfig.getToken(this);
		phone = AppConfig.getPhone(this);
		BackgroundTask bgTask = new EditAssetTask(this, this);
		bgTask.setShowDialog(false);
		bgTask.execute();
	}

	/**
	 * 处理请求回包
	 */
	final void handleXml(String resultXml) {
		// A null or empty reply returns early and leaves retCode and retMessage as they were.
		if (resultXml == null || resultXml.length() == 0) {
			return;
		}
		Document doc = parseXml(resultXml);
		if (doc == null) {
			return;
		}
		Element ele = doc.getDocumentElement();
		if (ele != null) {
			parseResponse(ele);
		}
	}

	/**
	 * 解析请求返回状态
	 */
	private void parseResponse(Element ele) {
		NodeList ls = ele.getChildNodes();
		Node n;
		String str;

		int size = ls.getLength();

		for (int i = 0; i < size; i++) {
			n = ls.item(i);
			str = n.getNodeName();
			// Only element children named body are searched. If a tag appears more than once, the
			// last one wins.
			if (str.equals("body") && n.getNodeType() == Node.ELEMENT_NODE) {
				NodeList childNs = n.getChildNodes();
				for (int j = 0; j < childNs.getLength(); j++) {
					Node cnode = childNs.item(j);
					String cnodestr = cnode.getNodeName();
					if (cnodestr.equals("retcode"))
						retCode = cnode.getTextContent();
					if (cnodestr.equals("retmessage"))
						retMessage = cnode.getTextContent();
				}
			}
		}
	}

	/**
	 * 获取回包xml
	 * 
	 * @param data 请求返回值
	 */
	private Document parseXml(String data) {
		// Any parse failure is printed and gives null, which handleXml treats as nothing to do.
		DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 以防外部实体注入，解析器不支持时照常解析
		try {
			mFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder mBuilder = null;
		Document doc = null;
		try {
			mBuilder = mFactory.newDocumentBuilder();
			StringReader read = new StringReader(data);
			InputSource source = new InputSource(read);
			doc = mBuilder.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	// 返回已选
	final void returnResult() {
		Intent intent = new Intent();
		// Uses the same key onCreate reads, so the caller can pass this list back in to reopen the
		// screen with it preselected.
		intent.putExtra("choose_Tasktype_list", selectedTypes);
		setResult(RESULT_OK, intent);
		finish();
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
			// With nothing chosen, finish does nothing and the screen stays open.
			if (selectedTypes.size() > 0) {
				// TextUtils.isEmpty treats a null cardType as empty, so a missing extra returns
				// the list locally instead of submitting it.
				if (!TextUtils.isEmpty(cardType)) {
					submitSelection();
				} else {
					returnResult();
				}
			}
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 处理分类列表请求返回包
	 */
	protected void handleResponse(String result) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 以防外部实体注入，解析器不支持时照常解析
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset to turn the reply back into bytes for the
			// parser.
			Document doc = builder.parse(new ByteArrayInputStream(result
					.getBytes()));
			Element root = doc.getDocumentElement();
			Element header = (Element) root.getElementsByTagName("header")
					.item(0);
			Element body = (Element) root.getElementsByTagName("body").item(0);
			// A missing body or retcode makes item(0) null. The resulting NullPointerException is
			// caught at the end, so the list and the cache stay unchanged.
			String retcode = body.getElementsByTagName("retcode").item(0)
					.getTextContent() + "";
			String retmessage = body.getElementsByTagName("retmessage").item(0)
					.getTextContent() + "";
			// Only the exact string "0" counts as success. Any other code shows retmessage and
			// keeps the current list and cache.
			if ("0".equals(retcode)) {
				Log.v("logcat", "retmessage=" + retmessage);

				String postType = body.getElementsByTagName("postType").item(0)
						.getTextContent()
						+ "";
				// An empty postType still counts as a valid reply: the list is emptied and the
				// reply is cached, so the next launch also starts empty.
				if (TextUtils.isEmpty(postType)) {
					Toast.makeText(this, "暂无位置分类，请添加", Toast.LENGTH_SHORT)
							.show();
					ArrayList ll = new ArrayList();
					showTypes(ll);
					typeCache
							.putValue(AppConfig.getEcId(this), result);

					return;
				}

				try {
					JSONArray ListArray = null;
					ArrayList tusuList = new ArrayList();
					// postType holds a JSON array. Each object has a "type" and a "content"
					// string, and that string is itself JSON with "title", "media" and "text".
					ListArray = new JSONArray(postType);
					for (int i = 0; i < ListArray.length(); i++) {
						try {
						JSONObject item = ListArray.getJSONObject(i);
						LocationDetail telu = new LocationDetail();
						// type becomes the avatar, title the name, media the owner id and text the
						// description.
						telu.setAvatar(item.getString("type"));

						String content = item.getString("content");

						JSONObject obj = new JSONObject(content);
						telu.setName(obj.getString("title"));
						telu.setOwnerId(obj.getString("media"));
						telu.setDescription(obj.getString("text"));

						// A row is marked only when both name and avatar match a chosen entry;
						// e.g. the same title under a different type stays unmarked.
						if (selectedTypes != null) {
							for (int j = 0; j < selectedTypes.size(); j++) {
								if (selectedTypes.get(j)
										.getName().equals(telu.getName())
										&& selectedTypes
												.get(j).getAvatar().equals(
												telu.getAvatar()))
									telu.setEnabled(true);
							}
						}
						tusuList.add(telu);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Reversing puts the last array entry at the top of the list.
					Collections.reverse(tusuList);
					showTypes(tusuList);
					// An entry that fails to parse is left out. A list that fails to parse
					// leaves both the cache and the shown list unchanged.
					typeCache
							.putValue(AppConfig.getEcId(this), result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "更新分类失败--" + retmessage,
						Toast.LENGTH_SHORT).show();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
