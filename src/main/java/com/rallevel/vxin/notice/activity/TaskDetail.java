/*
 * Shows one enterprise news post with its attachments, voice clip, likes and a pull-to-refresh
 * comment list. onCreate reads the post id from the intent and the user's credentials from
 * AppConfig, builds the header, fills it from the file cache, then starts a background load.
 * Responses are XML whose body children carry JSON strings; parseResponse sends flag 0 to
 * parsePost and flag 1 to parseComments, which append to the shared lists that bindViews and the
 * comment adapter read. The like button calls PraiseManager, updates the count and like list
 * locally, redraws the header and broadcasts the change.
 */
package com.rallevel.vxin.notice.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.NoticeListAdapter;
import com.rallevel.vxin.notice.adapter.TaskAttachAdapter;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.notice.like.LoadingDialog;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.notice.view.MyGridView;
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

//企业资讯详情
public class TaskDetail extends Activity implements View.OnClickListener {
	private ActionBar mActionBar;
	private TextView actionbarCenterTextView;
	private TextView mTvTaskName;
	private TextView mTvTime;
	private TextView mTvTitle;
	private TextView mTvContent;
	private TextView mTvLocation;
	private TextView mTvAttachmentNum;
	private TextView mTvVoiceDetail;
	/**
	 * Voice play button in the header; onClick compares the clicked view against it by reference.
	 */
	ImageView mIvAttachVoice;
	private LinearLayout ll_content;
	private LinearLayout ll_attchment;
	private LinearLayout ll_task_location;
	private RelativeLayout rl_discuss_bottom;
	private RelativeLayout rl_like_bottom;
	private RelativeLayout rl_like_name;
	private TextView tv_comment;
	private ImageView image_like;
	private TextView text_like;
	private TextView task_like_name;
	private MyGridView gv_task_photo_head;
	private FrameLayout fl_gridview_head;
	// 附件列表适配器
	private TaskAttachAdapter mTaskAttachAdapter;
	// 声音播放器
	AudioPlayer messageHelper;
	AnimationDrawable anim;
	/**
	 * Both point at this activity and are set in onCreate; the header, adapters and intents use
	 * them as context.
	 */
	TaskDetail activity;
	Context context;
	/**
	 * Static so code outside this instance can reach the current comment adapter; onDestroy clears
	 * it.
	 */
	static NoticeListAdapter comment_lt_ad;

	/**
	 * Base address passed into every download URL built here, in parsePost and buildDownloadUrl.
	 */
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	boolean isLoading = false;
	int pageSize = 10;
	/**
	 * Compared with comTotalPage in parseComments to decide whether pull-up loading stays on;
	 * reset to 1 after a new comment is posted.
	 */
	int currentPage = 1;

	int total = 0;

	// json解析相关的
	private String retCode;
	/**
	 * Taken from the XML totalPraise node, then moved by one on each successful like or unlike so
	 * the header updates without a refetch.
	 */
	private int totalPraise;

	// 喜欢数据解析相关
	ArrayList praiseList;

	/**
	 * Comment total from the post response; shown in the header and broadcast from bindViews.
	 */
	int totalComment = 0;

	String mimei;
	String mToken;
	String muserId;
	private String muserName;
	String mimsi;
	/**
	 * Post id from the launching intent; it also prefixes both cache keys.
	 */
	String postId;
	/** The enterprise the post belongs to. */
	String ecId;
	String mTaskName;
	String mTaskContent;

	/**
	 * Holds the post at index 0. bindViews and the click handlers read only that element, so they
	 * need parsePost to have added it first.
	 */
	List taskList;
	/**
	 * Non-voice attachments shown in the header grid; voice entries (mType 3) go to voiceList, and
	 * only its first entry is played.
	 */
	List mediaList;
	private List voiceList;

	private List cachedList;
	private List tempList;
	XListView listView;
	LoadingDialog dialog = null;
	/**
	 * Attachment count shown in the header: media entries minus voice entries, e.g. 4 entries with
	 * 1 voice give 3.
	 */
	private int atNum = 0;

	private View head = null;
	private View emptyView = null;
	private boolean isLoad = false;

	// 播放语音判断
	boolean isPlaying = false;

	// listView下拉刷新监听器
	XListViewListener listener = new PullRefreshListener(this);

	/**
	 * Converts dp to pixels for the grid width and sends the like and unlike requests.
	 */
	private PraiseManager apiHelper = new PraiseManager();

	// 加载任务信息
	private void loadData() {
		// The dialog is built here; LoadPostDetailRunnable gets this activity and runs off the UI
		// thread.
		dialog = new LoadingDialog(this);
		dialog.setTitleText("提示");
		dialog.setContentText("加载数据...");

		new Thread(new LoadPostDetailRunnable(this)).start();
	}

	// 从缓存中加载数据
	private void loadFromCache() {
		// Fills the screen from responses saved by cachePost and cacheComments before the network
		// load runs, so the page is not blank meanwhile.
		cacheManager = FileCache.getInstance(this);

		String str = cacheManager.getString(postId + "企业资讯详情");

		if (!TextUtils.isEmpty(str)) {

			// Only a cached response carrying the success marker is parsed; the lists are cleared
			// first so a cached post is not added next to an old one.
			if (str.contains("成功")) {
				taskList.clear();
				mediaList.clear();
				// The cached comments are parsed only after the post, and the adapter is built
				// over commentList afterwards so it sees them.
				parseResponse(str, 0);
				bindViews();

				String com = cacheManager.getString(postId + "企业资讯详情评论");

				if (!TextUtils.isEmpty(com)) {
					parseResponse(com, 1);
				}

				comment_lt_ad = new NoticeListAdapter(context, commentList,
						activity, DensityUtil.getwidth(activity));
				// A new adapter replaces any earlier one, and the static field follows it.
				listView.setAdapter(comment_lt_ad);

				// 首次从缓存中加载，都显示全部，屏蔽上拉更多的按钮。
				listView.setPullLoadEnable(false);
			}
		}
	}

	// 初始化头部View
	private void initHeadView() {
		// Header views come from head, while the like and comment bar and the list come from the
		// activity layout, so both lookups are needed.
		head = activity.getLayoutInflater().inflate(R.layout.task_head, null);
		mTvTaskName = (TextView) head.findViewById(R.id.task_name);
		mTvTime = (TextView) head.findViewById(R.id.task_time);
		mTvTitle = (TextView) head.findViewById(R.id.task_title);
		mTvContent = (TextView) head.findViewById(R.id.task_content);
		mTvLocation = (TextView) head.findViewById(R.id.task_location);
		mTvAttachmentNum = (TextView) head.findViewById(R.id.task_attachmentNum);
		mTvVoiceDetail = (TextView) head.findViewById(R.id.voice_detail);
		mIvAttachVoice = (ImageView) head.findViewById(R.id.attach_voice);

		tv_comment = (TextView) head.findViewById(R.id.tv_comment);
		task_like_name = (TextView) head.findViewById(R.id.task_like_name);
		rl_like_name = (RelativeLayout) head.findViewById(R.id.rl_like_name);
		rl_like_name.setOnClickListener(this);

		ll_content = (LinearLayout) head.findViewById(R.id.ll_content);
		ll_attchment = (LinearLayout) head.findViewById(R.id.ll_attchment);
		ll_task_location = (LinearLayout) head.findViewById(R.id.ll_task_location);
		// These four are searched in the activity's own layout, not in the header.
		image_like = (ImageView) findViewById(R.id.image_like);
		text_like = (TextView) findViewById(R.id.text_like);
		rl_discuss_bottom = (RelativeLayout) findViewById(R.id.rl_discuss_bottom);
		rl_discuss_bottom.setOnClickListener(this);
		rl_like_bottom = (RelativeLayout) findViewById(R.id.rl_like_bottom);
		rl_like_bottom.setOnClickListener(this);

		gv_task_photo_head = (MyGridView) head.findViewById(R.id.gv_share_photo_head);
		fl_gridview_head = (FrameLayout) head.findViewById(R.id.fl_gridview_head);

		listView = (XListView) findViewById(R.id.comment_list);
		// The header is added before any adapter is set; false makes it unselectable.
		listView.addHeaderView(head, null, false);

		// 设置XListView的相关属性
		listView.setXListViewListener(listener);
		// Pull-up loading starts on; loadFromCache and parseComments turn it off when there is
		// nothing more to fetch.
		listView.setPullLoadEnable(true);

		ll_task_location.setOnClickListener(this);

		mIvAttachVoice.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail);
		// Must be set before initActionBar, which reads the activity field to load the logo.
		this.messageHelper = new AudioPlayer();
		activity = this;
		context = this;
		initActionBar();

		Intent intent = getIntent();
		// With no postId extra this is null, and the cache keys then start with "null".
		postId = intent.getStringExtra("postId");

		// 获取设备与用户信息
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Identity values that are sent with every download URL; mimsi comes from the telephony
		// service when AppConfig has none.
		mToken = AppConfig.getToken(context);
		muserId = AppConfig.getPhone(context);
		mimsi = AppConfig.getImsi(context);
		mimei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(context);
		muserName = AppConfig.getUserName(context);
		if (TextUtils.isEmpty(mimsi)) {
			mimsi = tm.getSubscriberId();
		}

		// 初始化数据List
		taskList = new LinkedList();
		// Every list is created before initHeadView and loadFromCache, because parsing and binding
		// add to them at once.
		mediaList = new LinkedList();
		voiceList = new LinkedList();
		praiseList = new ArrayList();
		commentList = new LinkedList();
		cachedList = new LinkedList();
		tempList = new LinkedList();
		// 初始化头部View
		initHeadView();

		// Cache first, then network: the cached view shows while loadData fetches fresh data.
		loadFromCache();
		// 加载任务信息
		loadData();
	}

	// 初始化ActionBar（设置普通型）
	private void initActionBar() {
		mActionBar = getActionBar();
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));

		Drawable left = activity.getResources().getDrawable(R.drawable.group_list_logo);
		mActionBar.setIcon(left);

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.actionbar_center_type, null);
		actionbarCenterTextView = (TextView) v.findViewById(R.id.actionbar_center);

		// The title is fixed text in a custom centre view, since the standard title is hidden
		// above.
		actionbarCenterTextView.setText("企业资讯详情");

		mActionBar.setCustomView(v);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home button acts, by finishing; every item is reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Comments shown in the list, appended page by page by parseComments and cleared when a new
	 * comment succeeds.
	 */
	List commentList;
	private FileCache cacheManager;
	/**
	 * Post pages from the post response; the comment list's paging uses comTotalPage instead.
	 */
	private int totalPage;

	// 评论的总页数
	private int comTotalPage;

	/**
	 * Raw JSON strings taken from XML nodes. They are fields, so a value stays from an earlier
	 * response until a later one replaces it.
	 */
	private String postJson;

	private String praiseJson;

	private String comRspJson;

	// 解析返回的数据

	final void parseResponse(String rsp, int flag) {
		// A response without the success marker is dropped before any XML parsing; a flag other
		// than 0 or 1 parses the XML but reads nothing.
		if (rsp.contains("成功")) {
			// 拿到返回的XML字符串，并封装成Document对象
			Document document = parseXml(rsp);
			Element root = document.getDocumentElement();

			// parseXml returns null if parsing fails, so the root is only reached on a good parse.
			if (root != null) {
				// flag == 0; 代表使用企业资讯的解析方法。
				if (flag == 0) {
					parsePost(root);
				} else if (flag == 1) {
					parseComments(root);
				}
			}
		}
	}

	/**
	 * Position is only handed to DownloadItemCallback, which the grid uses to find the item.
	 */
	private void downloadAttachment(String url, String fileName, final int position) {
		String filePath = AppConfig.attachmentDir;
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();

		String target = filePath + "/" + fileName;
		// The name comes from server data. A name such as "../x" would resolve outside the
		// attachment folder, so no download starts.
		if (!isInsideDir(filePath, target))
			return;

		// 使用网络工具请求网络
		HttpUtils utils = new HttpUtils();
		utils.download(url, target, true, false,
				new DownloadItemCallback(this, position));
	}

	/**
	 * Canonical paths remove "..", "." and links. Example: dir "/a/att" and path "/a/att/../x"
	 * resolve to "/a/x", which lacks the "/a/att/" prefix, so the result is false.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String basePath = new File(dir + "/").getCanonicalPath();
			// The trailing separator keeps "/a/att2/f" from matching the base "/a/att".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return new File(path).getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 发广播通知首页刷新喜欢信息
	private void sendPraiseBroadcast(String id, boolean isPraise) {

		// The action string is the listener's filter; extras carry the post id and the new like
		// state.
		Intent intent = new Intent("com.rallevel.vxin.notice.activity.TaskDetail");
		intent.putExtra("postId", id);
		intent.putExtra("praise", isPraise);
		sendBroadcast(intent);

	}

	private void parsePost(Element root) {
		NodeList nodeList = root.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			// Node type 1 is ELEMENT_NODE; only element children named body are read, and text
			// nodes between them are skipped.
			if ((nodeName.equals("body")) && (node.getNodeType() == 1)) {
				NodeList cnodes = node.getChildNodes();
				for (int j = 0; j < cnodes.getLength(); j++) {
					Node item = cnodes.item(j);
					String childName = item.getNodeName();
					if (childName.equals("retcode")) {
						retCode = item.getTextContent();
					}
					if (childName.equals("totalComment")) {
						// Any of these numbers failing to parse throws NumberFormatException,
						// which the JSON catch below does not handle.
						totalComment = Integer.parseInt(item.getTextContent());
					}
					if (childName.equals("totalPage")) {
						totalPage = Integer.parseInt(item.getTextContent());
					}
					if (childName.equals("post")) {
						postJson = item.getTextContent();
					}
					if (childName.equals("totalPraise")) {
						totalPraise = Integer.parseInt(item.getTextContent());
					}
					if (childName.equals("praise")) {
						praiseJson = item.getTextContent();
					}
				}
			}
		}

		// getString throws when a key is missing, and the catch then skips the rest, so taskList
		// stays without the post.
		if (postJson != null) {
			try {
				JSONObject jo = new JSONObject(postJson);
				TaskData task = new TaskData();
				task.setPostId(jo.getString("postId"));
				task.setCreateAt(jo.getString("createAt"));
				task.setLocation(jo.getString("location"));
				task.setMobile(jo.getString("mobile"));
				task.setName(jo.getString("name"));
				task.setTotalComment(jo.getString("totalComment"));
				task.setType(jo.getString("type"));
				// optInt gives 0 when ifPraise is missing, so the post then counts as not liked.
				if (jo.optInt("ifPraise") == 0) {
					task.setPraised(false);
				} else {
					task.setPraised(true);
				}
				// The like total comes from the XML node, not from the post JSON.
				task.setTotalPraise(totalPraise + "");
				String c = jo.getString("content");
				// content is itself a JSON string, so it is parsed a second time for title, text
				// and media.
				JSONObject con = new JSONObject(c);
				task.setTitle(con.optString("title"));
				task.setText(con.optString("text"));
				String media = con.optString("media");
				if (media != null && media.length() != 0) {
					JSONArray mediajson = new JSONArray(media);
					atNum = mediajson.length();
					for (int p = 0; p < mediajson.length(); p++) {
						JSONObject m = (JSONObject) mediajson.opt(p);
						TaskDataMedia taskMedia = new TaskDataMedia();
						taskMedia.setName(m.getString("mName"));
						taskMedia.setDetail(m.getString("mDetail"));
						taskMedia.setType(m.getString("mType"));
						int mediaType = Integer.parseInt(m.getString("mType"));
						// The URL is built from this activity's credentials plus the media's mId;
						// mType must be numeric or parseInt throws.
						taskMedia.setUrl(PersonPostsHandle.getDownUrlIp(serverAddress, muserId, mimsi, mimei,
								mToken, mediaType, "1417143704255", m.getString("mId")));
						// The attachment grid reads the same address as the media id.
						taskMedia.setMediaId(taskMedia.getUrl());
						// Type 3 is voice, which is played from the header button rather than
						// shown in the grid, so it is taken out of the count.
						if (mediaType == 3) {// 语音
							atNum--;
							voiceList.add(taskMedia);
						} else {
							mediaList.add(taskMedia);
						}
					}
				} else {
					atNum = 0;
				}

				// Added only when the post JSON parsed fully; the like names below are appended to
				// praiseList without clearing it.
				taskList.add(task);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(praiseJson)) {
			try {
				JSONArray jo = new JSONArray(praiseJson);
				for (int i = 0; i < jo.length(); i++) {
					PraiseData data = new PraiseData();
					JSONObject jodata = (JSONObject) jo.opt(i);
					data.setHeadPortrait(jodata.optString("prHeadPortrait"));
					data.setMobile(jodata.optString("prMobile"));
					data.setName(jodata.optString("prName"));
					data.setPraiseId(jodata.optString("praiseId"));
					praiseList.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private Document parseXml(String rsp) {
		Document document = null;
		// 获得创建DOM解析对象工厂
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		// Refusing DOCTYPE declarations keeps the parser from loading external entities; a parser
		// without the feature still parses.
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时忽略
		}

		try {
			// 获取DOM解析对象
			DocumentBuilder builder = factory.newDocumentBuilder();

			// 封装XML字符串
			StringReader reader = new StringReader(rsp);

			// 解析XML，返回Document对象
			document = builder.parse(new InputSource(reader));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null when any parsing step fails, since each exception is only printed.
		return document;
	}

	// 解析评论
	private void parseComments(Element root) {
		// Reads the same body layout as parsePost, but keeps the comment page total and the
		// comment JSON.
		NodeList nodeList = root.getChildNodes();

		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();

			if ((nodeName.equals("body")) && (node.getNodeType() == 1)) {
				NodeList cnodes = node.getChildNodes();
				for (int j = 0; j < cnodes.getLength(); j++) {
					Node item = cnodes.item(j);
					String childName = item.getNodeName();
					if (childName.equals("retcode")) {
						retCode = item.getTextContent();
					}
					if (childName.equals("totalPage")) {
						comTotalPage = Integer.parseInt(item.getTextContent()); // 获取总页数
					}
					if (childName.equals("comment")) {
						comRspJson = item.getTextContent();
					}
				}
			}
		}

		// 当前页数不小于总页数时禁止上拉加载
		if (currentPage >= comTotalPage) {
			// Example: currentPage 1 and comTotalPage 3 keep pull-up on; at page 3 it is turned
			// off. With no totalPage node comTotalPage stays 0 and it is off.
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

		// A missing comContent or other required key stops the loop at that comment; earlier
		// comments stay in commentList.
		if (comRspJson != null) {
			try {
				JSONArray arr = new JSONArray(comRspJson);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jo = (JSONObject) arr.opt(i);
					TaskData task = new TaskData();
					task.setCreateAt(jo.getString("comCreateAt"));
					task.setLocation(jo.getString("comLocation"));
					task.setMobile(jo.getString("comMobile"));
					task.setName(jo.getString("comName"));
					task.setTotalComment(jo.optString("totalComment"));
					task.setType((jo.optString("type")));

					task.setTitle((jo.optString("title")));
					task.setPostId(jo.optString("postId"));

					// 解析content。
					String comContent = jo.getString("comContent");

					JSONObject joContent = new JSONObject(comContent);

					task.setText(joContent.optString("text"));
					// Every comment parsed here gets comment type 0.
					task.setCommentType(0);
					task.setMedia(joContent.optString("media"));

					commentList.add(task);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// --------------------緩存到本地-----------

	final void cachePost(String response) {
		cacheManager = FileCache.getInstance(this);
		// Keyed by post id so each post has its own entry; the expiry value is 3600 × 24 × 120 =
		// 10,368,000.
		cacheManager.putStringWithExpiry(postId + "企业资讯详情", response, 3600 * 24 * 120);
	}

	public void cacheComments(String response) {
		cacheManager = FileCache.getInstance(this);
		// A separate key from the post, so loadFromCache can find the comments apart from the
		// post.
		cacheManager.putStringWithExpiry(postId + "企业资讯详情评论", response, 3600 * 24 * 120);
	}

	// 把数据绑定到界面显示
	final void bindViews() {
		// Every read uses taskList index 0, so a parsed post must be there before this runs.
		mTvTaskName.setText(((TaskData) (this.taskList.get(0))).getName());
		mTvTitle.setText(((TaskData) (this.taskList.get(0))).getTitle());
		mTvContent.setText(((TaskData) (this.taskList.get(0))).getText());
		mTvTime.setText(((TaskData) (this.taskList.get(0))).getCreateAt());

		tv_comment.setText("评论（" + totalComment + "）");
		// 所有喜欢名字
		String praiseNames = "";
		// Names are joined with "、" after a leading "：", e.g. A and B give "：A、B"; an empty list
		// gives "".
		if (praiseList.size() > 0) {
			praiseNames = ("：" + ((PraiseData) praiseList.get(0)).getName());
			if (praiseList.size() > 1) {
				for (int i = 1; i < praiseList.size(); i++) {
					praiseNames = praiseNames + "、" + ((PraiseData) praiseList.get(i)).getName();
				}
			}
		}

		task_like_name.setText("喜欢（" + ((TaskData) (this.taskList.get(0))).getTotalPraise() + "）" + praiseNames);
		String location = ((TaskData) (this.taskList.get(0))).getLocation();
		// Splits on single pipes, so "A||23.1||113.2" gives "A", "", "23.1", "", "113.2" and only
		// "A" is shown.
		String[] split = location.split("\\|");
		mTvLocation.setText(split[0]);

		// The grid frame hides when there is no non-voice media.
		if (mediaList.size() == 0) {
			fl_gridview_head.setVisibility(View.GONE);
		} else {
			fl_gridview_head.setVisibility(View.VISIBLE);
		}

		gv_task_photo_head.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mTaskAttachAdapter = new TaskAttachAdapter(context, mediaList, activity);
		gv_task_photo_head.setAdapter(mTaskAttachAdapter);

		// Each column is a third of the screen less the 16dp margin. Example: width 1080 and 48px
		// margin give (1080 − 48) / 3 = 344, so 2 items make a 688px grid.
		int space = apiHelper.dpToPx(context, 16.0F);
		ViewGroup.LayoutParams params = gv_task_photo_head.getLayoutParams();
		params.width = ((DensityUtil.getwidth(this) - space) / 3)
				* mediaList.size();
		gv_task_photo_head.setLayoutParams(params);
		// One column per item keeps all attachments in a single row.
		gv_task_photo_head.setNumColumns(mediaList.size());

		// 内容的显示隐藏处理
		if (((TaskData) (this.taskList.get(0))).getText() == null
				|| ((TaskData) (this.taskList.get(0))).getText().length() == 0) {
			ll_content.setVisibility(View.GONE);
		} else {
			ll_content.setVisibility(View.VISIBLE);
		}
		// 附件个数的显示隐藏处理
		if (atNum == 0) {
			// atNum counts only non-voice media, set in parsePost.
			ll_attchment.setVisibility(View.GONE);
		} else {
			ll_attchment.setVisibility(View.VISIBLE);
			mTvAttachmentNum.setText("共" + atNum + "张");
		}

		// 语音的显示隐藏处理
		if (this.voiceList.size() == 0) {
			mIvAttachVoice.setVisibility(View.GONE);
			mTvVoiceDetail.setVisibility(View.GONE);
		} else {
			mIvAttachVoice.setVisibility(View.VISIBLE);
			mTvVoiceDetail.setVisibility(View.VISIBLE);
			mIvAttachVoice.setImageResource(R.drawable.attach_voice_blue);
			String audDuration = ((TaskDataMedia) (this.voiceList.get(0)))
					.getDetail();
			// The voice detail holds a duration in seconds; "12.7" is shown as "12″" because the
			// cast drops the fraction. A non-numeric detail throws NumberFormatException.
			float r = Float
					.parseFloat(((TaskDataMedia) (this.voiceList.get(0)))
							.getDetail());
			mTvVoiceDetail.setText((int) r + "″");
		}

		if (praiseList.size() > 0) {
			rl_like_name.setVisibility(View.VISIBLE);
		} else {
			rl_like_name.setVisibility(View.GONE);
		}
		// 根据是否喜欢展示喜欢列表和图标
		if (((TaskData) (this.taskList.get(0))).isPraised()) {
			// The like button shows the current state: liked shows the cancel label, otherwise the
			// like label.
			image_like.setImageResource(R.drawable.task_liked_blue);
			text_like.setText("取消");
		} else {
			image_like.setImageResource(R.drawable.task_liked);
			text_like.setText("喜欢");
		}

		// 发送广播，通知评论数改变
		sendCommentCountBroadcast(postId, totalComment + "");

	}

	/**
	 * Receives messages from the background runnables, which get this activity.
	 */
	Handler handler = new TaskDetailHandler(this);

	// 从服务器获得评论
	final void reloadComments() {
		// Loads comments off the UI thread through LoadCommentsRunnable.
		new Thread(new LoadCommentsRunnable(this)).start();

	}

	public void postComment(String id, String name) {
		// Starts MediaReadyNotifier on a new thread with the file URL and name; openAttachment
		// uses it for attachment types other than 1 and 3.
		new Thread(new MediaReadyNotifier(this, id, name)).start();
	}

	public void openPhotos(List list, int currentItemIndex) {

		ArrayList piclist = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			PicModel pic = new PicModel();
			// parsePost stores the download URL as the media id, so this passes the remote
			// address.
			pic.setPic_url_B(((TaskDataMedia) list.get(i)).getMediaId());
			piclist.add(pic);
		}

		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra("piclist", piclist);
		intent.putExtra("can_download", false);
		intent.putExtra("bottom_layout", 1);
		intent.putExtra("CurrentItem", currentItemIndex);
		activity.startActivity(intent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 matches the comment screen started from onClick.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				String result = data.getStringExtra("discuss");
				// On success the post and comments are cleared and the page reset before
				// reloading, so loadData does not append a second copy.
				if (result.equals("成功")) {
					commentList.clear();
					currentPage = 1;
					taskList.clear();
					loadData();
				}
				break;

			default:
				break;
			}

		}
	}

	public void openAttachment(List media, List atlist, int pos,
			final int position) {
		// media and atlist must line up by index: the entry at i in one describes the same item as
		// the entry at i in the other.
		List piclist = new ArrayList();
		// The clicked item's type picks the action: 1 opens the viewer, 3 downloads via
		// downloadAttachment, others open locally or go to postComment.
		MediaItem m = (MediaItem) atlist.get(pos);
		switch (m.getType()) {
		case 1:
			ArrayList pl = new ArrayList<>();
			int returnToPos = 0;

			for (int i = 0; i < atlist.size(); i++) {
				PicModel pm = new PicModel();
				// Only image items go into the viewer; a URL of "-1" marks a local file, so its
				// path fills both sizes.
				if (((MediaItem) atlist.get(i)).getType() == 1) {
					// 如果这个媒体是本地的数据，用本地数据填充
					if (((TaskDataMedia) media.get(i)).getUrl()
							.equals("-1")) {
						pm.setPic_url_B(((MediaItem) atlist.get(i)).getPath());
						pm.setPic_url_S(((MediaItem) atlist.get(i)).getPath());
					} else {
						// 否则远程服务器地址填充
						pm.setPic_url_B(((TaskDataMedia) media.get(i)).getUrl());
					}

					pl.add(pm);
				}

				if (pos == i) {
					// Maps the clicked index to its place among images. Example: types [3, 1, 1]
					// and pos 2 give pl sizes 0, 1, 2, so returnToPos is 1.
					returnToPos = pl.size() - 1;
				}
			}

			Intent intent = new Intent(context, PhotoActivity.class);
			intent.putExtra("piclist", pl);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", returnToPos);
			startActivity(intent);
			break;
		case 3:
			// Local files open directly; remote ones are downloaded and opened in
			// DownloadItemCallback.
			if (((TaskDataMedia) media.get(pos)).getUrl().equals(
					"-1")) {

				FileUtil.openFile(new File(m.getPath()), context);// 直接打开
			} else {
				downloadAttachment(((TaskDataMedia) media.get(pos)).getUrl(),
						(((TaskDataMedia) media.get(pos)).getName()), position); // 需要下载后打开
			}

			break;
		default:
			if (((TaskDataMedia) media.get(pos)).getUrl().equals(
					"-1")) {
				FileUtil.openFile(new File(m.getPath()), context); // 直接打开
			} else {
				postComment((((TaskDataMedia) media.get(pos)).getUrl()),
						(((TaskDataMedia) media.get(pos)).getName())); // 需要下载后打开
			}

		}
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	};

	public boolean isPlaying() {
		return isPlaying;
	}

	public String buildDownloadUrl(String mType, String mId) {

		String mime = mType;

		// mType must be numeric, or parseInt throws NumberFormatException.
		int i = Integer.parseInt(mime);

		return PersonPostsHandle.getDownUrlIp(this.serverAddress, this.muserId,
				this.mimsi, this.mimei, this.mToken, i, "1417143704255",
				mId);

	}

	private void downloadVoice(String mUrl, String mName) {
		String filePath = AppConfig.attachmentDir;
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();

		// Same folder check as downloadAttachment; a name that leaves the folder means nothing is
		// downloaded or played.
		String target = filePath + "/" + mName;
		if (!isInsideDir(filePath, target))
			return;

		// 使用网络工具请求网络
		HttpUtils utils = new HttpUtils();
		utils.download(mUrl, target, true, false,
				new VoiceDownloadCallback(this));

	}

	@Override
	public void onClick(View v) {
		if (v == mIvAttachVoice) {
			// Taps during playback are ignored; setPlaying is how the playback code updates the
			// flag.
			if (!isPlaying) {
				downloadVoice(((TaskDataMedia) (this.voiceList.get(0))).getUrl(),
						((TaskDataMedia) (this.voiceList.get(0))).getName());
			}
		}
		if (v == rl_discuss_bottom) {
			// 跳转评论界面
			Intent intentdiscuss = new Intent(this,
					TaskAnnouncementActivity.class);
			intentdiscuss.putExtra("SHOW_TITLE", false);
			intentdiscuss.putExtra("FINISH_TYPE", 2);
			intentdiscuss.putExtra("postId",
					((TaskData) taskList.get(0)).getPostId());
			intentdiscuss.putExtra("contentType",
					((TaskData) taskList.get(0)).getType());
			// Code 5 brings the result back to onActivityResult, which reloads after a new
			// comment.
			startActivityForResult(intentdiscuss, 5);
		}
		if (v == rl_like_bottom) {
			// 喜欢/取消
			if (((TaskData) (this.taskList.get(0))).isPraised()) {
				// The request runs here and only its reply text is checked; without the success
				// marker nothing on screen changes.
				String rsp = apiHelper.removePraise(context,
						((TaskData) (this.taskList.get(0))).getPostId());
				if (rsp.contains("成功")) {
					((TaskData) (this.taskList.get(0))).setPraised(false);
					totalPraise--;
					((TaskData) (this.taskList.get(0)))
							.setTotalPraise(totalPraise + "");
					// 遍历点赞数据列表去掉点了赞的用户信息
					for (int i = 0; i < praiseList.size(); i++) {
						// Removes the current user's entries; i-- keeps the index on the element
						// that moved into the removed slot, so adjacent matches are removed too.
						if (((PraiseData) praiseList.get(i)).getMobile().equals(muserId)) {
							praiseList.remove(i);
							i--;
						}
					}
					bindViews();
					// 发广播通知首页刷新喜欢信息
					sendPraiseBroadcast(postId, false);
				}
			} else {
				String rsp = apiHelper.addPraise(context,
						((TaskData) (this.taskList.get(0))).getPostId());
				if (rsp.contains("成功")) {
					((TaskData) (this.taskList.get(0))).setPraised(true);
					totalPraise++;
					((TaskData) (this.taskList.get(0)))
							.setTotalPraise(totalPraise + "");
					// Only mobile and name are set locally, the fields bindViews and the removal
					// loop read.
					PraiseData data = new PraiseData();
					data.setMobile(muserId);
					data.setName(muserName);
					praiseList.add(data);
					bindViews();
					// 发广播通知首页刷新喜欢信息
					sendPraiseBroadcast(postId, true);
				}
			}
		}
		if (v == rl_like_name) {

			Intent like_intent = new Intent(activity, PraiseListActivity.class);
			// praiseList is an ArrayList of PraiseData passed as parcelables, so PraiseData must
			// be Parcelable.
			like_intent.putParcelableArrayListExtra("praiseData", praiseList);
			startActivity(like_intent);

		}
		if (v == ll_task_location) {
			String location = ((TaskData) (this.taskList.get(0))).getLocation();
			// Location holds the place text and coordinates joined by "||". "A||23.1||113.2"
			// becomes "A&23.1&113.2" and yields latlng "23.1&113.2". Fewer than three fields open
			// the map without coordinates.
			location = location.replace("||", "&");
			String[] split = location.split("&");
			Intent intentLocation = new Intent(this, BaiduMapActivity.class);

			// Fewer than three fields or an empty latitude or longitude open the map without a
			// latlng extra.
			if (split.length < 3) {
				startActivity(intentLocation);
			} else if (split[1] != null && split[2] != null
					&& !split[1].equals("") && !split[2].equals("")) {

				Bundle b = new Bundle();
				b.putString("latlng", split[1] + "&" + split[2]);
				intentLocation.putExtras(b);
				startActivity(intentLocation);
			} else {
				startActivity(intentLocation);
			}
		}
	}

	// 发送广播，通知评论数更新

	private void sendCommentCountBroadcast(String postId, String totalComment) {
		// Sent from each bindViews, so the count goes out on every redraw as well as on changes.
		Intent intent = new Intent(
				"com.rallevel.vxin.notice.activity.TaskDetailComment");
		intent.putExtra("postId", postId);
		intent.putExtra("totalComment", totalComment);
		sendBroadcast(intent);

	}

	final void downloadFile(String url, String fileName) {
		String filePath = AppConfig.attachmentDir;
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();

		String target = filePath + "/" + fileName;
		// Same folder check as downloadAttachment before DownloadFileCallback gets the result.
		if (!isInsideDir(filePath, target))
			return;

		// 使用网络工具请求网络
		HttpUtils utils = new HttpUtils();
		utils.download(url, target, true, false,
				new DownloadFileCallback(this));
	}

	// 停止刷新
	final void stopRefresh() {
		// Ends both the pull-down refresh and the pull-up load, then stamps the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onDestroy() {
		// Clears the static adapter so it no longer holds this destroyed activity.
		comment_lt_ad = null;
		super.onDestroy();
	}

}
