/*
 * Shows a pull-to-refresh list of posts for the user's group, with header buttons and two category
 * rows that open other screens. Network work runs in PostLoadTask, MediaDownloadTask and
 * MediaOpenTask on plain threads, and each hands its result back as a Message to handleMessage on
 * the handler thread. There, replies that contain the 成功 marker are parsed from XML and JSON into
 * noticeItems, the adapter is rebuilt or extended, and the new-post marks are updated. Those tasks
 * read and write this fragment's fields directly, so initViews must create noticeItems and
 * maxPostIds and run buildPostIdList before loadNoticeData.
 */
package com.rallevel.vxin.notice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.location.activity.TaskLocationActivity;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.AddVoiceTaskActivity;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.activity.TaskAnnouncementActivity;
import com.rallevel.vxin.notice.activity.TaskDetail;
import com.rallevel.vxin.notice.activity.TaskTypeHotActivity;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.notice.adapter.NoticeAdapter;
import com.rallevel.vxin.notice.db.TaskStore;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.callarix.im.sdk.http.bean.MaxPostIdAndTypeId;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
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

public class AttachmentPlayer extends BaseFragment {

	/**
	 * Static, so one adapter is shared by every instance of this fragment; it is replaced each
	 * time the list is rebuilt and extended when a page is appended.
	 */
	static NoticeAdapter adapter;
	RelativeLayout leaderLayout;
	RelativeLayout noticeLayout;
	private NoticeCallback host;
	private String argParam1;
	private String argParam2;
	private Button companyButton;
	private Button hotButton;
	private Button assetsButton;
	private Button inviteButton;
	protected View headerView;
	private LinearLayout newTaskLayout;
	private ImageView newTaskNoticeView;
	private ImageView newTaskVoiceView;
	private XListView listView;
	/**
	 * Credentials set in onCreate (token here, and phone, subscriberId and imei below) that
	 * PostLoadTask and getDownloadUrl send with each request.
	 */
	String token;
	private View contentView;
	private AttachmentPlayer fragment;
	private Context context;

	private FileCache preferences;
	private String retCode;
	/**
	 * Page count from the latest parsed reply; parsePostList compares it with currentPage to
	 * switch load-more on or off.
	 */
	private int totalPage;
	/**
	 * JSON text of the last post element seen. As a field it survives between parses, which is why
	 * handleMessage nulls it before parsing an update reply.
	 */
	private String postJson;
	/**
	 * 1-based page requested from the server; PostLoadTask resets it to 1 on refresh and adds 1
	 * before fetching the next page.
	 */
	int currentPage = 1;
	int pageFlag;
	String phone;
	String subscriberId;
	String imei;
	String toId;
	int sourceType;
	/**
	 * Chooses PostLoadTask's request: 0 first load, 1 refresh, 2 next page. The message it sends
	 * carries the same number as what.
	 */
	int loadMode;
	public LocationClient locationClient;
	public LocationListener locationListener;
	private String leaderPostId;
	private String noticePostId;
	/**
	 * Holds the two MaxPostIdAndTypeId entries from buildPostIdList that the update request sends.
	 */
	ArrayList maxPostIds;
	/**
	 * Posts parsed so far, in server order; parsePostList only appends, so callers clear it when
	 * the list is replaced.
	 */
	List<TaskData> noticeItems;
	String userLocation;
	/**
	 * Size of noticeItems before a page fetch, set by PostLoadTask, so handleMessage can append
	 * just the new tail.
	 */
	int previousCount;
	/**
	 * updateStatus values from the target element for postType 2 and 1; a value of 1 shows the
	 * matching new mark.
	 */
	private int noticePostStatus;
	private int leaderPostStatus;
	String serverAddress;
	/**
	 * Content categories from TaskStore; the leader row opens index 0 and the notice row index 1.
	 */
	private ArrayList typeList;
	AudioPlayer audioPlayer;
	NoticeReceiver receiver;
	/**
	 * Set in onCreate to the inherited handler; the worker tasks post their Messages here so
	 * handleMessage runs off their threads.
	 */
	Handler fragmentHandler;
	/** The new-post marks of the 领导发话 (type 1) and 通知 (type 2) rows. */
	View leaderNewMark;
	View noticeNewMark;

	/**
	 * Reads retcode, totalPage, post and target from each element child named body of the reply
	 * root. It then turns post into TaskData items appended to noticeItems, and target into the
	 * two update statuses. A later child with the same name overwrites an earlier one.
	 */
	private void parsePostList(Element documentElement) {
		NodeList children = documentElement.getChildNodes();
		String targetJson = null;
		for (int j = 0; j < children.getLength(); j++) {
			Node child = children.item(j);
			// Node type 1 is ELEMENT_NODE, so only a body element is read, not a text node.
			if ((child.getNodeName().equals("body"))
					&& (child.getNodeType() == 1)) {
				NodeList bodyChildren = child.getChildNodes();
				for (int m = 0; m < bodyChildren.getLength(); m++) {
					Node bodyChild = bodyChildren.item(m);
					String nodeName = bodyChild.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = bodyChild.getTextContent();
					}
					if (nodeName.equals("totalPage")) {
						totalPage = Integer
								.parseInt(bodyChild.getTextContent());
					}
					if (nodeName.equals("post")) {
						postJson = bodyChild.getTextContent();
					}
					if (nodeName.equals("target")) {
						targetJson = bodyChild.getTextContent();
					}
				}
			}
		}

		// With totalPage 3, pages 1 and 2 keep load-more on and page 3 turns it off; a reply
		// without totalPage leaves the previous value in place.
		if (currentPage >= totalPage)
			listView.setPullLoadEnable(false);
		else {
			listView.setPullLoadEnable(true);
		}
		// An empty or absent post element adds nothing to the list.
		if (!((TextUtils.isEmpty(postJson)))) {
			try {
				JSONArray ja = new JSONArray(postJson);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj_json = (JSONObject) ja.opt(i);
					TaskData n = new TaskData();
					// getString throws JSONException when a key is missing; the catch below then
					// ends the loop, keeping the posts added before the bad entry.
					n.setPostId(obj_json.getString("postId"));
					n.setCreateAt(obj_json.getString("createAt"));
					n.setLocation(obj_json.getString("location"));
					n.setMobile(obj_json.getString("mobile"));
					n.setName(obj_json.getString("name"));
					n.setTotalComment(obj_json.getString("totalComment"));
					n.setType(obj_json.getString("type"));
					// optInt yields 0 for a missing ifPraise, so such a post counts as not
					// praised.
					int ifPraise = obj_json.optInt("ifPraise");
					if (ifPraise == 0) {
						n.setPraised(false);
					} else {
						n.setPraised(true);
					}
					// The praise count is stored as the title, e.g. totalPraise 7 gives "7"; the
					// post's own title goes to postTheme below.
					n.setTitle(new StringBuilder(String
							.valueOf(obj_json.optInt("totalPraise")))
							.toString());
					String content = obj_json.getString("content");
					// content holds a JSON object encoded as a string, so it is parsed a second
					// time.
					JSONObject contentJson = new JSONObject(content);
					n.setPostTheme(contentJson.optString("title"));
					n.setText(contentJson.optString("text"));
					n.setStatus(0);
					// Kept as raw JSON text for the adapter to read, or as an empty string when
					// there is no media.
					String media = contentJson.optString("media");

					n.setMedia(media);
					noticeItems.add(n);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (!((TextUtils.isEmpty(targetJson)))) {
			try {
				JSONArray ja = new JSONArray(targetJson);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj_json = (JSONObject) ja.opt(i);
					// postType 1 is the 领导发话 row and 2 the 通知 row. Other types are ignored, and a
					// status absent from the reply keeps its old value.
					if (obj_json.optString("postType").equals("1")) {
						leaderPostStatus = Integer.parseInt(obj_json
								.optString("updateStatus"));
					}
					if (obj_json.optString("postType").equals("2")) {
						noticePostStatus = Integer.parseInt(obj_json
								.optString("updateStatus"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The thread only posts message 4; the file is fetched later from handleMessage on the handler
	 * thread.
	 */
	private void startMediaDownload(String mediaId, String mediaName) {
		final Runnable runnable = new MediaDownloadTask(this, mediaId, mediaName);
		new Thread(runnable).start();
	}

	private void startLocation() {
		initLocationClient();
	}

	/**
	 * Starts a Baidu location client with GPS, bd09ll coordinates, addresses and repeated fixes at
	 * a scan span of 800, delivering results to a LocationListener bound to this fragment.
	 */
	private void initLocationClient() {
		this.locationClient = new LocationClient(getActivity());
		this.locationListener = new LocationListener(this);
		this.locationClient.registerLocationListener(this.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(800);
		option.setIsNeedAddress(true);
		this.locationClient.setLocOption(option);
		this.locationClient.start();
	}

	private void showToast2(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replies without the 成功 marker are skipped entirely, leaving noticeItems and the statuses as
	 * they were.
	 */
	private void handleResponse(String response) {
		if (response.contains("成功")) {
			Document document = parseXml(response);
			Element root = document.getDocumentElement();
			if (root != null) {
				parsePostList(root);
			}
		}
	}

	/**
	 * Builds a DOM tree from the string; on a configuration, SAX or IO error it prints the trace
	 * and returns null.
	 */
	private Document parseXml(String xml) {
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		try {
			DocumentBuilder builder = factory
					.newDocumentBuilder();
			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);
			Document document = builder.parse(source);
			return document;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks PersonPostsHandle for the media URL using the stored server address and credentials.
	 * mediaType must be a decimal integer, or parseInt throws NumberFormatException.
	 */
	public String getDownloadUrl(String mediaType, String mediaId) {
		int type = Integer.parseInt(mediaType);
		String url = PersonPostsHandle.getDownUrlIp(serverAddress, phone,
				subscriberId, imei, token, type, "1417143704255",
				mediaId);
		return url;
	}

	/**
	 * Ends both the refresh and the load-more indicator, whichever was running, and shows the
	 * current time as the last refresh time.
	 */
	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Runs on PostLoadTask's thread for successful first-page replies; showCachedNotices reads the
	 * same key on the next start.
	 */
	final void cacheNoticeData(String content) {
		preferences = FileCache.getInstance(getActivity());
		preferences.putString("-1企业资讯", content);
	}

	/**
	 * Which request runs depends on loadMode when the thread reaches it, not when this is called.
	 */
	final void loadNoticeData() {
		final Runnable runnable = new PostLoadTask(this);
		new Thread(runnable).start();
	}

	/**
	 * Reads the last seen post ids for the two rows from FileCache and appends one entry per row
	 * to maxPostIds, using "0" when none is stored. With nothing cached it adds (toType 2, toId,
	 * postType 1, postId 0) and (toType 2, toId, postType 2, postId 0). It never clears the list,
	 * so callers that rebuild it clear it first.
	 */
	final void buildPostIdList() {
		preferences = FileCache.getInstance(getActivity());
		leaderPostId = preferences.getString("领导发话");
		noticePostId = preferences.getString("通知");
		// An empty stored string is treated like a missing one.
		if (TextUtils.isEmpty((leaderPostId))) {
			leaderPostId = null;
		}

		if (TextUtils.isEmpty((noticePostId))) {
			noticePostId = null;
		}

		MaxPostIdAndTypeId idAndTypeId = new MaxPostIdAndTypeId();

		idAndTypeId.setToType("2");
		idAndTypeId.setToId(toId);

		idAndTypeId.setPostType("1");
		if (leaderPostId == null)
			idAndTypeId.setPostId("0");
		else {
			idAndTypeId.setPostId(leaderPostId);
		}
		maxPostIds.add(idAndTypeId);

		MaxPostIdAndTypeId noticeIdAndTypeId = new MaxPostIdAndTypeId();

		noticeIdAndTypeId.setToType("2");
		noticeIdAndTypeId.setToId(toId);

		noticeIdAndTypeId.setPostType("2");
		if (noticePostId == null)
			noticeIdAndTypeId.setPostId("0");
		else {
			noticeIdAndTypeId.setPostId(noticePostId);
		}
		maxPostIds.add(noticeIdAndTypeId);
	}

	/**
	 * Shows the last cached first-page reply before the network load, through the same parse path,
	 * so the list fills at once. With no cache, or a cached reply without 成功, the empty adapter
	 * stays.
	 */
	private void showCachedNotices() {
		preferences = FileCache.getInstance(getActivity());
		String firstJson = preferences.getString("-1企业资讯");

		if ((TextUtils.isEmpty((firstJson)))) {
			return;
		}
		if (firstJson.contains("成功")) {
			noticeItems.clear();
			handleResponse(firstJson);
			adapter = new NoticeAdapter(context, noticeItems, fragment,
					DensityUtil.getwidth(context));
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Messages 0 to 2 come from PostLoadTask, 4 from MediaDownloadTask and 5 from MediaOpenTask.
	 */
	@Override
	public void handleMessage(Message message) {
		Bundle data = message.getData();
		switch (message.what) {
		// 0 first load, 1 refresh: the list is replaced; 2 next page: appended.
		case 0:
		case 1:
		case 2:
			String first = data.getString("firstData");
			// A failed first load is silent; failed refreshes and pages show a toast.
			if (first != null && first.contains("成功")) {
				if (message.what != 2) {
					// The adapter keeps its own copy, so a new list gets a new adapter.
					noticeItems.clear();
					handleResponse(first);
					adapter = new NoticeAdapter(context, noticeItems, fragment,
							DensityUtil.getwidth(context));
					listView.setAdapter(adapter);
				} else {
					handleResponse(first);
					// E.g. with 10 posts shown, page 2 adding 10 more appends subList(10, 20);
					// previousCount is set by PostLoadTask before the fetch.
					adapter.appendItems(noticeItems.subList(previousCount, noticeItems.size()));
				}
			} else if (message.what != 0) {
				showToast2("更新数据失败。");
			}
			String update = data.getString("updateData");
			if (update != null && update.contains("成功")) {
				// The update reply carries only "target"; the posts just shown are not read again.
				postJson = null;
				handleResponse(update);
				// Status 1 shows the mark; any other value hides it.
				leaderNewMark.setVisibility(leaderPostStatus == 1 ? View.VISIBLE : View.GONE);
				noticeNewMark.setVisibility(noticePostStatus == 1 ? View.VISIBLE : View.GONE);
			}
			String types = data.getString("typeData");
			// Stored per toId and read back, so typeList follows the latest successful category
			// reply.
			if (types != null && types.contains("成功")) {
				TaskStore store = new TaskStore(getActivity());
				store.putValue(toId, types);
				typeList = store.getTasks(toId);
			}
			// Runs on success and failure alike so the loading indicator stops either way.
			stopListLoading();
			break;
		// 4 opens an attachment, 5 plays a voice clip; each is downloaded first when not there.
		case 4:
		case 5:
			String url = data.getString("url");
			String name = data.getString("mediaName");
			File file = new File(AppConfig.attachmentDir + "/" + name);
			// A null name, a name with a slash, or exactly ".." returns without opening anything,
			// so only a plain file name directly in attachmentDir is used.
			if (name == null || name.contains("/") || name.equals("..")) {
				return;
			}
			// An existing file with the same name is opened as is, without downloading again.
			if (file.exists()) {
				openMedia(file, message.what);
			} else {
				// The two flags are xUtils' resume and rename options: a partial file is resumed
				// and the given name is kept.
				file.getParentFile().mkdirs();
				// Copied to a final local because the callback runs after handleMessage returns,
				// when the Message may already be recycled.
				final int what = message.what;
				new HttpUtils().download(url, file.getPath(), true, false,
						new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> info) {
								openMedia(info.result, what);
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								showToast2("下载失败");
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Code 5 plays the file through the shared audioPlayer; any other code hands it to
	 * FileUtil.openFile.
	 */
	private void openMedia(File file, int what) {
		if (what == 5) {
			audioPlayer.setDataSource(file.getPath());
			audioPlayer.play(context);
		} else {
			FileUtil.openFile(file, context);
		}
	}

	/**
	 * Builds the header and list, then shows cached posts and starts the network load. It uses
	 * getView, so onCreateView must have run first. noticeItems and maxPostIds are created before
	 * showCachedNotices and buildPostIdList use them.
	 */
	@Override
	protected void initViews() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.notice_list_head, null);

		companyButton = (Button) headerView
				.findViewById(R.id.notice_company);
		hotButton = (Button) headerView.findViewById(R.id.notice_hot);
		assetsButton = (Button) headerView
				.findViewById(R.id.notice_assets);
		inviteButton = (Button) headerView
				.findViewById(R.id.notice_invite);
		// These two views come from the fragment layout, not from the header.
		newTaskNoticeView = (ImageView) getView().findViewById(R.id.new_task_notice);
		leaderLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_leader);
		noticeLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_notice);
		leaderNewMark = headerView.findViewById(R.id.iv_leader_new);
		noticeNewMark = headerView.findViewById(R.id.iv_notice_new);
		newTaskLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_new_task);
		newTaskVoiceView = (ImageView) getView().findViewById(R.id.new_task_voice);

		companyButton.setOnClickListener(this);
		hotButton.setOnClickListener(this);
		assetsButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		newTaskNoticeView.setOnClickListener(this);
		newTaskVoiceView.setOnClickListener(this);
		leaderLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);

		listView = (XListView) getView().findViewById(R.id.task_list);
		listView.addHeaderView(headerView);
		listView.setXListViewListener(refreshListener);
		listView.setPullLoadEnable(true);
		noticeItems = new LinkedList();
		maxPostIds = new ArrayList();
		adapter = new NoticeAdapter(context, noticeItems, fragment,DensityUtil.getwidth(context));
		listView.setAdapter(adapter);
		startLocation();
		showCachedNotices();
		buildPostIdList();
		loadNoticeData();

		// Reads categories stored under the ec id, which onCreate also uses as toId, so the rows
		// work before the network reply.
		TaskStore store = new TaskStore(getActivity());
		typeList = store.getTasks(AppConfig.getEcId(getActivity()));
	}

	/**
	 * Opens TaskDetail with the given id as the postId extra.
	 */
	public void openTaskDetail(String postId) {
		Intent intent = new Intent(context, TaskDetail.class);
		intent.putExtra("postId", postId);
		startActivity(intent);
	}

	/**
	 * Listens for four broadcast actions through NoticeReceiver; releaseResources unregisters it.
	 */
	@Override
	protected void initData() {
		receiver = new NoticeReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.rallevel.vxin.post.TaskAnnouncementActivity");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetail");
		filter.addAction("com.rallevel.vxin.notice.activity.TypeHotActivity");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetailComment");
		context.registerReceiver(receiver, filter);
	}

	@Override
	protected void releaseResources() {
		// The null check covers teardown before initData created the receiver.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.notice_company:
			Intent intent = new Intent(getActivity(), TaskTypeHotActivity.class);
			startActivity(intent);
			break;
		case R.id.notice_hot:
			Intent locationIntent = new Intent(getActivity(), TaskLocationActivity.class);
			startActivity(locationIntent);
			break;
		case R.id.notice_assets:
			Intent myTaskIntent = new Intent(getActivity(), MyTaskActivity.class);
			myTaskIntent.putExtra("userLocation", userLocation);
			startActivity(myTaskIntent);
			break;
		case R.id.notice_invite:
			showToast2("建设中");
			break;
		case R.id.new_task_notice:
			Intent announcementIntent = new Intent(getActivity(), TaskAnnouncementActivity.class);
			startActivity(announcementIntent);
			break;
		case R.id.new_task_voice:
			Intent voiceTaskIntent = new Intent(getActivity(), AddVoiceTaskActivity.class);
			startActivity(voiceTaskIntent);
			break;
		default:
			// The two header rows have no case of their own and are matched by view identity. They
			// read typeList entries 0 and 1, so at least two categories must be stored.
			if (v == leaderLayout) {
				Intent i = new Intent(getActivity(), TypeHotActivity.class);
				i.putExtra("type", "1");
				i.putExtra("typeName", ((NoticeItem) typeList.get(0)).getContent());
				i.putExtra("TypeModel", (Serializable) typeList.get(0));
				startActivity(i);
			} else if (v == noticeLayout) {
				Intent i = new Intent(getActivity(), TypeHotActivity.class);
				i.putExtra("type", "2");
				i.putExtra("typeName", ((NoticeItem) typeList.get(1)).getContent());
				i.putExtra("TypeModel", (Serializable) typeList.get(1));
				startActivity(i);
			}
			break;
		}
	}

	/**
	 * Reads the arguments and credentials before any view exists; initViews and the worker tasks
	 * depend on these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			argParam1 = getArguments().getString("param1");
			argParam2 = getArguments().getString("param2");
		}

		audioPlayer = new AudioPlayer();
		fragment = this;
		// The host activity, used later from handler callbacks and worker threads.
		context = getActivity();
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		subscriberId = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		toId = AppConfig.getEcId(context);
		// Passed as the last argument of every getPostList call.
		sourceType = 2;
		serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
		fragmentHandler = handler;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the SIM subscriber id from TelephonyManager when AppConfig has none.
		if (TextUtils.isEmpty((subscriberId)))
			subscriberId = tm.getSubscriberId();
	}

	XListViewListener refreshListener = new NoticeListListener(this);

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.new_card, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.newCard:
			showToast2("建设中");
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.activity_notice_new,
				container, false);
		return contentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}

	/**
	 * mediaList (TaskDataMedia) and mediaItemList (MediaItem) are parallel lists, matched by
	 * index. A media id of "-1" marks a local item whose path is used directly; any other id goes
	 * through the server.
	 */
	public void onMediaClick(List mediaList, List mediaItemList, int mediaIndex, int position) {
		ArrayList picList = new ArrayList();
		MediaItem item = (MediaItem) mediaItemList.get(mediaIndex);

		switch (item.getType()) {

		// Builds a viewer list of every type 1 item and finds the tapped one's place in it. E.g.
		// for types 1, 3, 1 and a tap on index 2, picList has 2 entries and currentIndex is 1.
		case 1:
				int currentIndex = 0;
				for (int i = 0; i < mediaItemList.size(); i++) {
					PicModel pic = new PicModel();
					if (((MediaItem) mediaItemList.get(i)).getType() == 1) {
						if (((TaskDataMedia) mediaList.get(i))
								.getMediaId().equals("-1")) {
							pic.setPic_url_B(((MediaItem) mediaItemList.get(i))
									.getPath());
							pic.setPic_url_S(((MediaItem) mediaItemList.get(i))
									.getPath());
						} else {
							pic.setPic_url_B(((TaskDataMedia) mediaList.get(i))
									.getMediaId());
							pic.setPic_url_S(((TaskDataMedia) mediaList.get(i))
									.getMediaId());
						}
						picList.add(pic);
					}
					if (mediaIndex == i) {
						currentIndex = picList.size() - 1;
					}

				}
				Intent intent = new Intent(context, PhotoActivity.class);
				intent.putExtra("piclist", picList);
				intent.putExtra("can_download", false);
				intent.putExtra("bottom_layout", 1);
				intent.putExtra("CurrentItem", currentIndex);
				startActivity(intent);

			break;
		// A remote type 3 item goes to message 5, so handleMessage plays it through audioPlayer
		// after any download.
		case 3:
			if (((TaskDataMedia) mediaList.get(mediaIndex)).getMediaId().equals(
					"-1")) {
				File videoFile = new File(((MediaItem) mediaItemList
						.get(mediaIndex)).getPath());
				FileUtil.openFile(videoFile, context);
			} else {
				final Runnable runnable = new MediaOpenTask(this, mediaList, mediaIndex, position);
				new Thread(runnable).start();
			}

			break;
		// Any other type opens a local file directly, or goes to message 4, which downloads the
		// file if needed and opens it with FileUtil.
		default:

			if (((TaskDataMedia) mediaList.get(mediaIndex)).getMediaId().equals(
					"-1")) {
				File videoFile = new File(((MediaItem) mediaItemList
						.get(mediaIndex)).getPath());
				FileUtil.openFile(videoFile, context);
			} else {
				startMediaDownload(
						((TaskDataMedia) mediaList.get(mediaIndex)).getMediaId(),
						((TaskDataMedia) mediaList.get(mediaIndex)).getMediaName());
			}

			break;
		}
	}

}
