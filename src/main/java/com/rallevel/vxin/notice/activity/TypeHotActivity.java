/*
 * Shows the post list for one type, or a notice or attention list chosen by intent extras, and
 * opens posts and their attachments. onCreate reads the type and account details, builds the
 * action bar and list, and fills the list from the cached response through loadCachedData. Unless
 * the list is an attention list, it then starts FetchPostsRunnable on a thread. Response text
 * given to handleResponse is parsed by parseDocument and parsePostList, which append TaskData
 * entries to items, the list the static adapter shows. cacheResponse stores raw responses under
 * the keys loadCachedData reads. The broadcast receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.rallevel.vxin.notice.activity;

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

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.NoticeAdapter;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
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

/*
 * 此为动态分类页面
 */

public class TypeHotActivity extends Activity implements View.OnClickListener {
	NoticeItem typeModel;
	private ActionBar actionBar;
	TypeHotActivity activity;
	private TextView titleView;
	private RelativeLayout typeLayout;
	private ImageView typeIcon;
	/**
	 * Created in initViews as a LinkedList of TaskData; parsePostList appends to it and the
	 * adapter built in loadCachedData is given this same list.
	 */
	List items;
	XListView listView;
	private String typeName;
	TaskBroadcastReceiver receiver;
	AudioPlayer messageUtil;

	String token;
	String phone;
	String subscriberId;
	String imei;
	String ecId;
	/**
	 * Base server address used when getDownloadUrl builds a download URL.
	 */
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	int sourceType;
	private String retCode;
	private int totalPage;
	private String postsJson;
	private FileCache cache;
	private ImageView newTaskVoiceButton;

	private ImageView newTaskNoticeButton;
	 
	/**
	 * Stays -1 until onCreate parses the type extra; initViews, cacheResponse and loadCachedData
	 * read it afterwards.
	 */
	int typeId = -1;
	/**
	 * Static, so every instance of this activity shares one adapter; loadCachedData replaces it
	 * each time it shows a cached response.
	 */
	static NoticeAdapter adapter; 
	int pendingFlag;
 
	int refreshCount = 0;
	boolean loading = false;
	/**
	 * Starts at 1; parsePostList compares it with totalPage to decide whether pull-to-load stays
	 * on.
	 */
	int currentPage = 1;
	String pendingUrl = null;
	int pageStatus;
	Context appContext;
	boolean isNotice = false;
	boolean isAttention = false;
 

	/**
	 * Created during field initialisation with this activity, before onCreate runs, and attached
	 * to the list in initViews.
	 */
	XListViewListener listViewListener = new PullRefreshListener2(this);
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new TypeHotHandler(this);
	
	/**
	 * Announces a change by broadcasting this class's name as the action, with the status in the
	 * updateType extra.
	 */
	private void sendUpdateBroadcast(int status) {
		Intent intent = new Intent(
				"com.rallevel.vxin.notice.activity.TypeHotActivity");
		intent.putExtra("updateType", status);
		sendBroadcast(intent);
	}

	/**
	 * Static entry point that lets other classes trigger sendUpdateBroadcast on a given activity.
	 */
	static void access$1800(TypeHotActivity activity, int status) {
		activity.sendUpdateBroadcast(status);
	}

	/**
	 * True when the name holds no '/' or platform separator and is not "..", so the joined path
	 * names a file directly in attachmentDir; null is also accepted. For example "a.amr" passes,
	 * while "x/a.amr" and ".." do not.
	 */
	private static boolean isPlainFileName(String fileName) {
		if (fileName == null) {
			return true;
		}
		return fileName.indexOf('/') < 0
				&& fileName.indexOf(File.separatorChar) < 0
				&& !fileName.equals("..");
	}

	/**
	 * Saves to attachmentDir/fileName, creating the directory first if needed, and gives
	 * FileDownloadCallback the list position as well. Names that fail isPlainFileName are dropped
	 * without any download.
	 */
	final void downloadMedia(String urlToDownload, String fileName, int position) {
		if (!isPlainFileName(fileName)) {
			return;
		}
		String fullFilePath = AppConfig.attachmentDir;
		File fileDir = new File(fullFilePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		fullFilePath = fullFilePath + "/" + fileName;
		HttpUtils httpUtils = new HttpUtils();
		FileDownloadCallback fileDownloadCallback = new FileDownloadCallback(
				this, position);
		httpUtils.download(urlToDownload, fullFilePath, true, false,
				fileDownloadCallback);
	}

	/**
	 * Appends posts to items and never clears it, so callers that replace the list clear it first.
	 * retCode and totalPage are fields, so a response without one of them keeps the previous
	 * value; postsJson is cleared first.
	 */
	private void parsePostList(Element docEle) {
		postsJson = null;
		NodeList typeList = docEle.getChildNodes();
		int typeCount = typeList.getLength();
		for (int i = 0; i < typeCount; i++) {
			Node subItemNode = typeList.item(i);

			// Only element children named body are read; node type 1 is Node.ELEMENT_NODE.
			if (subItemNode.getNodeName().equals("body")
					&& subItemNode.getNodeType() == 1) {
				NodeList itemArray = subItemNode.getChildNodes();

				for (int j = 0; j < itemArray.getLength(); j++) {
					Node node = itemArray.item(j);
					String name = node.getNodeName();

					if (name.equals("retcode")) {
						retCode = node.getTextContent();
					}

					if (name.equals("totalPage")) {
						// A totalPage text that is not an integer throws NumberFormatException,
						// which nothing here catches.
						totalPage = Integer.parseInt(node.getTextContent());
					}

					if (name.equals("post")) {
						postsJson = node.getTextContent();
					}

				}
			}
		}

		// With currentPage 1, a totalPage of 1 turns pull-to-load off and a totalPage of 3 turns
		// it on. If no totalPage has ever been seen it is 0, so loading is turned off.
		if (currentPage >= totalPage) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

		if (!TextUtils.isEmpty(postsJson)) {
			JSONArray postsArray;
			try {
				postsArray = new JSONArray(postsJson);
				for (int i = 0; i < postsArray.length(); i++) {
					// getString throws JSONException for a missing key; the catch below then ends
					// the whole loop and keeps the posts already appended.
					JSONObject jsonItem = (JSONObject) postsArray.opt(i);
					TaskData taskItem = new TaskData();
					taskItem.setPostId(jsonItem.getString("postId"));
					taskItem.setCreateAt(jsonItem.getString("createAt"));
					taskItem.setLocation(jsonItem.getString("location"));
					taskItem.setMobile(jsonItem.getString("mobile"));
					taskItem.setName(jsonItem.getString("name"));
					taskItem.setTotalComment(jsonItem.getString("totalComment"));
					taskItem.setType(jsonItem.getString("type"));
					// optInt gives 0 for a missing ifPraise, so such posts count as not praised.
					int ifPraise = jsonItem.optInt("ifPraise");
					if (ifPraise == 0) {
						taskItem.setPraised(false);
					} else {
						taskItem.setPraised(true);
					}
					int totalPraise = jsonItem.optInt("totalPraise");
					// The praise count is stored through setTitle as a string, so 12 becomes "12";
					// the post's own title goes to setPostTheme.
					taskItem.setTitle(totalPraise + "");
					String contentJsonStr = jsonItem.getString("content");
					// content is itself a JSON string and is parsed a second time; optString turns
					// missing fields into empty strings.
					JSONObject contentJson = new JSONObject(contentJsonStr);

					taskItem.setPostTheme(contentJson.optString("title"));
					taskItem.setText(contentJson.optString("text"));
					taskItem.setMedia(contentJson.optString("media"));
					taskItem.setState(0);
					items.add(taskItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	final void handleResponse(String strResponse) {
		// Responses without 成功 anywhere in the raw text are ignored, and text that fails to parse
		// gives a null document, so items is left untouched in both cases.
		if (strResponse.contains("成功")) {
			Document document = parseDocument(strResponse);

			if (document != null) {
				Element docEle = document.getDocumentElement();
				if (docEle != null) {
					parsePostList(docEle);
				}
			}
		}
	}

	private void downloadInThread(final String url, final String name) {

		// Runs MediaUrlSender with the URL and name on a new thread and returns at once.
		Thread senderThread = new Thread(new MediaUrlSender(this, url, name));
		senderThread.start();
	}

	private Document parseDocument(String strResponse) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不解析外部实体
		try {
			// If the parser does not support blocking DOCTYPE declarations, entity reference
			// expansion is turned off instead.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			factory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder;
		Document doc = null;
		try {
			builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(strResponse);
			InputSource is = new InputSource(sr);
			doc = builder.parse(is);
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
	 * Must run before loadCachedData, because items is created here.
	 */
	private void initViews() { // initView
		newTaskNoticeButton = (ImageView) findViewById(R.id.new_task_notice);
		newTaskVoiceButton = (ImageView) findViewById(R.id.new_task_voice);
		listView = (XListView) findViewById(R.id.task_list);
		listView.setXListViewListener(listViewListener);
		listView.setPullLoadEnable(true);
		items = new LinkedList<TaskData>();
		newTaskNoticeButton.setOnClickListener(this);
		newTaskVoiceButton.setOnClickListener(this);

		// Notice lists hide both buttons; otherwise types 1 and 4 show only the voice button and
		// every other type shows only the notice button.
		if (isNotice) {
			newTaskNoticeButton.setVisibility(View.GONE);
			newTaskVoiceButton.setVisibility(View.GONE);
		} else {
			if (typeId == 1 || typeId == 4) { 
				newTaskNoticeButton.setVisibility(View.GONE);
				newTaskVoiceButton.setVisibility(View.VISIBLE);
				
			} else {
				newTaskNoticeButton.setVisibility(View.VISIBLE);
				newTaskVoiceButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Uses the same path rule as downloadMedia, but the callback is not given a list position.
	 */
	final void downloadAttachment(String urlToDownload, String fileName) {
		if (!isPlainFileName(fileName)) {
			return;
		}
		String fullFilePath = AppConfig.attachmentDir;
		File fileDir = new File(fullFilePath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		fullFilePath = fullFilePath + "/" + fileName;
		HttpUtils httpUtils = new HttpUtils();
		DownloadCallback2 callback = new DownloadCallback2(this);
		httpUtils.download(urlToDownload, fullFilePath, true, false,
				callback);
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the list with the current local
	 * time.
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String currentTime = new Date().toLocaleString();
		listView.setRefreshTime(currentTime);
	}

	/**
	 * The keys must match loadCachedData: typeId+"notice"+phone, "attention"+phone or
	 * "mynoice"+phone. For example, type 3 and account "A" give "3noticeA".
	 */
	final void cacheResponse(final String strResponse) {
		cache = FileCache.getInstance(this);
		if (!isNotice) {
			cache.putString(typeId + "notice" + phone, strResponse);
		} else {
			if (isAttention) {
				cache.putString("attention" + phone, strResponse);
			} else {
				cache.putString("mynoice" + phone, strResponse);
			}
		}
	}

	final void loadPosts() { // load posts list thread
		Thread sender = new Thread(new FetchPostsRunnable(this));
		sender.start();
	}

	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));
		// Reads resources through the activity field, so onCreate must set that field before
		// calling this method.
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.group_list_logo);
		actionBar.setIcon(drawable);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.location_more_detail_actionbar, null);
		titleView = (TextView) customView.findViewById(R.id.actionbar_center);
		titleView.setText(typeName);
		typeLayout = (RelativeLayout) customView
				.findViewById(R.id.ll_new_task_type);
		typeIcon = (ImageView) customView.findViewById(R.id.iv_actionbar);
		Drawable contentManager = activity.getResources().getDrawable(
				R.drawable.location_type_detail);
		typeIcon.setBackgroundDrawable(contentManager);
		typeLayout.setOnClickListener(this);
		actionBar.setCustomView(customView);
		// Notice lists hide the type-detail entry in the action bar.
		if (isNotice) {
			typeLayout.setVisibility(View.GONE);
		} else {
			typeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Remembers the first post's id under the type name and does nothing when the list is empty.
	 */
	final void cacheFirstPost() {
		cache = FileCache.getInstance(this);
		if (items.size() > 0) {
			cache.putString(typeName, ((TaskData) items.get(0)).getPostId());
		}
	}

	/**
	 * Shows the cached response, if any, before the network load. Each branch clears items,
	 * reparses the cached text and sets a new adapter. A missing cache, or one without 成功, leaves
	 * the list and adapter as they were, and a non-notice list with isAttention set reads no cache
	 * at all.
	 */
	private void loadCachedData() {
		cache = FileCache.getInstance(this);
		if (!isNotice) {
			if (!isAttention) {
				String cachedJson = cache.getString(typeId + "notice"
						+ phone);
				if (!TextUtils.isEmpty(cachedJson)) {
					if (cachedJson.contains("成功")) {
						items.clear();
						handleResponse(cachedJson);
						adapter = new NoticeAdapter(
								appContext,
								items,
								activity,
								1,
								DensityUtil.getwidth(appContext));
						
						listView.setAdapter(adapter);
						
					}
				}
			}
		} else {
			if (isAttention) {
				String cachedJson = cache.getString("attention" + phone);
				if (!TextUtils.isEmpty(cachedJson)) {
					if (cachedJson.contains("成功")) {
						items.clear();
						handleResponse(cachedJson);
						adapter = new NoticeAdapter(
								appContext,
								items,
								activity,
								1,
								DensityUtil.getwidth(appContext));
						listView.setAdapter(adapter);
					}
				}
			} else {
				String cachedJson = cache.getString("mynoice" + phone);
				if (!TextUtils.isEmpty(cachedJson)) {
					if (cachedJson.contains("成功")) {
						items.clear();
						handleResponse(cachedJson);
						adapter = new NoticeAdapter(
								appContext,
								items,
								activity,
								1,
								DensityUtil.getwidth(appContext));
						listView.setAdapter(adapter);
					}
				}
			}
		}

	}

	/**
	 * Passes the server address, the account fields, a fixed id string, the parsed type and
	 * mediaId to PersonPostsHandle.getDownUrlIp.
	 */
	public String getDownloadUrl(String mediaType, String mediaId) {
		// mediaType must be a decimal string, or NumberFormatException is thrown.
		int type = Integer.parseInt(mediaType);
		String url = PersonPostsHandle.getDownUrlIp(serverAddress, phone,
				subscriberId, imei, token, type, "1417143704255",
				mediaId);
		return url;
	}

	public void registerTaskReceiver() {
		receiver = new TaskBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver early for ordered broadcasts of the three actions
		// below.
		filter.setPriority(1000);
		filter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetail");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetailComment");
		this.registerReceiver(receiver, filter);
	}

	public void openTaskDetail(String postId) {
		Intent intent = new Intent(activity, TaskDetail.class);
		intent.putExtra("postId", postId);
		startActivity(intent);
	}

	/**
	 * items and mediaItems are parallel lists, so index i in each describes the same attachment. A
	 * url of "-1" marks an attachment that is still a local file at its MediaItem path.
	 */
	public void openAttachment(List items, List mediaItems, int position,
			int type) {
		List<PicModel> mpicListB = new ArrayList<PicModel>();
		MediaItem mediaitem = (MediaItem) mediaItems.get(position);
		int type_pic = mediaitem.getType();
		switch (type_pic) {
		case 1:
			// Only type-1 entries are added, so currentItem is an index among images: for types
			// [3, 1, 1] and position 2 the list has two entries and currentItem is 1.
			ArrayList<PicModel> mpicList = new ArrayList<PicModel>();
			int currentItem = 0;
			for (int i = 0; i < mediaItems.size(); i++) {
				PicModel picModel = new PicModel();
				int itemType = ((MediaItem) mediaItems.get(i)).getType();
				if (itemType == 1) {
					if (((TaskDataMedia) items.get(i)).getUrl().equals(
							"-1")) {
						// Local images use their path for both sizes, while remote ones set only
						// the large URL.
						picModel.setPic_url_B(((MediaItem) mediaItems.get(i))
								.getPath());
						picModel.setPic_url_S(((MediaItem) mediaItems.get(i))
								.getPath());
					} else {
						picModel.setPic_url_B(((TaskDataMedia) items.get(i))
								.getUrl());
					}
					mpicList.add(picModel);
				}
				if (position == i) {
					currentItem = mpicList.size() - 1;
				}
			}

			Intent intent = new Intent(appContext, PhotoActivity.class);
			intent.putExtra("piclist", mpicList);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", currentItem);
			startActivity(intent);

			break; 
		// For type 3, when the file is not local, the lists and the position go to
		// MediaPositionSender on a new thread.
		case 3:
			if (((TaskDataMedia) items.get(position)).getUrl().equals(
					"-1")) {
				File attachmentFile = new File(mediaitem.getPath());
				FileUtil.openFile(attachmentFile, appContext);
			} else {
				Thread senderThread = new Thread(new MediaPositionSender(this,
						items, position, type));
				senderThread.start();
			}

			break;
		// Other types open a local file directly or download it by URL and file name.
		default:
			if (((TaskDataMedia) items.get(position)).getUrl().equals(
					"-1")) {
				File attachmentFile = new File(mediaitem.getPath());
				FileUtil.openFile(attachmentFile, appContext);
			} else {
				downloadInThread(
						((TaskDataMedia) items.get(position)).getUrl(),
						((TaskDataMedia) items.get(position)).getFileName());
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The three checks are independent, so a view that matches none of them does nothing.
		if (v == newTaskNoticeButton) {
			Intent intent = new Intent(activity, TaskAnnouncementActivity.class);
			intent.putExtra("type", typeId);
			intent.putExtra("typeName", typeName);
			startActivity(intent);
		}
		if (v==newTaskVoiceButton){
			Intent intent=new Intent(activity,AddVoiceTaskActivity.class);
			startActivity(intent);
		}
		if (v == typeLayout) {
			Intent it = new Intent(activity, EditTaskTypeDetailActivity.class);
			it.putExtra("type", typeId);
			it.putExtra("classify", 0);
			it.putExtra("typeName", typeName);
			it.putExtra("TypeModel", typeModel);
			startActivity(it);
		}
	}
 
	
	/**
	 * Order matters here. activity is set before initActionBar reads resources through it, and the
	 * notice flags are read before initActionBar and initViews use them. initViews creates items
	 * before loadCachedData fills it. The type extra must be a decimal string, or parseInt throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_type_activity);
		messageUtil = new AudioPlayer();
		registerTaskReceiver(); // 监听动态变化
		activity = this;
		appContext = this;
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		typeId = Integer.parseInt(type);
		typeName = intent.getStringExtra("typeName");
		typeModel = (NoticeItem) intent.getSerializableExtra("TypeModel");
		TelephonyManager telephonyManager = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(appContext);
		phone = AppConfig.getPhone(appContext);
		subscriberId = AppConfig.getImsi(appContext);
		imei = AppConfig.getImei(appContext);
		ecId = AppConfig.getEcId(this);
		sourceType = 2;
		pageStatus = 0;
		// The stored IMSI takes priority; the TelephonyManager value is used only when it is
		// empty.
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = telephonyManager.getSubscriberId();
		}

		isNotice = intent.getBooleanExtra("notice", false);
		isAttention = intent.getBooleanExtra("attentionNotice", false);
		initActionBar();
		initViews();
		loadCachedData(); // 从缓存中读取数据
		// Attention lists show only the cached response and start no network load.
		if (!isAttention) {
			loadPosts(); // 从网络中刷新数据
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerTaskReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Home finishes the activity, and every item, handled or not, returns true.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
		}
		return true;
	}

}
