/*
 * Shows the user's posts and location posts as two paged pull-to-refresh lists behind two tabs.
 * onCreate reads the credentials, builds the views, fills both lists from cached server responses,
 * then starts FetchPostsTask and FetchAssetsTask on their own threads. Each response is XML whose
 * body holds retcode, totalPage and a JSON array of posts. parseTaskResult routes it to
 * parseTaskList or parseLocationList, which append TaskData to taskList or locationList and set
 * the list's load-more state on the UI thread. Tab clicks swap the visible list, openAttachment
 * shows, plays or downloads a post's media, and a broadcast receiver lives from onCreate to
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
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.activity.LocationTaskDetail;
import com.rallevel.vxin.location.adapter.TaskAdapter;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.adapter.NoticeAdapter;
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

/**
 * 我的工作界面
 */
public class MyTaskActivity extends Activity implements View.OnClickListener {
	XListView taskListView;
    XListView locationListView;
    List<TaskData> taskList;
    List<TaskData> locationList;
    private String taskRetCode;
    private String taskPostsJson;
    private int taskTotalPage;
    private String locRetCode;
    private int locTotalPage = 0;
    /**
     * Page counters start at 1 while locTotalPage starts at 0 (taskTotalPage defaults to 0), so
     * the tab-click check hides the footer until a response raises the total.
     */
    int locPageIndex = 1;
    private String locPostsJson;
    private TextView titleView;
    String serverHost = com.rallevel.vxin.utils.ServerHost.at("203.0.113.68:8181");
    String ecId;
    String userId;
    String token;
    String imsi;
	String imei;
    int pageSize;
    int startPage;
    int listItemIndex;
    
    /**
     * Static, so each adapter is shared by every instance of this activity; loadCachedData assigns
     * them.
     */
    static NoticeAdapter taskAdapter;
    static TaskAdapter locationAdapter;
    private FileCache cacheManager;
    String userLocation;
    private String title;
	private TextView taskTab;
	private TextView locationTab;
	private ActionBar actionBar;
	MyTaskActivity activity;
	Context context;

	int selectedIndex = -1;
	int taskCount = 0;
	int locationCount = 0;
	boolean isRefreshing = false;

	int taskPageIndex = 1;
    
	boolean isLocationTab = false;
	
	MyTaskReceiver receiver;
	AudioPlayer audioPlayer;
	int timeout = 10000; //10秒钟
	int listItemCount;
	/** FetchPostsTask: 0 first load, 1 refresh, 2 next page; FetchAssetsTask: 0 load, 2 next page. */
	int taskLoadType = 0;
	int locationLoadType = 0;
	/** Where the page being loaded starts in taskList / locationList. */
	int taskPageStart;
	int locationPageStart;
	/** RefreshListener shows its toast when this equals the connectivity check. */
	boolean offlineFlag = false;

	Handler handler = new MyTaskHandler(this);
	
	/**
	 * The same instance is attached to both list views in initViews.
	 */
	XListViewListener xListViewListener = new RefreshListener(this);
	
	/**
	 * Only responses containing 成功 are parsed; taskCode 0 fills the task list and any other value
	 * fills the location list. A response that fails to parse yields a null document and is
	 * ignored.
	 */
	final void parseTaskResult(String taskResult, int taskCode) {
		if(taskResult.contains("成功")){
			Document doc = parseXml(taskResult);
			Element rootNode = doc == null ? null : doc.getDocumentElement();
			if(rootNode!=null){
				if(taskCode == 0){
					parseTaskList(rootNode);
				}else{
					parseLocationList(rootNode);
				}
			}
		}
	}

	/**
	 * Works like downloadAttachment but also hands the item index to DownloadAndPlayCallback. The
	 * directory is created if missing, and a filename that resolves outside it, such as ../x, ends
	 * the call without downloading.
	 */
	final void downloadFile(String path, String filename, final int index){
		String downloadDir = AppConfig.attachmentDir;
		File file = new File(downloadDir);
		if(!file.exists()){
			file.mkdirs();
		}
		
		if(!isInsideDir(file, new File(downloadDir + "/" + filename))){
			return;
		}
		
		HttpUtils http = new HttpUtils();
		http.download(path, (downloadDir + "/" + filename),
				true, // 如果目标文件存在，接着未完成的部分继续下载 
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名
				new DownloadAndPlayCallback(this, index));
	}
	
	/**
	 * Compares canonical paths after adding a trailing separator: for dir /d/att, the target
	 * /d/att/f passes, /d/attic/f fails even though it shares the text /d/att, and /d/att/../x
	 * (canonical /d/x) fails. Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void parseTaskList(Element rootNode) {
		// Cleared first, so a response without a post element adds nothing instead of reusing the
		// previous page's JSON.
		taskPostsJson = null;
		NodeList childNodes = rootNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
				Node item = childNodes.item(i);
				String nodeName = item.getNodeName();
				// Only direct children of the root named body are read, and within them only
				// retcode, totalPage and post; if one appears several times, the last occurrence
				// wins.
				if (!nodeName.equals("body")) {
					continue;
				}
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					NodeList children = item.getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {
						Node node = children.item(j);
						String key = node.getNodeName();
						if (key.equals("retcode")) {
							taskRetCode = node.getTextContent();
						}
						if (key.equals("totalPage")) {
							taskTotalPage = Integer.parseInt(node.getTextContent());
						}
						if (key.equals("post")) {
							taskPostsJson = node.getTextContent();
						}
				}
			}
		}
		
		// Parsing also runs on the fetch threads: the list view is only touched on the UI thread.
		final boolean more = taskPageIndex<taskTotalPage;
		// Example: page index 1 with totalPage 3 keeps load-more on, while index 3 of 3 turns it
		// off; a response without totalPage leaves the previous total in effect.
		runOnUiThread(new Runnable() {
			public void run() {
				taskListView.setPullLoadEnable(more);
			}
		});
		
		// Items are appended and never replace what the list holds, so a caller wanting a fresh
		// list clears it first, as loadCachedData does. A missing required key or malformed item
		// throws JSONException, which stops the loop but keeps the items already added.
		if(taskPostsJson!=null){
			
			try {
				JSONArray jSONArray = new JSONArray(taskPostsJson); 
				for (int i = 0; i < jSONArray.length(); i++) { 
					JSONObject jSONObject = (JSONObject) jSONArray.opt(i); 
					TaskData taskData = new TaskData();
					
					taskData.setPostId(jSONObject.getString("postId"));
					taskData.setCreateAt(jSONObject.getString("createAt"));
					taskData.setLocation(jSONObject.getString("location"));
					taskData.setMobile(jSONObject.getString("mobile"));
					taskData.setName(jSONObject.getString("name"));
					taskData.setTotalComment(jSONObject.getString("totalComment"));
					taskData.setType(jSONObject.getString("type"));
					
					// optInt gives 0 for a missing or non-numeric ifPraise, so only a nonzero
					// value sets the flag. totalPraise is stored as text in the title field, e.g.
					// 5 becomes "5" and a missing count becomes "0".
					if(jSONObject.optInt("ifPraise")==0){
						taskData.setTop(false);
					}else{
						taskData.setTop(true);
					}
					taskData.setTitle(""+jSONObject.optInt("totalPraise"));
					
					// content is itself a JSON string holding title, text and media; optString
					// gives an empty string for any of them that is absent.
					String content = jSONObject.getString("content");
					JSONObject jObject = new JSONObject(content);
					taskData.setPostTheme(jObject.optString("title"));
					taskData.setPostContent(jObject.optString("text"));
					taskData.setPostMedia(jObject.optString("media"));
					taskData.setViewCount(0);
									
					taskList.add(taskData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * DOCTYPE declarations are refused when the parser supports that feature; otherwise parsing
     * goes ahead without it. Any configuration, parse or read error is logged and gives null,
     * which callers must check.
     */
    private Document parseXml(String xmlStr) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
        	factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        	// the parser does not support this feature
        }
        DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			StringReader sr = new StringReader(xmlStr);
	        InputSource is = new InputSource(sr);
	        Document document = builder.parse(is);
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
    
    
	private void parseLocationList(Element rootNode) {
		// Same scan as parseTaskList, except that an empty post is skipped as well as a missing
		// one.
		locPostsJson = null;
		NodeList childNodes = rootNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
				Node item = childNodes.item(i);
				String nodeName = item.getNodeName();
				if (!nodeName.equals("body")) {
					continue;
				}
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					NodeList children = item.getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {
						Node node = children.item(j);
						String key = node.getNodeName();
						if (key.equals("retcode")) {
							locRetCode = node.getTextContent();
						}
						if (key.equals("totalPage")) {
							locTotalPage = Integer.parseInt(node.getTextContent());
						}
						if (key.equals("post")) {
							locPostsJson = node.getTextContent();
						}
				}
			}
		}
		
		// Parsing also runs on the fetch threads: the list view is only touched on the UI thread.
		final boolean more = locPageIndex<locTotalPage;
		runOnUiThread(new Runnable() {
			public void run() {
				locationListView.setPullLoadEnable(more);
			}
		});
		
		if(!TextUtils.isEmpty(locPostsJson)){
			
			try {
				JSONArray jSONArray = new JSONArray(locPostsJson); 
				for (int i = 0; i < jSONArray.length(); i++) { 
					JSONObject jSONObject = (JSONObject) jSONArray.opt(i); 
					TaskData taskData = new TaskData();
					
					taskData.setPostId(jSONObject.getString("postId"));
					// For location posts, the createAt and location fields carry the distance and
					// assetLoc values.
					taskData.setCreateAt(jSONObject.getString("distance"));
					taskData.setLocation(jSONObject.getString("assetLoc"));
					taskData.setMobile(jSONObject.getString("mobile"));
					taskData.setName(jSONObject.getString("name"));
					taskData.setTotalComment(jSONObject.getString("totalComment"));
					taskData.setType(jSONObject.getString("type"));
					taskData.setTitle(""+jSONObject.optInt("totalPraise"));
					// Compared as text: "0" clears the flag, "1" sets it, and any other value
					// leaves the TaskData default.
					if(jSONObject.optString("ifPraise").equals("0")){
						taskData.setTop(false);
					}else if(jSONObject.optString("ifPraise").equals("1")){
						taskData.setTop(true);
					}

					String content = jSONObject.getString("content");
					JSONObject jObject = new JSONObject(content);
					taskData.setPostTheme(jObject.optString("title"));
					taskData.setPostContent(jObject.optString("text"));
					taskData.setPostMedia(jObject.optString("media"));
					locationList.add(taskData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the raw response under the key that loadCachedData reads back on the next start.
	 */
	final void saveTaskCache(String result) {
		cacheManager = FileCache.getInstance(this);
		cacheManager.putString("我的企业资讯", result);
	}
	
	private void downloadInBackground(String url, String id) {
		new Thread(new DownloadRequestTask(this, url, id)).start();
	}
	
	/**
	 * Both lists start with load-more enabled until a parse says otherwise, and the lists must
	 * exist before loadCachedData parses into them.
	 */
	private void initViews() {
		taskListView = (XListView) findViewById(R.id.task_list);
		taskListView.setXListViewListener(xListViewListener);
		taskListView.setPullLoadEnable(true);
		
		locationListView = (XListView) findViewById(R.id.location_list);
		locationListView.setXListViewListener(xListViewListener);
		locationListView.setPullLoadEnable(true);
		
		taskList = new LinkedList();
		locationList = new LinkedList();
		
		taskTab = (TextView) findViewById(R.id.my_task);
		locationTab = (TextView) findViewById(R.id.my_location);
		
		taskTab.setOnClickListener(this);
		locationTab.setOnClickListener(this);
	}

	final void saveLocationCache(String result) {
		cacheManager = FileCache.getInstance(this);
		cacheManager.putString("我的位置", result);
	}
	
	/**
	 * 下载文件功能
	 */
	final void downloadAttachment(String path, String filename){
		String downloadDir = AppConfig.attachmentDir;
		File file = new File(downloadDir);
		if(!file.exists()){
			file.mkdirs();
		}
		
		if(!isInsideDir(file, new File(downloadDir + "/" + filename))){
			return;
		}
		
		// DownloadCallback receives only this activity, unlike downloadFile, which also passes the
		// item index.
		HttpUtils http = new HttpUtils();
		http.download(path, (downloadDir + "/" + filename),
				true, // 如果目标文件存在，接着未完成的部分继续下载 
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名
				new DownloadCallback(this));
	}
	
	/** The download address of an attachment of the given media type, as NoticeAdapter asks it. */
	public String getDownloadUrl(String mType, String mId) {
		// mType must be a decimal integer string for Integer.parseInt; the address equals what
		// getDownUrl builds for the same arguments.
		return PersonPostsHandle.getDownUrlIp(serverHost, userId, imsi, imei, token,
				Integer.parseInt(mType), "1417143704255", mId);
	}

	/**
	 * Only the visible tab's header and footer are reset and stamped with the current time.
	 */
	final void refreshList() {
		if(isLocationTab){
			locationListView.stopRefresh();
			locationListView.stopLoadMore();
			locationListView.setRefreshTime(new Date().toLocaleString());
		}else{
			taskListView.stopRefresh();
			taskListView.stopLoadMore();
			taskListView.setRefreshTime(new Date().toLocaleString());
		}
	}
	
	final void loadTaskList() {
		new Thread(new FetchPostsTask(this)).start();	
	}
	
	final void loadLocationList() {
		new Thread(new FetchAssetsTask(this)).start();	
	}
	
	private void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);// 设置显示自定义菜单
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));
		// Reads the activity field, so onCreate must assign it before calling initActionBar, or
		// this line throws a NullPointerException.
		Drawable icon = activity.getResources().getDrawable(R.drawable.group_list_logo);
		actionBar.setIcon(icon);
		
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_center_type, null);
		titleView = (TextView) view.findViewById(R.id.actionbar_center);
		titleView.setText(title);
		actionBar.setCustomView(view);
	}
	
	private void loadCachedData() {
		cacheManager = FileCache.getInstance(this);
		String taskResult = cacheManager.getString("我的企业资讯");
		if(!TextUtils.isEmpty(taskResult)){
			if(taskResult.contains("成功")){

				// Only the task list is cleared here, because the location list is still the empty
				// one from initViews. A cache without 成功 leaves that list view without an adapter
				// at this point.
				taskList.clear();
				parseTaskResult(taskResult, 0);
				taskAdapter = new NoticeAdapter(context, taskList, activity, 2, DensityUtil.getwidth(context));
				taskListView.setAdapter(taskAdapter);
				
			}
		}
		
		taskResult = cacheManager.getString("我的位置");
		if(!TextUtils.isEmpty(taskResult)){
			if(taskResult.contains("成功")){
				
				parseTaskResult(taskResult, 1);
				locationAdapter = new TaskAdapter(context, locationList, activity, 1);
				locationListView.setAdapter(locationAdapter);
				
			}
		}
	}
	
	public void registerTaskReceiver(){
		receiver  =   new MyTaskReceiver(this);
		IntentFilter filter =   new IntentFilter();
		// Listens for four action names at high priority; onDestroy unregisters it, so this must
		// run once per instance.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetail");
		filter.addAction("com.rallevel.vxin.notice.activity.TaskDetailComment");
		filter.addAction("com.rallevel.vxin.location.activity.LocationTaskDetail");
	    this.registerReceiver(receiver, filter);
	  }

	public void openTaskDetail(String postId){
	    Intent intent = new Intent(activity, TaskDetail.class);
	    intent.putExtra("postId", postId);
		startActivity(intent);
	}
	
	public void openLocationDetail(String postId, String location){
		// A null postId means the post is not yet published, so only a toast is shown; the
		// location sent is userLocation from the launching intent.
		if(postId==null){
			Toast.makeText(context, "请等待此帖子发布成功。", Toast.LENGTH_SHORT).show();
		}else{
			
			Intent intent = new Intent(activity, LocationTaskDetail.class);
			intent.putExtra("postId", postId);
			intent.putExtra("location", userLocation);
			startActivity(intent);
		}
	}
	
	/**
	 * 打开任务附件
	 */
	public void openAttachment(final List postMedias, final List mediaItems, int position, final int mediaType) {
		// postMedias and mediaItems are read at the same indices, so they must be parallel lists
		// of equal length.
		ArrayList<PicModel> piclist = new ArrayList<PicModel>();
		final MediaItem mediaItem = (MediaItem) mediaItems.get(position);
		switch(mediaItem.getType()){
		case 1:
			int CurrentItem = 0;
			// Builds a gallery of image items only and finds where the tapped one lands in it: for
			// types [3, 1, 1] and position 2, items 1 and 2 are added and CurrentItem becomes 1.
			for (int i = 0; i < mediaItems.size(); i++) {
				PicModel picModel = new PicModel();
				MediaItem temp = (MediaItem) mediaItems.get(i);
				if (temp.getType() == 1) {
					// A url of "-1" marks a file that is still local; its path is used for both
					// the large and small image, while a remote item only sets the large url.
					if(((TaskDataMedia) postMedias.get(i)).getUrl().equals("-1")){
						picModel.setPic_url_B(((MediaItem)mediaItems.get(i)).getPath());
						picModel.setPic_url_S(((MediaItem)mediaItems.get(i)).getPath());
					}else{
						picModel.setPic_url_B(((TaskDataMedia)postMedias.get(i)).getUrl());
					}
					piclist.add(picModel);
				}
				if(position==i){
					CurrentItem = piclist.size()-1;
				}
			}
			Intent intent = new Intent(context, PhotoActivity.class);
			intent.putExtra("piclist", piclist);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", CurrentItem);
			startActivity(intent);
		break;

		case 3:
			
			// A local type 3 file is opened directly; a remote one goes to PlayMediaTask on a new
			// thread.
			if(((TaskDataMedia) postMedias.get(position)).getUrl().equals("-1")){
				File file = new File(mediaItem.getPath());
				FileUtil.openFile(file, context);
				return;
			}
			
			new Thread(new PlayMediaTask(this, postMedias, position, mediaType)).start();

			break;
		default:
			// Other types: local files open directly, and remote ones download in the background
			// under their file name.
			if(((TaskDataMedia) postMedias.get(position)).getUrl().equals("-1")){
				File file = new File(mediaItem.getPath());
				FileUtil.openFile(file, context);
			}else{
				downloadInBackground(((TaskDataMedia) postMedias.get(position)).getUrl(), ((TaskDataMedia) postMedias.get(position)).getFileName());
			}
			break;
		}
	}
	
	public String getDownUrl(String mediaType, String mediaId){
		int attachType = Integer.parseInt(mediaType);
		return PersonPostsHandle.getDownUrlIp(serverHost, userId, imsi, imei, token, attachType, "1417143704255", mediaId);
	}
			
	@Override
	public void onClick(View v) {
		// The footer shows only while pages remain: index 1 with a total of 3 shows it, and index
		// 1 with a total still 0 hides it. The task tab also re-enables load-more in that case.
		if(v==locationTab){
			isLocationTab = true;
			taskListView.setVisibility(View.GONE);
			locationListView.setVisibility(View.VISIBLE);
			locationTab.setBackgroundResource(R.drawable.task_discuss_unchecked);
			taskTab.setBackgroundResource(R.drawable.notice_new_bottom_bg);
			
			
			if(locPageIndex >= locTotalPage){
				locationListView.getFooter().contentView.setVisibility(View.GONE);
			}else{
				locationListView.getFooter().contentView.setVisibility(View.VISIBLE);
			}
		}
		if(v==taskTab){
			isLocationTab = false;
			taskListView.setVisibility(View.VISIBLE);
			locationListView.setVisibility(View.GONE);
			locationTab.setBackgroundResource(R.drawable.notice_new_bottom_bg);
			taskTab.setBackgroundResource(R.drawable.task_discuss_unchecked);
			
			if(taskPageIndex >= taskTotalPage){
				taskListView.getFooter().contentView.setVisibility(View.GONE);
			}else{
				taskListView.setPullLoadEnable(true);
				taskListView.getFooter().contentView.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		audioPlayer = new AudioPlayer();
		registerTaskReceiver();
		// activity and context must be set before initActionBar, which reads activity, and the
		// credentials must be read before the fetch threads start. The cached lists appear before
		// the network loads finish.
		activity = this;
		context = this;
		userLocation = getIntent().getStringExtra("userLocation");
		
		selectedIndex = -1;
		title = "我的工作";
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		token = AppConfig.getToken(context);
		userId = AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		imei = AppConfig.getImei(context);
		ecId = AppConfig.getEcId(context);
		pageSize = 2;
		startPage = 0;
			
		// An empty stored IMSI falls back to the subscriber id from TelephonyManager.
		if(TextUtils.isEmpty(imsi)){
			imsi = tm.getSubscriberId();
		}
		
		initActionBar();
		initViews();
		loadCachedData();
		loadTaskList();
		loadLocationList();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int i = item.getItemId();
		switch (i) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Returns true for every item, so the menu event is always consumed.
		return true;
	}
}
