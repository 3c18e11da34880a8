/*
 * Shows a group's folder list and lets the user refresh it, open a folder, delete one, create one
 * or upload files into one. At start, cached server XML fills the list and a fresh request is
 * sent. The response flows through parseXmlResponse, buildDocument and parseFolderXml into the
 * instance list `folders`, which backs the FolderListAdapter. The same parse also refills the
 * static `folderList` of (id, name) pairs. The upload flow passes that static list to
 * CreateFolderActivity. Both lists must stay in step with the latest successful response.
 */
package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.FolderListAdapter;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.Folder;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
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

// 群信息下面的文件夹列表
public class AssetWenjianActivity extends BaseActivity implements
		XListViewListener {

	private LinearLayout noFileView;
	XListView listView;
	// 服务器地址
	private String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	private String token;
	private String userId;
	private Button createFolderButton;
	private String imsi;
	private String imei;
	/**
	 * Task for the latest getFolders request; each requestFolders call replaces it with a new
	 * AssetWenjianLoadTask and starts it.
	 */
	private BackgroundTask httpTask;
	/**
	 * Sent as the request's count, so up to 100 folders are asked for in one page.
	 */
	private int pageSize = 100;
	// 请求Xml和url
	String requestUrl;
	String requestXml;
	String tempText;
	// 用于标记是上啦加载，还是下拉刷新
	private int loadType = 0;
	// 共有多少页
	private int totalPage = 0;
	/**
	 * One-based page number sent in the request body; each full refresh resets it to 1.
	 */
	private int pageNumber = 1;
	private String returnCode;
	// xml解析出来的content内容
	private boolean networkFlag = false;
	// 标签ID
	String postId;
	// 标签类型
	int toType;
	// 文件夹列表
	public static List folderList = new ArrayList();
	/**
	 * Row data for the adapter, created as a LinkedList in setupViews. parseFolderXml only appends
	 * to it, so callers that want a fresh list clear it before parsing.
	 */
	private List folders;
	private FolderListAdapter folderAdapter;
	// 条目点击事件回掉方法
	AdapterView.OnItemClickListener itemClickListener = new AssetWenjianItemClickListener(
			this);

	/**
	 * File-backed store for the last raw response, keyed per group; see saveFoldersCache.
	 */
	private FileCache cacheStore;
	/**
	 * Phone number of the group creator, read from the intent. A user with this number may delete
	 * any folder in the context menu.
	 */
	String creatorMobile;
	// 确认Dialog
	Dialog confirmDialog;

	// 右上角菜单
	private PopupWindow addMenuWindow;
	/* 菜单打开的动画 */
	private Animation openAnimation;
	/* 菜单关闭的动画 */
	Animation closeAnimation;
	/**
	 * Index into `folders` where new rows begin when onFoldersLoaded appends to an existing
	 * adapter.
	 */
	private int loadedCount;

	// 自身引用
	private AssetWenjianActivity activityRef;

	/***
	 * 解析返回xml中的body节点，读取文件夹列表
	 */
	private void parseFolderXml(Element root) {
		// Holds the JSON array text found in the body's content element; it stays null if there is
		// no such element, and then neither list is touched.
		String contentJson = null;
		NodeList retNodes = root.getChildNodes();
		int rootLength = retNodes.getLength();
		for (int i = 0; i < rootLength; i++) {
			Node ret = retNodes.item(i);
			if (ret.getNodeName().equals("body")
					&& ret.getNodeType() == Node.ELEMENT_NODE) {
				NodeList bodyChildren = ret.getChildNodes();
				for (int j = 0; j < bodyChildren.getLength(); j++) {
					Node curBodyItem = bodyChildren.item(j);
					String nodeName = curBodyItem.getNodeName();
					if (nodeName.equals("retcode")) {
						returnCode = curBodyItem.getTextContent();
					}
					if (nodeName.equals("totalPage")) {
						totalPage = Integer.parseInt(curBodyItem
								.getTextContent());
					}
					if (nodeName.equals("content")) {
						contentJson = curBodyItem.getTextContent();
					}

				}
			}
		}

		// For a content value such as [{"folderId":"7","folderName":"Docs"}], one TaskData row and
		// one Folder("7","Docs") are produced.
		if (!TextUtils.isEmpty(contentJson)) {
			// Only the static list is cleared here; the callers clear `folders` themselves.
			folderList.clear();
			try {
				JSONArray ja = new JSONArray(contentJson);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = (JSONObject) ja.opt(i);
					TaskData taskNoticeVO = new TaskData();
					taskNoticeVO.setPostId(job.optString("folderId"));
					taskNoticeVO.setPostTheme(job.optString("folderName"));
					taskNoticeVO.setTotalComment(job.optString("totalNum"));
					taskNoticeVO.setName(job.optString("creator"));
					taskNoticeVO.setMobile(job.optString("mobile"));
					taskNoticeVO.setCreateAt(job.optString("createAt"));
					taskNoticeVO.setPostMedia(job.optString("media"));
					taskNoticeVO.setViewCount(0);
					// Missing JSON keys become empty strings via optString, so a row is always
					// added even for a sparse object.
					folders.add(taskNoticeVO);
					Folder folder = new Folder(job.optString("folderId"),
							job.optString("folderName"));
					folderList.add(folder);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns a media JSON array into TaskDataMedia items. An empty or null input gives an empty
	 * list, and a JSON error stops parsing but returns the items built so far.
	 */
	ArrayList parseMediaList(String imgPostId) {

		ArrayList photoList = new ArrayList();
		if (TextUtils.isEmpty(imgPostId)) {
			return photoList;
		}
		JSONArray ja;
		try {
			ja = new JSONArray(imgPostId);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = (JSONObject) ja.opt(i);
				TaskDataMedia taskMediaVO = new TaskDataMedia();
				String mediaDetail = job.optString("mediaDetail");
				if (!TextUtils.isEmpty(mediaDetail)) {
					// mediaDetail im类型,文件名,文件md5串
					String[] mediaDetaiArr = mediaDetail.split(",");
					// mediaDetail is split on commas and used only when it has exactly three parts
					// (type, name, detail). A name that itself holds a comma leaves all three
					// fields unset.
					if (mediaDetaiArr.length == 3) {
						taskMediaVO.setMediaType(mediaDetaiArr[0]);
						taskMediaVO.setMediaName(mediaDetaiArr[1]);
						taskMediaVO.setMediaDetail(mediaDetaiArr[2]);
					}
				}

				String urls = "";
				// An mId of "-1" is carried through as the literal media id "-1". Otherwise a
				// download URL is built only when a media type was parsed, and the id stays empty
				// if none was.
				if (job.optString("mId").equals("-1")) {
					urls = "-1";
				} else {
					// Passed to getDownloadUrl, which parses it back to the int 1.
					String pid = "1";
					if (!TextUtils.isEmpty(taskMediaVO.getMediaType())) {
						urls = activityRef.getDownloadUrl(pid,
								job.optString("mediaId"));
					}
				}
				taskMediaVO.setMediaId(urls);
				photoList.add(taskMediaVO);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photoList;
	}

	/***
	 * 解析xml用的
	 * 
	 * @param response
	 *            返回的解析字符串
	 * @return void 返回类型
	 */
	private void parseXmlResponse(String response) {
		// Responses without the success marker "成功" are ignored, so neither list is changed by a
		// failed request.
		if (response.contains("成功")) {
			Document dom = buildDocument(response);
			if (dom == null) {
				return;
			}
			Element docEle = dom.getDocumentElement();
			if (docEle != null) {
				parseFolderXml(docEle);
			}
		}
	}

	/**
	 * 解析Xml字符串
	 * 
	 * @param xmlString
	 * @return
	 */
	private Document buildDocument(String xmlString) {
		// Returns null when the parser cannot be configured or the text is not well-formed XML;
		// parseXmlResponse then does nothing.
		Document dom = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			dom = db.parse(is);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {

			ioe.printStackTrace();
		}

		return dom;
	}

	/***
	 * 向服务器提交请求，获取关于任务文件夹列表信息
	 * 
	 * @param type
	 *            0 下拉刷新 1加载更多
	 * @return void 返回类型
	 */
	private void requestFolders(int type) {

		// Builds the getFolders endpoint URL from the server address.
		requestUrl = XmlUtil.getUrlStr(serverAddress, "getFolders");
		
		 String signature = XmlUtil.getSignatureValue(this.userId, imsi,
				 this.imei, this.token);

		// The target string combines the group id from the intent with toType, which is always 6
		// here.
		String toString = XmlUtil.getToStr(postId, toType);

		Header header = new Header();
		header.setSignature(signature);
		String time = System.currentTimeMillis() + "";
		header.setMessageId(time);

		Body body = new Body();
		body.setTo(toString);
		body.setclassify("1");
		// Page size and page number travel as strings in the body, for example count "100" and
		// page "1".
		body.setCount(pageSize + "");
		body.setPage(pageNumber + "");
		Request request = new Request(header, body);
		requestXml = XmlUtil.simpleobject2xml(request);
		logDebug("" + requestUrl + "\n requestStr=" + requestXml);

		// 写入本地日志
		String appendTimeReguestUrl = AppLogger.formatLogInfo(0, requestUrl,
				requestXml);
		AppLogger.writeLogToFile(activityContext, "card", appendTimeReguestUrl);

		// The load type is handed to the task along with the activity.
		httpTask = new AssetWenjianLoadTask(this, activityContext, type);
		httpTask.setShowDialog(false);
		httpTask.execute();
	}

	/*
	 * 获取服务器端资源路径
	 */
	public String getDownloadUrl(String pId, String mediaId) {
		// Builds a signed download URL for one media id from the user's credentials and the server
		// address. A non-numeric pId would make parseInt throw.
		int id = Integer.parseInt(pId);
		String time = "1417143704255";
		return PersonPostsHandle.getDownUrlIp(serverAddress, userId,
				this.imsi, this.imei, this.token, id, time, mediaId);
	}

	/***
	 * 加载缓存数据
	 */
	private void loadCachedFolders() {
		if (cacheStore != null) {
			// The key joins group id, target type and a fixed suffix; for postId "42" it is
			// "42&6dynamicForders". saveFoldersCache writes under this same key.
			String cachedData = cacheStore.getString(postId + "&" + toType
					+ "dynamicForders");
			if (!TextUtils.isEmpty(cachedData)) {
				if (cachedData.contains("成功")) {

					// Rows are cleared before parsing so the cached page replaces, not extends,
					// the list.
					folders.clear();
					parseXmlResponse(cachedData);
					folderAdapter = new FolderListAdapter(activityContext,
							creatorMobile, activityRef, folders,
							DensityUtil.getwidth(activityContext), postId);
					listView.setAdapter(folderAdapter);
				}
			}
		}
	}

	/***
	 * 缓存服务器返回的数据
	 * 
	 * @param response
	 *            返回值
	 */
	final void saveFoldersCache(String response) {
		if (cacheStore != null) {
			// Overwrites whatever was cached for this group, so only the latest response is kept.
			cacheStore.putString(postId + "&" + toType + "dynamicForders",
					response);
		}
	}

	/***
	 * 加载数据完成之后调用的方法
	 * 
	 * @param response
	 *            返回值
	 * @return void 返回类型
	 */
	final void onFoldersLoaded(String response) {
		// On a response without the success marker nothing happens, including stopping the
		// pull-to-refresh header.
		if (response.contains("成功")) {
			listView.stopRefresh();
			// loadType 0 (refresh) rebuilds `folders` and sets a new adapter. Any other value
			// parses onto the existing rows and either creates the adapter or appends the rows
			// from loadedCount to the end.
			if (loadType == 0) {
				folders.clear();
				parseXmlResponse(response);
				folderAdapter = new FolderListAdapter(activityContext, creatorMobile,
						activityRef, folders, DensityUtil.getwidth(activityContext),
						postId);
				listView.setAdapter(folderAdapter);
			} else {
				parseXmlResponse(response);
				if (folderAdapter == null) {
					folderAdapter = new FolderListAdapter(activityContext, creatorMobile,
							activityRef, folders, DensityUtil.getwidth(activityContext),
							postId);
					listView.setAdapter(folderAdapter);
				} else {
					// With loadedCount 0 and five rows, subList(0, 5) passes all five rows to
					// addItems.
					folderAdapter.addItems(folders.subList(loadedCount,
							folders.size()));
				}
			}
		}

	}

	/**
	 * 创建一系列需要使用的动画效果
	 */
	private void initAnimations() {
		// The add icon turns 135 degrees about its centre when the menu opens and back to 0 when
		// it closes, each in 300 ms.
		openAnimation = new RotateAnimation(0f, 135f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		openAnimation.setDuration(300);
		// fillAfter keeps the icon at its final angle after the animation ends instead of snapping
		// back.
		openAnimation.setFillAfter(true);

		closeAnimation = new RotateAnimation(135f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		closeAnimation.setDuration(300);
		closeAnimation.setFillAfter(true);
	}

	/***
	 * 初始化列表、空视图和创建文件夹按钮
	 * 
	 * @return void 返回类型
	 */
	private void setupViews() {
		listView = (XListView) this.findViewById(R.id.comment_list);
		noFileView = (LinearLayout) this.findViewById(R.id.ll_no_file_view);
		createFolderButton = (Button) this
				.findViewById(R.id.b_create_folder);
		createFolderButton.setOnClickListener(this);
		listView.setXListViewListener(this);
		// Pull-up loading is turned off, so onLoadMore is not expected to be called; only
		// pull-down refresh is active.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setEmptyView(noFileView);
		// 上下文菜单注册
		this.registerForContextMenu(listView);
		// 条目点击事件
		listView.setOnItemClickListener(itemClickListener);
		// The list must exist before loadCachedFolders or a response tries to fill it.
		folders = new LinkedList();
		setTitleText("群文件");
		
		// The title bar's right image acts as the button that opens the add menu; see
		// onClickEvent.
		rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);
	}

	void logDebug(String msg) {
		AppLogger.logVerbose("logcat", msg);
	}

	@Override
	public int getLayoutId() {
		return R.layout.n_activity_group_dynamic;
	}

	@Override
	public void initData() {
		cacheStore = FileCache.getInstance(activityContext);
		activityRef = this;
		token = AppConfig.getToken(activityContext);
		userId = AppConfig.getPhone(activityContext);
		imsi = AppConfig.getImsi(activityContext);
		imei = AppConfig.getImei(activityContext);
		readIntentExtras();

		// setupViews must run before loadCachedFolders, because it creates listView and the folders
		// list that the cache load fills.
		setupViews();
		loadCachedFolders();
		onRefresh();// 下拉刷新
		initAnimations();
		initPopupWindow();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	public void onPageStart() {

	}

	public void onPageStop() {

	}

	public void onPagePause() {

	}

	public void onPageResume() {

	}

	@Override
	public void onRefresh() {
		// networkFlag is never changed from false, so the toast shows when there is no connection
		// and a refresh runs when there is one.
		if (networkFlag == NetworkUtils.isNetworkConnected(activityContext)) {
			Toast.makeText(activityContext, "网络异常，无法获得新数据。", Toast.LENGTH_LONG)
					.show();
		} else {
			// Resetting to page 1 with load type 0 makes onFoldersLoaded replace the whole list.
			folderList.clear();
			loadType = 0;
			pageNumber = 1;
			requestFolders(loadType);
		}

	}

	public void readIntentExtras() {
		// The target type is fixed at 6 for every request and every cache key from this screen.
		toType = 6;
		Intent data = getIntent();
		postId = data.getStringExtra("postId");
		creatorMobile = data.getStringExtra("creatormobile");
	}

	public void initPopupWindow() {
		addMenuWindow = createPopupWindow();
	}

	/**
	 * 构造PopUpWindow实例化并设置相应参数(添加菜单)
	 */
	public PopupWindow createPopupWindow() {
		View pluginView = ((LayoutInflater) activityContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.n_add_dynamic_folder, null);

		LinearLayout uploadFileLay = (LinearLayout) pluginView
				.findViewById(R.id.ll_upload_file);
		LinearLayout createFolderLay = (LinearLayout) pluginView
				.findViewById(R.id.ll_create_folder);
		LinearLayout nothingView = (LinearLayout) pluginView
				.findViewById(R.id.ll_nothing_view);

		// 上传文件、创建文件夹和空白区域共用的监听器
		uploadFileLay.setOnClickListener(this);
		createFolderLay.setOnClickListener(this);
		nothingView.setOnClickListener(this);

		PopupWindow pw = new PopupWindow(pluginView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		// A background drawable lets the full-screen menu close when the user touches outside it
		// or presses back.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setContentView(pluginView);
		pw.setAnimationStyle(R.style.dynamicWindowAnimation);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new AssetWenjianDismissListener(this));
		return pw;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					//获取选择的文件消息体列表
					List<MessageRecord> mMessageRecordList = (ArrayList<MessageRecord>) data
							.getSerializableExtra("OfficeFileModel_List");
					
					List<MediaItem> listItems = new ArrayList<MediaItem>();
					// Each selected file becomes a MediaItem. Kind 1, 2, 3 and 4 map to type 100,
					// 101, 102 and 105, and any other kind keeps the default 100.
					for (int j = 0; j < mMessageRecordList.size(); j++) {
						int type = 100;
						switch (mMessageRecordList.get(j).getKind()) {
						case 1:
							type = 100;
							break;
						case 2:
							type = 101;
							break;
						case 3:
							type = 102;
							break;
						case 4:
							type = 105;
							break;
						}
						String mediaType = String.valueOf(type);
						MediaItem sTimelineMedia = new MediaItem(
								mMessageRecordList.get(j).getMessageId(), type);
						// The detail string is "type,sessionId,content", the same three
						// comma-separated parts that parseMediaList splits.
						sTimelineMedia.setMediaDetail(mediaType + ","
								+ mMessageRecordList.get(j).getSessionId()
								+ "," + mMessageRecordList.get(j).getContent());
						listItems.add(sTimelineMedia);
					}

					Intent intent = new Intent(activityContext,
							CreateFolderActivity.class);
					// The static folder pairs from the last parse let CreateFolderActivity offer
					// existing folders as targets.
					intent.putExtra("folderList", (ArrayList<Folder>) folderList);
					intent.putExtra("FileModel_list",(Serializable) listItems);
					
					intent.putExtra("postId", postId);
					intent.putExtra("toType", toType);
					startActivityForResult(intent, 101);
				}

				break;

			// A result from CreateFolderActivity triggers a full reload from page 1.
			case 101:
				folderList.clear();
				loadType = 0;
				pageNumber = 1;
				requestFolders(loadType);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// The upload and create entries and the blank area of the menu all dismiss the popup and
		// turn the icon back first. The title bar's menu item toggles the popup with the matching
		// animation.
		switch (v.getId()) {
		case R.id.ll_upload_file:
			addMenuWindow.dismiss();
			rightImageView.clearAnimation();
			rightImageView.startAnimation(closeAnimation);
			Intent clearIntent = new Intent(activityContext,
					FileDirSelectorActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("MAX_NUM", 9);
			clearIntent.putExtras(bundle);
			startActivityForResult(clearIntent, 100);
			break;
		case R.id.ll_create_folder:
			addMenuWindow.dismiss();
			rightImageView.clearAnimation();
			rightImageView.startAnimation(closeAnimation);
			Intent createFolderIntent = new Intent(activityContext,
					NewFolderActivity.class);
			createFolderIntent.putExtra("postId", postId);
			createFolderIntent.putExtra("toType", toType);
			startActivity(createFolderIntent);
			break;
		// The create button on the screen opens NewFolderActivity directly, with no popup to
		// close.
		case R.id.b_create_folder:
			Intent createFolderButtonIntent = new Intent(activityContext,
					NewFolderActivity.class);
			createFolderButtonIntent.putExtra("postId", postId);
			createFolderButtonIntent.putExtra("toType", toType);
			startActivity(createFolderButtonIntent);
			break;
		case R.id.ll_nothing_view:
			addMenuWindow.dismiss();
			rightImageView.clearAnimation();
			rightImageView.startAnimation(closeAnimation);
			break;

		case R.id.ll_right_image_menu:
			if (addMenuWindow.isShowing()) {
				addMenuWindow.dismiss();
				rightImageView.clearAnimation();
				rightImageView.startAnimation(closeAnimation);
			} else {
				addMenuWindow.showAsDropDown(rightImageMenu, 0, 0);
				rightImageView.clearAnimation();
				rightImageView.startAnimation(openAnimation);
			}
			break;
		}
	}

	/**
	 * 弹出菜单的点击事件
	 * 
	 * @param item
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row is read from the list view's adapter at the long-pressed position, the same way
		// onCreateContextMenu reads it.
		final TaskData wdTemp = (TaskData) listView.getAdapter().getItem(
				info.position);
		switch (item.getItemId()) {

		// Item id 17 is the delete entry added in onCreateContextMenu; it asks for confirmation
		// before any delete.
		case 17:
			confirmDialog = DialogUtils.showAlertDialog(activityContext, "提示",
					"你确定要删除该文件夹吗？", "确定", "取消",
					new AssetWenjianDeleteClickListener(this, wdTemp),
					new AssetWenjianCancelClickListener(this));
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 菜单绘制
	 * 
	 * @param menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final TaskData wd = (TaskData) listView.getAdapter()
				.getItem(info.position);
		// Delete is offered only when the user created this folder or the whole group, matched by
		// phone number.
		if (wd.getMobile().equals(AppConfig.getPhone(activityContext))
				|| AppConfig.getPhone(activityContext).equals(creatorMobile)) {
			menu.add(0, 17, 1, "删除文件夹");
		}
	}

	/**
	 * Left empty because pull-up loading is disabled in setupViews.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {
		// 子Activity返回时处理
		if (folderAdapter != null) {
			// The adapter exists only after a cached or server list was shown, so returning to an
			// already-filled screen re-fetches from page 1.
			onRefresh();
		}
		super.onResume();
	}

	
}
