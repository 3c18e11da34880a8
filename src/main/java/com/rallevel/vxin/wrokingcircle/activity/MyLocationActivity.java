/*
 * Shows the user's own working-circle content as three pull-to-refresh lists: a task list, a
 * dynamic (post) list and a comment list, switched by three tab buttons. Background loaders in the
 * same package send XML responses back through dispatchResponse and dispatchListResponse. Each
 * response's body element carries a page count and a JSON payload, which is parsed into list,
 * list_dy, list_comment or list_location. Each list compares its current page with its total page
 * count to turn pull-loading and its footer on or off, and the tab handler repeats that check.
 * onCreate loads cached responses first, then either starts locating or requests a list, and the
 * broadcast receiver is registered in onResume and dropped in onPause.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.scf.xin.R;
import com.rallevel.vxin.app.bean.BaiDuMapParcelable;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.location.adapter.LocationTaskAdapter;
import com.rallevel.vxin.location.util.LocationLookup;
import com.rallevel.vxin.location.util2.ResourceIdLookup;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DrawableUtils;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.wrokingcircle.adapter.MyCommentAdapter;
import com.rallevel.vxin.wrokingcircle.adapter.MyTaskAdapter;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;
import com.rallevel.vxin.wrokingcircle.util.DistanceFormatter;
import com.pelravio.utils.bean.Body;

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

public class MyLocationActivity extends Activity implements View.OnClickListener {

	Button btnLocation;
	private Button btnDy, btnMsgBoard;

	private ActionBar actionBar;

	Context context;

	XListView listTask;
	LocationTaskAdapter taskAdapter;

	/**
	 * 0 until a successful task response has been cached; onTaskResult then sets it to 1 so only
	 * the first success is cached, and result code 4 in onActivityResult resets it.
	 */
	int taskState = 0;

	XListView listDy;
	MyTaskAdapter dyAdapter;
	/**
	 * Visibility used to hide list footers; it is GONE throughout the shown code.
	 */
	private int goneFlag = View.GONE;

	XListView listComment;
	MyCommentAdapter commentAdapter;

	/**
	 * Picks how loadDynamicPage changes dyCurrentPage: 0 resets it, 1 advances it, and any other
	 * value keeps it.
	 */
	int loadMode = 0;
	int dyCurrentPage = 1;
	/**
	 * Total page count of the dynamic list, overwritten from the totalPage node of each dynamic
	 * response.
	 */
	private int dySize = 1;
	private String lastPostId = "-1";

	/**
	 * Same meaning as loadMode, applied to commentCurrentPage by loadMsgBoardPage.
	 */
	int loadMode_comment = 0;
	String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
	int commentCurrentPage = 1;
	private int commentSize = 1;
	private String lastCommentPostId = "-1";

	private int pageSize = 10;
	int startPage = 1;
	/**
	 * Sent as the returnPara of both list requests; it matches the JSON key that the parsers read
	 * to find a location item.
	 */
	String key = "para_int_1";

	String errString = "";

	ArrayList<TaskData> list;
	ArrayList<WorkingCircleBean> list_comment,list_dy;

	Handler handler = new MyLocationHandler(this);

	public LocationClient locationClient;

	String token, imsi, deviceImei;
	String phone;
	private String ecId;
	private String returnCode;

	/**
	 * Static, so every instance shares it. onCreate overwrites it with the intent extra, and
	 * openList passes it on to the screens it opens. Its three parts are separated by "||".
	 */
	public static String userLocation = "广州||113.30765||23.120049";
	public static int defaultLocationFlag = -1;

	MyLocationBroadcastReceiver taskBroadcastReceiver;

	// XmlUtil.getToStr 的拼接模式
	int toStrMode;
	String requestTime;

	FileCache fileCache;

	/**
	 * Total page count of the task list, set from totalPage in parseTaskList and compared with
	 * page.
	 */
	private int listTotalPage = 1;
	int page = 1;
	int loadState = 0;
	boolean loaded = false;
	/**
	 * Filled by parseLocations, which only appends to it.
	 */
	ArrayList<BaiDuMapParcelable> list_location = new ArrayList<BaiDuMapParcelable>();

	boolean isFirstLoad = true;

	// 供同包的加载任务调用私有方法
	static void dispatchResponse(MyLocationActivity activity, String response, int type) {
		// Type 0 parses the task list; every other type parses locations.
		activity.parseResponse(response, type);
	}

	static void dispatchListResponse(MyLocationActivity activity, String response, boolean isDy) {
		// isDy true routes into list_dy, false into list_comment.
		activity.handleListResponse(response, isDy);
	}

	private void parseResponse(String response, int type) {
		// Null or empty responses, and responses that fail to parse as XML, are dropped silently
		// with no change to any list.
		if (response == null || response.length() == 0) {
			return;
		}
		Document doc = parseXmlString(response);
		if (doc == null) {
			return;
		}
		Element rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			switch (type) {
			case 0:
				parseTaskList(rootElement);
				break;

			default:
				parseLocations(rootElement);
				break;
			}
		}
	}

	/**
	 * 我的动态
	 */
	private void requestMyPosts(String type, String location) {

		// Builds a signed XML request for the getMyPost endpoint. The body takes the static
		// userLocation and dyCurrentPage, so loadDynamicPage must set the page before calling
		// this.
		String ecid = AppConfig.getEcId(this);
		requestTime = String.valueOf(System.currentTimeMillis());
		String address = XmlUtil.getUrlStr(serverAddress, "getMyPost");
		String signature = XmlUtil.getSignatureValue(phone, imsi,
				deviceImei, token);
		XmlUtil.getToStr(ecid, toStrMode);

		// header
		Header header = new Header();
		header.setSignature(signature);
		// The message id is the current time in milliseconds, read separately from requestTime.
		header.setMessageId(String.valueOf(System.currentTimeMillis()));
		// body
		Body body = new Body();
		body.setOpType("0");
		body.setLocation(userLocation);
		body.setPage(String.valueOf(dyCurrentPage));
		body.setCount("10");
		body.setReturnPara(key);
		Request loginxml = new Request(header, body);
		String request = XmlUtil.simpleobject2xml(loginxml);

		// Runs the request on a background task with no progress dialog, so this method returns
		// before any response arrives.
		BackgroundTask loaderTask = new MyLocationPostLoader(this, this,
				address, request);

		loaderTask.setShowProgress(false);
		loaderTask.startTask();
	}

	private void handleListResponse(String response, boolean isDy) {
		// Only a response whose text contains the success marker "成功" is parsed; any other
		// response leaves list_dy and list_comment unchanged.
		if (response.contains("成功")) {
			Document doc = parseXmlDocument(response);
			if (doc == null) {
				return;
			}
			Element rootElement = doc.getDocumentElement();

			if (rootElement != null) {
				parseDynamicList(rootElement, isDy);
			}

		}
	}

	/**
	 * Scans the root's direct children for a body element and reads retcode, totalPage and post
	 * from it. If post appears more than once, the last one wins. A non-numeric totalPage throws
	 * NumberFormatException, which is not caught here.
	 */
	private void parseTaskList(Element rootElement) {
		String postJson = null;
		NodeList connectorlist = rootElement.getChildNodes();

		int length = connectorlist.getLength();
		Node item;

		for (int i = 0; i < length; i++) {
			item = connectorlist.item(i);
			if (item.getNodeName().equals("body")
					&& item.getNodeType() == Node.ELEMENT_NODE) {

				NodeList childNodes = item.getChildNodes();

				for (int j = 0; j < childNodes.getLength(); j++) {

					Node t = childNodes.item(j);

					String nodeName = t.getNodeName();
					if (nodeName.equals("retcode")) {
						returnCode = t.getTextContent();
					}

					if (nodeName.equals("totalPage")) {
						listTotalPage = Integer.parseInt(t.getTextContent());
					}

					if (nodeName.equals("post")) {
						postJson = t.getTextContent();
					}

				}
			}
		}

		// Each list has its own footer. It is only shown or hidden while this list's tab is
		// selected.
		if (page >= listTotalPage) {
			// Example: with page 1 and listTotalPage 3, pull-load is enabled and the footer is
			// shown. With page 3 and listTotalPage 3, both are turned off.
			listTask.setPullLoadEnable(false);
			if (btnLocation.isSelected()) {
				listTask.getFooter().contentView.setVisibility(goneFlag);
			}
		} else {
			listTask.setPullLoadEnable(true);
			if (btnLocation.isSelected()) {
				listTask.getFooter().contentView
						.setVisibility(View.VISIBLE);
			}
		}

		// Each JSON entry becomes one TaskData appended to list, and onTaskResult clears the list
		// beforehand. A missing required key throws JSONException, which is caught outside the
		// loop, so entries parsed earlier stay and the rest are skipped.
		if (!TextUtils.isEmpty(postJson)) {
			try {
				DistanceFormatter formatter = new DistanceFormatter();
				JSONArray jsonArray = new JSONArray(postJson);
				for (int i = 0; i < jsonArray.length(); i++) { // 遍历JSONArray
					JSONObject object = (JSONObject) jsonArray.opt(i);
					TaskData data = new TaskData();
					data.setPostId(object.getString("postId"));
					// The formatted distance is stored through setCreateAt.
					data.setCreateAt(formatter.formatDistance(object.getString("distance")));
					data.setAssetLoc(object.getString("assetLoc"));

					data.setMobile(object.getString("mobile"));
					data.setName(object.getString("name"));
					data.setTotalComment(object.getString("totalComment"));
					data.setType(object.getString("type"));

					// media is itself a JSON array held in a string; only the first entry's
					// mediaId is used, and it is used only when present and non-empty.
					String mediaString = object.getString("media");
					if (!TextUtils.isEmpty(mediaString)) {
						JSONArray mediaArray = new JSONArray(mediaString);
						if (mediaArray != null) {
							JSONObject obj = (JSONObject) mediaArray.opt(0);
							if (obj != null && !obj.isNull("mediaId")) {
								String mediaId = obj.getString("mediaId");
								if (!TextUtils.isEmpty(mediaId)) {
									data.setMediaId(mediaId);
								}
							}
						}
					}

					// optInt yields 0 when totalPraise is missing.
					data.setTotalPraise(String.valueOf(object.optInt("totalPraise")));
					// ifPraise values other than "0" or "1" leave the praised flag untouched.
					if (object.optString("ifPraise").equals("0")) {
						data.setPraised(false);
					} else if (object.optString("ifPraise").equals("1")) {
						data.setPraised(true);
					}

					// content is a nested JSON object stored as a string and parsed separately.
					String content = object.getString("content");
					JSONObject cObj = new JSONObject(content);
					data.setTitle(cObj.optString("title"));
					data.setText(cObj.optString("text"));
					data.setMedia(cObj.optString("media"));

					// para_int_1 must parse as an integer. A non-numeric value throws
					// NumberFormatException, which the JSONException handler does not catch.
					if (!object.isNull("para_int_1")) {
						data.setLocationItem(LocationLookup.findItem(
								Integer.valueOf(object.optString("para_int_1")), ResourceIdLookup
										.getRawResourceId(this,
												"location_20150209_edit"), this));
					}

					list.add(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析动态列表 或留言列表
	 * 
	 * @param rootElement
	 * @param isDy
	 */
	private void parseDynamicList(Element rootElement, boolean isDy) {
		// Same scan as parseTaskList, but the payload comes from target and totalPage goes to
		// dySize or commentSize depending on isDy. The local page variable shadows the field of
		// the same name.
		String msgBoardJson = null;
		NodeList connectorlist = rootElement.getChildNodes();

		int length = connectorlist.getLength();
		Node item;

		for (int i = 0; i < length; i++) {
			item = connectorlist.item(i);
			if (item.getNodeName().equals("body")
					&& item.getNodeType() == Node.ELEMENT_NODE) {

				NodeList childNodes = item.getChildNodes();

				for (int j = 0; j < childNodes.getLength(); j++) {

					Node t = childNodes.item(j);

					String nodeName = t.getNodeName();
					if (nodeName.equals("retcode")) {
						returnCode = t.getTextContent();
					}

					if (nodeName.equals("totalPage")) {

						String page = t.getTextContent();
						if (isDy) {
							dySize = Integer.parseInt(page);
						} else {
							commentSize = Integer.parseInt(page);
						}
					}

					if (nodeName.equals("target")) {
						msgBoardJson = t.getTextContent();
					}
				}
			}
		}

		// 设置加载进度
		if (isDy) {
			// Example: dyCurrentPage 2 with dySize 2 turns pull-load off; dyCurrentPage 1 with
			// dySize 2 keeps it on.
			if (dyCurrentPage >= dySize) {
				listDy.setPullLoadEnable(false);
				if (btnDy.isSelected()) {
					listDy.getFooter().contentView.setVisibility(goneFlag);
				}
			} else {
				listDy.setPullLoadEnable(true);
				if (btnDy.isSelected()) {
					listDy.getFooter().contentView
							.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (commentCurrentPage >= commentSize) {
				listComment.setPullLoadEnable(false);
				if (btnMsgBoard.isSelected()) {
					listComment.getFooter().contentView.setVisibility(goneFlag);
				}
			} else {
				listComment.setPullLoadEnable(true);
				if (btnMsgBoard.isSelected()) {
					listComment.getFooter().contentView
							.setVisibility(View.VISIBLE);
				}
			}
		}

		if (!TextUtils.isEmpty(msgBoardJson)) {
			try {
				JSONArray jsonArray = new JSONArray(msgBoardJson);
				
				DistanceFormatter formatter = new DistanceFormatter();
				for (int i = 0; i < jsonArray.length(); i++) { // 遍历JSONArray
					// Each entry holds a post object, an asset object and, for the comment list, a
					// comment object, each stored as a JSON string.
					JSONObject object = (JSONObject) jsonArray.opt(i);

					WorkingCircleBean bean = new WorkingCircleBean();
					String post = object.getString("post");
					JSONObject obj = new JSONObject(post);
					bean.setPostCreateAt(obj.getString("createAt"));
					bean.setPostName(obj.getString("name"));
					bean.setPostPostId(obj.getString("postId"));
					if (isDy) {
						// Counts and praise state are read only for the dynamic list.
						// Integer.valueOf throws NumberFormatException on a non-numeric value.
						bean.setPostTotalComment(Integer.valueOf(obj
								.getString("totalComment")));
						bean.setPostTotalPraise(Integer.valueOf(obj
								.getString("totalPraise")));
						bean.setPostIfPraise(Integer.valueOf(obj.getString("ifPraise")));
					}
					String content = obj.getString("content");
					JSONObject object_content = new JSONObject(content);
					bean.setPostTitle(object_content.optString("title"));
					bean.setPostText(object_content.optString("text"));

					if (!isDy) {
						// Only comment-list entries carry a comment object, and its own content is
						// parsed once more to get the text.
						String comment = object.getString("comment");
						JSONObject obj_comment = new JSONObject(comment);
						bean.setComCreateAt(obj_comment.getString("comCreateAt"));
						bean.setComName(obj_comment.getString("comName"));
						bean.setCommentId(obj_comment.getString("commentId"));
						bean.setComMobile(obj_comment.optString("comMobile"));
						String commentContent = obj_comment
								.getString("content");
						JSONObject object_commentContent = new JSONObject(
								commentContent);
						bean.setCommentText(object_commentContent.optString("text"));
					}

					String asset = object.getString("asset");

					JSONObject obj_asset = new JSONObject(asset);
					bean.setPostId(obj_asset.getString("postId"));
					bean.setDistance(formatter.formatDistance(obj_asset.getString("distance")));
					bean.setAssetLoc(obj_asset.getString("assetLoc"));

					bean.setMobile(obj_asset.getString("mobile"));
					bean.setName(obj_asset.getString("name"));
					bean.setTotalComment(obj_asset.getString("totalComment"));
					bean.setType(obj_asset.getString("type"));

					String mediaString = obj_asset.getString("media");

					if (!TextUtils.isEmpty(mediaString)) {
						JSONArray mediaArray = new JSONArray(mediaString);
						if (mediaArray != null) {
							JSONObject jsonObj = (JSONObject) mediaArray
									.opt(0);
							if (jsonObj != null && !jsonObj.isNull("mediaId")) {
								String mediaId = jsonObj.getString("mediaId");
								if (!TextUtils.isEmpty(mediaId)) {
									bean.setMediaId(mediaId);
								}
							}
						}
					}
					bean.setTotalPraise(String.valueOf(obj_asset
							.optInt("totalPraise")));
					if (obj_asset.optString("ifPraise").equals("0")) {
						bean.setPraised(false);
					} else if (obj_asset.optString("ifPraise").equals("1")) {
						bean.setPraised(true);
					}

					String content_asset = obj_asset.getString("content");
					JSONObject obj_assetcontent = new JSONObject(content_asset);
					bean.setTitle(obj_assetcontent.optString("title"));
					bean.setText(obj_assetcontent.optString("text"));

					if (!obj_asset.isNull("para_int_1")) {
						// Unlike parseTaskList, a location item is attached only when para_int_1
						// is below 4.
						if (Integer.valueOf(obj_asset.optString("para_int_1")) < 4) {
							bean.setLocationItem(LocationLookup.findItem(
									Integer.valueOf(obj_asset.optString("para_int_1")),
									ResourceIdLookup.getRawResourceId(this,
											"location_20150209_edit"), this));
						}
					}

					// Entries are appended without clearing, so callers that want a fresh list
					// must clear it first.
					if (isDy) {
						list_dy.add(bean);
					} else {
						list_comment.add(bean);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭外部实体解析, 解析器不支持时保持原有解析方式
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		// The features are set in order, so if the first one throws, the second is never
		// attempted.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	private Document parseXmlString(String strXml) {
		// Returns null after printing the stack trace on any configuration, parse or IO failure;
		// callers check for null.
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(strXml);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload. Code 102 reloads comments from page 1, and 5 reloads
		// the dynamic list from page 1.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 102:
				loadMode_comment = 0;
				loadMsgBoardPage();

				break;

			case 5:
				loadMode = 0;
				loadDynamicPage();

				break;

			case 4:
				// Code 4 resets task paging and taskState so the next successful task result is
				// cached again, then requests that list and reloads the dynamic list from page 1.
				page = 1;
				taskState = 0;
				
				refreshMsgBoard();
				loadMode = 0;
				dyCurrentPage = 1;
				loadDynamicPage();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each branch marks one tab selected, shows only its list and recomputes that list's
		// footer. The parsers change a footer only while its tab is selected, so this keeps a list
		// loaded in the background correct once it is shown.
		if (v == btnLocation) {
			listComment.setVisibility(View.GONE);

			btnLocation.setSelected(true);
			btnDy.setSelected(false);
			btnMsgBoard.setSelected(false);

			listTask.setVisibility(View.VISIBLE);
			listDy.setVisibility(View.GONE);

			if (page >= listTotalPage) {
				listTask.getFooter().contentView.setVisibility(goneFlag);
			} else {
				listTask.getFooter().contentView
						.setVisibility(View.VISIBLE);
			}

		} else if (v == btnDy) { // 我的动态
			listComment.setVisibility(View.GONE);

			btnDy.setSelected(true);
			btnLocation.setSelected(false);
			btnMsgBoard.setSelected(false);

			listTask.setVisibility(View.GONE);
			listDy.setVisibility(View.VISIBLE);

			if (dyCurrentPage >= dySize) {
				listDy.getFooter().contentView.setVisibility(goneFlag);
			} else {
				listDy.getFooter().contentView
						.setVisibility(View.VISIBLE);
			}

		} else if (v == btnMsgBoard) { // 我的留言
			listComment.setVisibility(View.VISIBLE);

			btnMsgBoard.setSelected(true);
			btnDy.setSelected(false);
			btnLocation.setSelected(false);

			listTask.setVisibility(View.GONE);
			listDy.setVisibility(View.GONE);

			if (commentCurrentPage >= commentSize) {
				listComment.getFooter().contentView.setVisibility(goneFlag);
			} else {
				listComment.getFooter().contentView
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Set to this in onCreate; initActionBar relies on it.
	 */
	MyLocationActivity activity;

	/**
	 * Created during construction, so the listeners exist before initViews attaches them.
	 */
	XListViewListener taskListener = new MyLocationRefreshListener(this);
	XListViewListener dyListener = new MyLocationSecondRefreshListener(this);
	XListViewListener msgBoardListener = new MyLocationThirdRefreshListener(this);

	private void readUserLocation(){
		Intent intent = getIntent();
		// A missing extra sets userLocation to null, which onCreate treats as empty and answers by
		// starting location.
		userLocation = intent.getStringExtra("userLocation");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_mylocation);

		context = this;
		// activity must be set before initActionBar, which reads its resources through it.
		activity = this;
		
		readUserLocation();
		
		initActionBar();

		// Credentials are read before any request is built, because both request builders sign
		// with them.
		token = AppConfig.getToken(context);
		phone = AppConfig.getPhone(context);

		imsi = AppConfig.getImsi(context);
		deviceImei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(activity);

		toStrMode = 2;

		// initViews creates the list collections and views that the parsers write to, so it runs
		// before any loader starts.
		initViews();
		requestInitialData();
		
		if(TextUtils.isEmpty(userLocation)){ // 无法获取用户位置信息
			startLocating();
		}else{
			refreshMsgBoard();
		}
		

	}

	private void initActionBar() {
		// Assumes the theme supplies an action bar; getActionBar returning null would fail on the
		// next line.
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(DrawableUtils
				.getActionBarBackground(this));

		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.group_list_logo);
		actionBar.setIcon(drawable);

		LayoutInflater inflator = LayoutInflater.from(this);
		View layout = inflator.inflate(R.layout.actionbar_center_type, null);
		TextView actionBar_center = (TextView) layout
				.findViewById(R.id.actionbar_center);
		actionBar_center.setText("我的项目");
		actionBar.setCustomView(layout);
	}

	private void initViews() {
		// The XListViews are bound before the buttons and collections, and the task tab starts
		// selected.
		listMsgBoard();
		listTasks();

		btnLocation = (Button) findViewById(R.id.btn_location);
		btnDy = (Button) findViewById(R.id.btn_dy);

		btnMsgBoard = (Button) findViewById(R.id.btn_msgboard);
		btnMsgBoard.setSelected(false);
		btnMsgBoard.setOnClickListener(this);

		btnLocation.setOnClickListener(this);
		btnDy.setOnClickListener(this);

		btnLocation.setSelected(true);

		// 初始化结构
		list = new ArrayList<TaskData>();
		list_dy = new ArrayList<WorkingCircleBean>();
		list_comment = new ArrayList<WorkingCircleBean>();
	}

	private void listMsgBoard() {
		listComment = (XListView) findViewById(R.id.msgdy_list);
		// Pull-load starts enabled; the first parsed response decides whether it stays on.
		listComment.setXListViewListener(msgBoardListener);
		listComment.setPullLoadEnable(true);
	}

	private void listTasks() {
		listTask = (XListView) findViewById(R.id.task_list);
		listTask.setXListViewListener(taskListener);
		listTask.setPullLoadEnable(true);

		listDy = (XListView) findViewById(R.id.dynamic_list);
		listDy.setXListViewListener(dyListener);
		listDy.setPullLoadEnable(true);
	}

	private void requestMsgBoard(String url) {
		// The url is handed straight to the loader, and refreshMsgBoard passes an empty string.
		BackgroundTask task = new MyLocationAssetListLoader(this,
				this, url);
		task.setShowProgress(false);
		task.startTask();
	}

	/**
	 * 完成Task刷新操作，并显示刷新完成时间
	 */
	final void finishTaskRefresh() {
		// Package-visible so loaders and listeners can stop both the refresh and load-more
		// indicators and stamp the time in the default locale.
		listTask.stopRefresh();
		listTask.stopLoadMore();
		listTask.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * 完成Dynamic刷新操作，并显示刷新完成时间
	 */
	final void finishDynamicRefresh() {
		listDy.stopRefresh();
		listDy.stopLoadMore();
		listDy.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * 完成留言板刷新操作，并显示刷新完成时间
	 */
	final void finishMsgBoardRefresh() {
		listComment.stopRefresh();
		listComment.stopLoadMore();
		listComment.setRefreshTime(new Date().toLocaleString());
	}

	final void refreshMsgBoard() {
		requestMsgBoard("");
	}

	/**
	 * 读取缓存数据
	 */
	private void requestInitialData() {
		// Sets fileCache, then starts two cache loaders without progress dialogs; both run
		// independently of the later network requests.
		fileCache = FileCache.getInstance(this);
		BackgroundTask cacheListLoader = new MyLocationCachedListLoader(
				this, this);
		cacheListLoader.setShowProgress(false);
		cacheListLoader.startTask();

		BackgroundTask cachedListsLoader = new MyLocationCachedListsLoader(
				this, this);
		cachedListsLoader.setShowProgress(false);
		cachedListsLoader.startTask();

	}

	/**
	 * 加载动态列表页面内容
	 */
	final void loadDynamicPage() {
		// loadMode 0 restarts at page 1. Mode 1 asks for the next page. Any other mode requests
		// the same page again.
		if (loadMode == 0) {
			dyCurrentPage = 1;
		} else if (loadMode == 1) {
			dyCurrentPage = dyCurrentPage + 1;
		}
		// requestMyPosts reads dyCurrentPage, so it must be updated first. Example: loadMode 1
		// with page 2 requests page 3.
		requestMyPosts("", userLocation);
	}

	/**
	 * 加载留言列表页面内容
	 */
	final void loadMsgBoardPage() {
		// Same modes as loadDynamicPage. Example: loadMode_comment 1 with page 1 requests page 2,
		// while 0 always requests page 1.
		if (loadMode_comment == 0) {
			commentCurrentPage = 1;
		} else if (loadMode_comment == 1) {
			commentCurrentPage = commentCurrentPage + 1;
		}
		requestComments();
	}

	/**
	 * 我的留言
	 */
	private void requestComments() {

		// Mirrors requestMyPosts but calls getMyComment and sets no op type, paging by
		// commentCurrentPage.
		String ecid = AppConfig.getEcId(this);
		requestTime = String.valueOf(System.currentTimeMillis());
		String address = XmlUtil.getUrlStr(serverAddress, "getMyComment");
		String signature = XmlUtil.getSignatureValue(phone, imsi,
				deviceImei, token);
		XmlUtil.getToStr(ecid, toStrMode);

		// header
		Header header = new Header();
		header.setSignature(signature);
		header.setMessageId(String.valueOf(System.currentTimeMillis()));
		// body
		Body body = new Body();
		body.setPage(String.valueOf(commentCurrentPage));
		body.setLocation(userLocation);
		body.setReturnPara(key);
		body.setCount("10");
		Request loginxml = new Request(header, body);
		String request = XmlUtil.simpleobject2xml(loginxml);

		BackgroundTask loaderTask = new MyLocationCommentLoader(this,
				this, address, request);

		loaderTask.setShowProgress(false);
		loaderTask.startTask();
	}

	private void startLocating() {
		startLocationClient();
	}

	private void startLocationClient() {
		// Uses the Baidu location client with GPS on, bd09ll coordinates, a repeating scan every
		// 800 ms and address lookup. Results go to locationListener.
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(800);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Initialised during construction, so it already exists when startLocationClient registers it.
	 */
	public MyLocationBaiduListener locationListener = new MyLocationBaiduListener(
			this);

	/**
	 * 注册广播接收器
	 */
	public void registerTaskReceiver() {
		// The null check keeps onResume from registering a second receiver. Priority 1000 sets its
		// place among receivers of ordered broadcasts for the two actions.
		if (taskBroadcastReceiver == null) {
			taskBroadcastReceiver = new MyLocationBroadcastReceiver(this);
			final IntentFilter filter = new IntentFilter();
			filter.setPriority(1000);
			filter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
			filter.addAction("com.rallevel.vxin.location.activity.LocationTaskDetail");
			registerReceiver(taskBroadcastReceiver, filter);
		}
	}

	/**
	 * 处理任务列表结果
	 * @param response
	 */
	protected void onTaskResult(String response) {
		// On success the list is cleared and refilled. The list view is hidden when empty only
		// while its tab is selected. A new adapter is attached on every success, and a failure
		// only shows a toast.
		if (response.contains("成功")) {
			if (taskState == 0) {
				cacheResponse(response, 1);
				taskState = 1;
			}
			list.clear();
			parseResponse(response, 0);

			if (btnLocation.isSelected()) {
				if (list.size() == 0) {
					listTask.setVisibility(View.GONE);
				} else {
					listTask.setVisibility(View.VISIBLE);
				}
			}

			taskAdapter = new LocationTaskAdapter(context, list);

			listTask.setAdapter(taskAdapter);

		} else {
			Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按类型缓存返回内容
	 * @param response
	 * @param type
	 */
	final void cacheResponse(String response, int type) {
		// Each key is suffixed with phone, so cached lists are kept apart per phone.
		// Type 0 is dynamic, 1 is location and 2 is comment; any other type is ignored.
		fileCache = FileCache.getInstance(this);
		switch (type) {
		case 0:
			fileCache.putString("mydylist" + phone,
					response);
			break;

		case 1:
			fileCache.putString("mylocation" + phone,
					response);
			break;

		case 2:
			fileCache.putString("mycommentlist" + phone,
					response);
			break;

		default:
			break;
		}
	}

	/**
	 * 把post列表转换为<BaiDuMapParcelable>列表
	 * 
	 * @param rootElement
	 */
	private void parseLocations(Element rootElement) {
		// Keeps the text of the last post node under body. Each entry's assetLoc becomes one map
		// item appended to list_location.
		NodeList connectorlist = rootElement.getChildNodes();

		int length = connectorlist.getLength();
		Node item;

		String pos = null;

		try {
			for (int i = 0; i < length; i++) {
				item = connectorlist.item(i);
				if (item.getNodeName().equals("body")
						&& item.getNodeType() == Node.ELEMENT_NODE) {

					NodeList childNodes = item.getChildNodes();

					for (int j = 0; j < childNodes.getLength(); j++) {

						Node t = childNodes.item(j);

						String nodeName = t.getNodeName();

						if (nodeName.equals("post")) {
							pos = t.getTextContent();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(pos)) {
			try {
				JSONArray jsonArray = new JSONArray(pos);
				for (int i = 0; i < jsonArray.length(); i++) { // 遍历JSONArray
					JSONObject object = (JSONObject) jsonArray.opt(i);
					Double lat = 0.0;
					Double lon = 0.0;

					String location = object.optString("assetLoc");
					// "||" is replaced with "&" before splitting because split takes a regular
					// expression in which "|" is special.
					location = location.replace("||", "&");
					String[] locationItems = location.split("&");
					// Example: "A||1.5||2.5" splits into three parts, giving lat 1.5 and lon 2.5.
					// Any other part count leaves both at 0.0, and a non-numeric part throws
					// NumberFormatException, which is not caught.
					if (locationItems.length == 3) {
						lon = Double.valueOf(locationItems[2]);
						lat = Double.valueOf(locationItems[1]);
					}
					BaiDuMapParcelable parcelable = new BaiDuMapParcelable(
							object.optString("postId"),
							object.optString("title"), null, null, null, null,
							null, lon, lat, null, null,
							null);
					list_location.add(parcelable);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private Document parseXmlDocument(String strXml) {
		// Same parsing as parseXmlString, returning null on any failure.
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(strXml);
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The other working-circle lists open from this screen's menu.
		getMenuInflater().inflate(R.menu.wc_mylocation, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, including unhandled ones. The home button closes this
		// screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.wc_at_me:
			openList(AttationListLocation.class, item, false);
			break;

		case R.id.wc_my_locations:
			openList(AttationMyLocation.class, item, false);
			break;

		case R.id.wc_followed_locations:
			// The same screen opens with the attention flag true, whereas wc_my_locations opens it
			// with false.
			openList(AttationMyLocation.class, item, true);
			break;

		case R.id.wc_reminders:
			openList(LocationNoticeActivity.class, item, false);
			break;

		default:
			break;
		}
		return true;
	}

	private void openList(Class<?> screen, MenuItem item, boolean attention) {
		// Passes userLocation, the menu item's title as typeName and the attention flag to the
		// opened screen.
		Intent intent = new Intent(this, screen);
		intent.putExtra("userLocation", userLocation);
		intent.putExtra("typeName", item.getTitle().toString());
		intent.putExtra("attentionLocation", attention);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field after unregistering lets onResume register a fresh receiver.
		if (taskBroadcastReceiver != null) {
			unregisterReceiver(taskBroadcastReceiver);
			taskBroadcastReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerTaskReceiver();
	}
}
