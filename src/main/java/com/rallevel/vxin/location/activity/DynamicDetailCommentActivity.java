/*
 * Shows one group post with its attachments, praise names and a paged comment list, and lets the
 * user comment on it or toggle their own praise. onCreate reads credentials and the post id,
 * builds the title bar and a list header, then starts a background fetch through loadDetail. XML
 * replies are parsed with DOM, and their JSON payloads fill postList, mediaList, praiseList and
 * commentList, which bindPostData and the comment adapter read. parsePostDetail and
 * parseCommentList append to these lists without clearing them. resultChanged decides whether
 * leaving the screen reports RESULT_OK to the caller.
 */
package com.rallevel.vxin.location.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.AttachAdapter;
import com.rallevel.vxin.location.adapter.CommentAdapter;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.PraiseListActivity;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageLoader;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils3;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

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

public class DynamicDetailCommentActivity extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Created during construction, before onCreate runs, so it already exists when the first
	 * background fetch is started.
	 */
	Handler handler = new DynamicDetailCommentHandler(this);
	DynamicDetailCommentActivity activity;
	Context context;
	private TextView titleView;
	private LinearLayout rightMenuLayout;
	private LinearLayout backLayout;
	private TextView backTextView;
	/**
	 * Resolved once per instance and passed to PersonPostsHandle.getDownUrlIp when each media
	 * entry's id is built.
	 */
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.1:8181");
	String userName;
	String postId;
	private String postJson;
	private String retCode;
	String retMessage;
	private LinearLayout attachmentLayout;
	private LinearLayout contentLayout;
	private TextView contentView;
	private ImageView likeImage;
	private Button sendButton;
	private TextView attachmentCountView;
	private TextView personNameView;
	private TextView personTimeView;
	private MyGridView photoGridView;
	private AttachAdapter photoGridAdapter;
	private RelativeLayout likeNameLayout;
	private TextView likeNameView;

	private int totalComments;
	private String postRetCode;
	private String commentRetCode;
	private int totalPages;

	private List tempList;
	private View headerView = null;
	private LinearLayout likeLayout;
	PraiseManager likeManager = new PraiseManager();
	/**
	 * Kept as an ArrayList because onClick hands it to PraiseListActivity through
	 * putParcelableArrayListExtra; it holds PraiseData entries.
	 */
	ArrayList praiseList;
	private ImageView headImage;
	private String praiseJson;
	private LinearLayout videoLayout;
	ImageView videoCoverImage;
	/**
	 * bindPostData appends a media name to this directory to form the local path of a video cover.
	 */
	public static String videoDirectory = AppConfig.storageRoot
			+ "/appcenterfiles/video/";
	XListViewListener listRefreshListener = new CommentLoadListener(this);
	/**
	 * Read by all three exit paths (home item, back key, back layout); when true the caller
	 * receives RESULT_OK, otherwise the activity's default result stands.
	 */
	public boolean resultChanged = false;
	XListView commentListView;
	int pageSize = 10;
	/**
	 * parseCommentList compares this against totalPages to decide whether pull-to-load stays
	 * enabled.
	 */
	int pageIndex = 1;
	List<TaskData> postList;
	List commentList;
	CommentAdapter commentAdapter;
	List mediaList;
	boolean loading = false;
	/**
	 * These four credentials are filled in onCreate and used when building media download ids in
	 * parsePostDetail.
	 */
	String token;
	String phone;
	String deviceId;
	String subscriberId;
	private int flag = 0;

	/**
	 * Uses findViewById, so it must run after setContentView; the right-hand menu is hidden and
	 * only the back layout gets a click handler.
	 */
	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(com.clock.scf.xin.R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(com.clock.scf.xin.R.id.ll_right_image_menu);
		titleView = (TextView) findViewById(com.clock.scf.xin.R.id.tv_title);
		backTextView = (TextView) findViewById(com.clock.scf.xin.R.id.tv_back);

		backLayout.setOnClickListener(this);
		rightMenuLayout.setVisibility(View.GONE);
		titleView.setText("动态详情");
		backTextView.setText("群动态");
	}

	/**
	 * Sets or clears only the translucent-status bit: OR adds it, AND with its complement removes
	 * it, and the other window flags are kept.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarTranslucent(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * The translucent flag is applied only from API 19, but the tint is set up on every version.
	 */
	public void setStatusBar(Activity act) {
		if (Build.VERSION.SDK_INT >= 19) {
			setStatusBarTranslucent(act, true);
		}
		SystemBarTint tint = new SystemBarTint(act);
		tint.setTintVisible(true);
		tint.setTintResource(R.color.titlebar_bg);
	}

	/**
	 * Reads the activity field, so onCreate must assign it first; the lists created here must
	 * exist before any reply is parsed, which is why onCreate calls loadDetail only after this
	 * method.
	 */
	private void initViews() {
		sendButton = (Button) findViewById(R.id.iv_sure);
		commentEdit = (EditText) findViewById(R.id.et_text);
		sendButton.setOnClickListener(this);
		headerView = activity.getLayoutInflater().inflate(
				R.layout.dynamic_detail_head, null);
		personNameView = (TextView) headerView
				.findViewById(R.id.task_person_name);
		personTimeView = (TextView) headerView
				.findViewById(R.id.task_person_time);
		attachmentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_detail_attachment);
		videoLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_attchment_video);
		videoCoverImage = (ImageView) headerView
				.findViewById(R.id.iv_video_cover);
		attachmentCountView = (TextView) headerView
				.findViewById(R.id.task_attachmentNum);
		contentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_content);
		contentView = (TextView) headerView.findViewById(R.id.task_content);
		likeImage = (ImageView) headerView.findViewById(R.id.task_like);
		headImage = (ImageView) headerView
				.findViewById(R.id.task_head_sculpture);
		photoGridView = (MyGridView) headerView
				.findViewById(R.id.gv_share_photo_head);
		likeImage.setOnClickListener(this);
		likeNameLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_like_name);
		likeNameLayout.setOnClickListener(this);
		likeNameView = (TextView) headerView.findViewById(R.id.task_like_name);
		likeLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_like_name);
		
		commentListView = (XListView) findViewById(R.id.comment_list);
		// Passing false makes the header non-selectable, so taps on it are not treated as list
		// item selections.
		commentListView.addHeaderView(headerView, null, false);

		postList = new LinkedList();
		commentList = new LinkedList();
		tempList = new LinkedList();
		mediaList = new LinkedList();
		praiseList = new ArrayList<PraiseData>();

		commentListView.setXListViewListener(listRefreshListener);
		// Enabled before any page arrives; parseCommentList switches it off once the last page is
		// reached.
		commentListView.setPullLoadEnable(true);
	}

	// type 0 carries the post detail, type 1 a page of comments
	void handleResponse(String resp, int type) {
		if (!resp.contains("成功")) {
			return;
		}

		Document responseDocument = null;
		responseDocument = parseXml(resp);
		// parseXml returns null on any parse error, which ends handling without touching the
		// fields.
		if (responseDocument == null) {
			return;
		}
		Element rootElement = responseDocument.getDocumentElement();
		if (rootElement == null) {
			return;
		}
		// Any type other than 0 or 1 is parsed and then ignored.
		if (type == 0) {
			parsePostDetail(rootElement);
		} else if (type == 1) {
			parseCommentList(rootElement);
		}
	}

	/**
	 * Looks only at direct children of the root named "body", then matches its children by name;
	 * if a name repeats, the last node wins.
	 */
	private void parsePostDetail(Element rootElement) {
		NodeList listRoot = rootElement.getChildNodes();
		int rootLength = listRoot.getLength();
		for (int i = 0; i < rootLength; i++) {
			Node nodeRoot = listRoot.item(i);
			if (nodeRoot.getNodeName().equals("body")
					&& nodeRoot.getNodeType() == Node.ELEMENT_NODE) {
				NodeList listBody = nodeRoot.getChildNodes();
				for (int j = 0; j < listBody.getLength(); j++) {
					Node node = listBody.item(j);
					String nodeName = node.getNodeName();
					if (nodeName.equals("retcode")) {
						postRetCode = node.getTextContent();
					}
					if (nodeName.equals("totalComment")) {
						// Integer.parseInt throws NumberFormatException on non-numeric text, and
						// this method does not catch it.
						totalComments = Integer
								.parseInt(node.getTextContent());
					}
					if (nodeName.equals("post")) {
						postJson = node.getTextContent();
					}
					if(nodeName.equals("totalPraise")){
						totalPraises = Integer.parseInt(node.getTextContent());
					}
					if(nodeName.equals("praise")){
						praiseJson = node.getTextContent();
					}
				}
			}
		}
		if (!TextUtils.isEmpty(postJson)) {
			try {
				// The post is itself a JSON string inside the XML, and its "content" field is a
				// further JSON string parsed below.
				JSONObject jsonObject = new JSONObject(postJson);
				TaskData task = new TaskData();
				task.setPostId(jsonObject.optString("postId"));
				task.setMobile(jsonObject.optString("mobile"));
				task.setName(jsonObject.optString("name"));
				task.setCreateAt(jsonObject.optString("createAt"));
				task.setTotalComment(jsonObject.optString("totalComment"));
				task.setType(jsonObject.optString("type"));
				// optInt gives 0 when ifPraise is missing, so only a non-zero value marks the post
				// as praised; onClick and bindPostData read this flag.
				if(jsonObject.optInt("ifPraise") == 0){
					task.setTop(false);
				}else{
					task.setTop(true);
				}
				// the praise count is kept in the title field
				task.setTitle(totalPraises+"");
				// getString throws when "content" is absent; the catch then skips postList.add,
				// though media entries already appended stay in mediaList.
				String content = jsonObject.getString("content");
				JSONObject contentObject = new JSONObject(content);
				task.setPostTheme(contentObject.optString("title"));
				task.setPostContent(contentObject.optString("text"));
				String media = contentObject.optString("media");
				TaskDataMedia taskDataMedia;
				// optString returns an empty string when "media" is absent, so a post without
				// media skips the array entirely.
				if(media!=null&&media.length()!=0){
					JSONArray array = new JSONArray(media);
					for(int i =0;i<array.length();i++){
						JSONObject object = (JSONObject) array.opt(i);
						taskDataMedia = new TaskDataMedia();
						taskDataMedia.setMediaName(object.getString("mName"));
						taskDataMedia.setMediaDetail(object.getString("mDetail"));
						taskDataMedia.setMediaType(object.getString("mType"));
						// mType must be numeric; a NumberFormatException here is not caught by the
						// JSONException handler.
						int type = Integer.parseInt(object.getString("mType"));
						taskDataMedia.setMediaId(PersonPostsHandle
								.getDownUrlIp(serverAddress, phone,  subscriberId, deviceId, token, type,
										"1417143704255", object.getString("mId")));
						mediaList.add(taskDataMedia);
					}
					
				}
				// One task is added per successful parse, and bindPostData only ever reads index
				// 0.
				postList.add(task);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Each array element becomes one PraiseData; missing fields become empty strings because
		// of optString.
		if (!TextUtils.isEmpty(praiseJson)) {
			try {
				PraiseData praiseData;
				JSONArray jsonArray = new JSONArray(praiseJson);
				for(int i =0;i<jsonArray.length();i++){
					praiseData = new PraiseData();
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					praiseData.setHeadPortrait(jsonObject.optString("prHeadPortrait"));
					praiseData.setMobile(jsonObject.optString("prMobile"));
					praiseData.setName(jsonObject.optString("prName"));
					praiseData.setPraiseId(jsonObject.optString("praiseId"));
					praiseList.add(praiseData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills retCode and retMessage from a reply; null, empty or unparsable input returns early and
	 * leaves both fields as they were.
	 */
	void handleCommentResponse(String resp) {
		if (resp == null || resp.length() == 0) {
			return;
		}

		Document responseDocument = null;
		responseDocument = parseRetCodeXml(resp);
		if (responseDocument == null) {
			return;
		}
		Element rootElement = responseDocument.getDocumentElement();
		if (rootElement == null) {
			return;
		}
		parseRetCode(rootElement);
	}

	private void parseCommentList(Element rootElement) {
		// Local rather than a field, so a page without a comment node adds nothing to commentList.
		String commentJson = null;
		NodeList listRoot = rootElement.getChildNodes();
		int rootLength = listRoot.getLength();
		for (int i = 0; i < rootLength; i++) {
			Node nodeRoot = listRoot.item(i);
			if (nodeRoot.getNodeName().equals("body")
					&& nodeRoot.getNodeType() == Node.ELEMENT_NODE) {
				NodeList listBody = nodeRoot.getChildNodes();
				for (int j = 0; j < listBody.getLength(); j++) {
					Node node = listBody.item(j);
					String nodeName = node.getNodeName();
					if (nodeName.equals("retcode")) {
						commentRetCode = node.getTextContent();
					}
					if (nodeName.equals("totalPage")) {
						totalPages = Integer.parseInt(node.getTextContent());
					}
					if (nodeName.equals("comment")) {
						commentJson = node.getTextContent();
					}
				}
			}
		}
		// Example: on page 1 of 3 pull-to-load stays on; on page 3 of 3, or when totalPage is 0 or
		// absent, it is switched off.
		if (pageIndex < totalPages) {
			commentListView.setPullLoadEnable(true);
		} else {
			commentListView.setPullLoadEnable(false);
		}
		if (commentJson != null) {
			try {
				JSONArray jsonArray = new JSONArray(commentJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					TaskData task = new TaskData();
					task.setCreateAt(jsonObject.optString("comCreateAt"));
					task.setMobile(jsonObject.optString("comMobile"));
					task.setName(jsonObject.optString("comName"));
					task.setPostId(jsonObject.optString("postId"));
					String content = jsonObject.optString("comContent");
					// comContent is nested JSON; when it is missing, optString gives "" and the
					// JSONObject constructor throws, ending the loop with earlier comments kept.
					JSONObject contentObject = new JSONObject(content);
					task.setPostContent(contentObject.optString("text"));
					commentList.add(task);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the parsed DOM or null on any configuration, syntax or IO error; DOCTYPE
	 * declarations are rejected when the parser supports that feature.
	 */
	private Document parseXml(String responseXml) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = null;

		Document doc = null;
		try {
			db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(responseXml);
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
	 * Follows the same steps as parseXml, with null also signalling failure.
	 */
	private Document parseRetCodeXml(String responseXml) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = null;

		Document doc = null;
		try {
			db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(responseXml);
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
	 * Follows the same body scan as parsePostDetail but records only retcode and retmessage, the
	 * last occurrence winning.
	 */
	private void parseRetCode(Element rootElement) {
		NodeList listRoot = rootElement.getChildNodes();
		int rootLength = listRoot.getLength();
		for (int i = 0; i < rootLength; i++) {
			Node nodeRoot = listRoot.item(i);
			if (nodeRoot.getNodeName().equals("body")
					&& nodeRoot.getNodeType() == Node.ELEMENT_NODE) {
				NodeList listBody = nodeRoot.getChildNodes();
				for (int j = 0; j < listBody.getLength(); j++) {
					Node node = listBody.item(j);
					String nodeName = node.getNodeName();
					if (nodeName.equals("retcode")) {
						retCode = node.getTextContent();
					}
					if (nodeName.equals("retmessage")) {
						retMessage = node.getTextContent();
					}
				}
			}
		}
	}

	/**
	 * Each call starts its own thread running CommentDetailFetchRunnable with this activity and
	 * returns at once.
	 */
	final void loadDetail() {
		new Thread(new CommentDetailFetchRunnable(this)).start();
	}

	/**
	 * Like loadDetail, but the thread runs CommentListFetchRunnable.
	 */
	final void loadComments() {
		new Thread(new CommentListFetchRunnable(this)).start();
	}

	/**
	 * Requires postList to be non-empty, since get(0) throws otherwise, and it touches views, so
	 * it must run on the main thread.
	 */
	final void bindPostData() {
		personNameView.setText(postList.get(0).getName());
		personTimeView.setText(postList.get(0).getCreateAt());
		String mobile = postList.get(0).getMobile();
		// The mobile is set as the image's tag before PersonalCardLoader runs; an empty mobile
		// leaves the head image untouched.
		if(!StringUtils3.isEmpty(mobile)){
			headImage.setTag(mobile);
			PersonalCardLoader cardLoader = new PersonalCardLoader(context, headImage, null, mobile);
			cardLoader.loadCard();
		}
		
		if (mediaList != null && mediaList.size() != 0) {
			// Only the first media entry's type chooses the layout; e.g. types 1 then 3 give the
			// photo grid, because the first is 1.
			String type = ((TaskDataMedia) mediaList.get(0)).getMediaType();
			// media types 3 and 4 are shown as video, the rest as photos
			if (3 == Integer.parseInt(type) || 4 == Integer.parseInt(type)) {
				attachmentLayout.setVisibility(View.GONE);
				videoLayout.setVisibility(View.VISIBLE);
				String mediaName = ((TaskDataMedia) mediaList.get(0)).getMediaName();
				String mediaId = ((TaskDataMedia) mediaList.get(0)).getMediaId();
				// A media id of "-1" shows the video layout but loads no cover image.
				if(!mediaId.equals("-1")){
					String path = videoDirectory + mediaName;
					ImageLoader.getInstance().loadImage(mediaId, path,
							null, new CommentImageLoadCallback(this, path));
				}
			} else {
				attachmentLayout.setVisibility(View.VISIBLE);
				videoLayout.setVisibility(View.GONE);
				// The count label shows the number of media entries, so three entries read 共3张.
				attachmentCountView.setText("共" + mediaList.size() + "张");
				photoGridAdapter = new AttachAdapter(context, mediaList);
				photoGridView.setAdapter(photoGridAdapter);
			}
		}else{
			attachmentLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(postList.get(0).getPostContent())) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			contentView.setText(postList.get(0).getPostContent());
		}
		
		// The praise flag from ifPraise chooses the filled or empty like icon.
		if(postList.get(0).isTop()){
			likeImage.setImageResource(com.clock.scf.xin.R.drawable.n_dynamic_like);
		}else{
			likeImage.setImageResource(com.clock.scf.xin.R.drawable.n_dynamic_nolike);
		}
		// Names are joined with 、 in list order; praisers A, B and C give A、B、C, and a single
		// praiser gives just that name.
		String likeString = "";
		if(praiseList.size()>0&&praiseList!=null){
			PraiseData praiseData = (PraiseData) praiseList.get(0);
			likeString = praiseData.getName();
			if(praiseList.size()>1){
				for(int i =1;i<praiseList.size();i++){
					likeString = likeString + "、" + ((PraiseData)praiseList.get(i)).getName();
				}
			}
		}
		// Both praise rows are hidden when nobody has praised the post.
		if(praiseList.size()>0){
			likeLayout.setVisibility(View.VISIBLE);
			likeNameLayout.setVisibility(View.VISIBLE);
			likeNameView.setText(likeString);
		}else{
			likeLayout.setVisibility(View.GONE);
			likeNameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the text to a new CommentTask and returns immediately.
	 */
	public void sendComment(Activity activity, String content) {
		new CommentTask(this, activity, activity, content).execute();
	}

	EditText commentEdit;
	int totalPraises;

	/**
	 * Order matters: the layout must be set before views are looked up, and context and activity
	 * must be set before initViews reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_detail);
		setStatusBar(this);
		context = this;
		activity = this;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);
		subscriberId = AppConfig.getImsi(context);
		deviceId = AppConfig.getImei(context);
		// When AppConfig has no stored subscriber id, it falls back to the one reported by
		// TelephonyManager.
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = tm.getSubscriberId();
		}
		Intent intent = getIntent();
		// Absent when the launching intent carries no "postId" extra.
		postId = intent.getStringExtra("postId");
		userName = AppConfig.getUserName(context);
		initTitleBar();
		initViews();
		loadDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_null, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the home item is handled: it hides the keyboard, sets the result if resultChanged, and
	 * finishes; every item is reported as consumed.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (resultChanged) {
				this.setResult(RESULT_OK, new Intent());
			}
			finish();
			break;
		}
		return true;
	}

	/**
	 * Back is consumed here and finishes the activity with the same result rule as the other
	 * exits; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (resultChanged) {
				this.setResult(RESULT_OK, new Intent());
			}
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Ends both the pull-to-refresh and load-more indicators, then stamps the current local time
	 * as the refresh time.
	 */
	final void stopRefresh() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setRefreshTime((new Date()).toLocaleString());
	}

	/**
	 * The comment is sent only when its trimmed text is non-empty; blank or whitespace-only input
	 * shows a toast instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sure:
			String text = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow hides the keyboard when it is showing and does nothing
			// otherwise.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						commentEdit.getWindowToken(), 0);
			}
			sendComment(activity, text);
			break;
		case R.id.ll_back:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			if (resultChanged) {
				this.setResult(Activity.RESULT_OK, new Intent());
			}
			finish();
			break;
		// Opens the full praiser list, passing the praise entries parsed from the detail reply.
		case R.id.rl_like_name:
			Intent intent = new Intent(activity, PraiseListActivity.class);
			intent.putParcelableArrayListExtra("praiseData", praiseList);
			startActivity(intent);
			break;
		// Does nothing until the post detail has been parsed; otherwise the current praise flag
		// chooses between removing and adding the praise.
		case R.id.task_like:
			if (postList.isEmpty()) {
				break;
			}
			if(postList.get(0).isTop()){
				likeManager.removePraiseAsync(context, postList.get(0).getPostId(), new CancelPraiseCallback(this));
			}else{
				likeManager.addPraiseAsync(context, postList.get(0).getPostId(), new PraiseCallback(this));
			}
			break;
		}
	}

}
