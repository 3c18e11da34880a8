/*
 * Shows the detail screen for one location post: a header with the author, title, text, build
 * state, location and distance, photo strip, voice clip, liker names and type grid, above a paged
 * comment list. onCreate reads the post id and user credentials, builds the views, binds any
 * cached reply for this post, then starts FetchDetailTask on a new thread. Server replies are XML
 * whose body children carry JSON text. parseResponse routes a reply by model number to the post
 * parser or the comment parser, which fill the shared posts, photos, voices, praises and comments
 * lists that bindPostData and the adapters read. Header and bottom-bar clicks act on posts.get(0);
 * a like or its undo updates the local liker list and broadcasts the change, and attachments are
 * shown as photos, played after download, or handed to a download thread.
 */
package com.rallevel.vxin.location.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.clock.scf.xin.R;
import com.rallevel.vxin.location.adapter.PositionAdapter2;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.location.util.PositionPrefs;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.PraiseListActivity;
import com.rallevel.vxin.notice.adapter.NoticeListAdapter;
import com.rallevel.vxin.notice.adapter.TaskAttachAdapter;
import com.rallevel.vxin.notice.like.LoadingDialog;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.notice.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.DrawableUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.lidroid.xutils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The activity is its own click listener for every header, action-bar and bottom-bar view. Its
 * fields are shared state between the XML/JSON parsers, bindPostData and the helper tasks and
 * listeners that are constructed with this.
 */
public class LocationTaskDetail extends Activity implements View.OnClickListener {
    /**
     * Registered in registerPostReceiver from onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    TaskAnnouncementReceiver taskReceiver;
    private FileCache dataCache;

    private TextView taskNameView, taskTimeView, taskTitleView,taskContentView,taskLocationView,locationStateView;
    private TextView voiceDetailView, attachmentCountView, commentCountView, likeTextView,likeNameView;
    private ImageView likeImageView,actionBarIcon;
    ImageView attachVoiceView;
    /**
     * JSON key read from the post for its build state; while it stays empty, parsePostDetail sets
     * no state and the state view shows whatever TaskData.getState returns.
     */
    String statusField = "";
    /**
     * Type codes of the current post, split on commas in bindPostData; parseTaskTypes keeps only
     * server types listed here, so it must be filled before that parse runs.
     */
    private String contentTypes[];
    private LinearLayout contentLayout, attachmentLayout, locationLayout, contentTypeLayout;
    private RelativeLayout likeNameLayout,personalCardLayout,actionBarTypeLayout,discussBottomLayout, likeBottomLayout;
    private MyGridView headPhotoGrid, photoGrid;
    private FrameLayout headPhotoFrame;
    LoadingDialog loadingDialog=null;
    private TaskAttachAdapter photoAdapter;
    private PositionAdapter2 taskTypeAdapter;
    String extraField = "";
    int pageSize = 10;
    /**
     * Compared with totalCommentPages after each comment reply: for example, pageIndex 3 with
     * totalPage 3 turns pull-to-load off, and pageIndex 1 with totalPage 3 leaves it on.
     */
    int pageIndex = 1;
    int commentCount = 0;
    private int totalPostPages, totalCommentPages;
    /**
     * Raw text lifted from the reply XML; retCode is overwritten by whichever reply was parsed
     * last, whether post, comment or type list.
     */
    private String postJson, praiseJson,retCode;
    /**
     * Only index 0 of posts is read by the screen, and photos and voices are split from that
     * post's media array by media type.
     */
    List posts;
    List photos;
    List voices;
    List comments;
    private List pendingList;
    private List tempList;
    String postId, userMobile, userKey,imsi,deviceId,location;
    String extraInfo, extraText;
    private String userName;
    /**
     * Starts from the post's totalPraise (0 when absent) and moves by exactly one on each
     * successful like or undo.
     */
    private int praiseCount;

    /**
     * Supplies the dp-to-pixel conversion, the toasts and the like request used below.
     */
    private PraiseManager noticeHelper = new PraiseManager();
    /**
     * Static, so every instance of this activity shares one adapter; loadCachedDetail creates it,
     * and onActivityResult writes to it assuming it has been set.
     */
    static NoticeListAdapter commentAdapter;
    AnimationDrawable voiceAnimation;
	AudioPlayer audioPlayer;

    Handler updateHandler = new UpdateHandler(this);
    /**
     * PraiseData likers, shown in the like line and passed whole to the liker list screen; it is
     * an ArrayList because that screen receives it as a parcelable list extra.
     */
    ArrayList praises;
    private ActionBar actionBar;
    private TextView centerTitleView;

    private View headerView = null;
    private View footerView = null;
    XListView commentListView;
    Context context;
    /**
     * Server type entries filtered to this post's codes; shown in the type grid and passed to the
     * asset card screen.
     */
    ArrayList taskTypes = new ArrayList();
    /**
     * Resolved once per instance through ServerHost.at and used as the host for every media
     * download URL built here.
     */
    String serverAddress = com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181");
 
    boolean hasLoaded = false;
      
    /**
     * Set to this in onCreate; initActionBar and initViews dereference it, so both must run after
     * that assignment.
     */
    LocationTaskDetail activity;
    XListViewListener listListener = new LocationTaskDetailListener(this);

    /**
     * Replies that are null, empty or not well-formed XML are dropped without changing any list.
     * Model 0 is a post-detail reply and model 1 is a comment page; any other number is ignored.
     */
    void parseResponse(String response, int modelNum) {
		if(response == null || response.length() == 0) return;
		Document document = parseDocument(response);
		if (document == null)
			return;
		Element root = document.getDocumentElement();

		if (root == null)
			return;
		switch(modelNum) {
		case 0:
			parsePostDetail(root);
			break;
		case 1:
			parseCommentList(root);
			break;
		}
	}

	/**
	 * Creates the attachment folder on first use and saves to that folder plus the bare file name,
	 * so the later existence checks in onClick and openAttachment find the same path. The two
	 * flags passed are xUtils' autoResume (on) and autoRename (off). mediaType and position go
	 * only to DownloadCallback2: 3 for the header voice, 4 for a voice in the attachment list at
	 * that position.
	 */
	void downloadFile(String mediaUrl, String saveMediaName, int mediaType, int position) {
		 
       String dirName = AppConfig.attachmentDir;
       
       File sdcardDir = new File(dirName);
       if (!sdcardDir.exists()) {
           sdcardDir.mkdirs();
       }
       
       HttpUtils http = new HttpUtils();
       
       http.download(mediaUrl, 
               new StringBuilder(dirName).append("/").append(attachmentFileName(saveMediaName)).toString(), 
               true, 
               false,
               new DownloadCallback2(this, mediaType, position));
	}
	/**
	 * The action is this class's full name, with the post id and the new liked flag as extras; it
	 * is sent only after the server accepted a like or an undo.
	 */
	private void sendPraiseBroadcast(String postId, boolean praise) {
		Intent intent = new Intent("com.rallevel.vxin.location.activity.LocationTaskDetail");

		intent.putExtra("postId", postId);
		intent.putExtra("praise", praise);
		sendBroadcast(intent);
	}
    /**
     * Copies the list rather than keeping the caller's, then builds a fresh adapter and click
     * listener on every call, so repeated parses replace the grid contents.
     */
    private void setTaskTypes(ArrayList originList) {
        taskTypes.clear();
        taskTypes.addAll(originList);
        taskTypeAdapter = new PositionAdapter2(this, taskTypes);
        photoGrid.setAdapter(taskTypeAdapter);
        photoGrid.setOnItemClickListener(new TaskTypeClickListener(this));
    }
    /**
     * Reads retcode, totalComment, totalPage, post and praise from the children of each element
     * named body; the two counts go through Integer.parseInt, so they must hold plain integers.
     */
    private void parsePostDetail(Element root) {

		NodeList children = root.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Node node = children.item(i);
			if (node.getNodeName().equals("body") && node.getNodeType() == Node.ELEMENT_NODE) {

				NodeList anodes = node.getChildNodes();
				for (int j = 0; j < anodes.getLength(); j++) {
					Node child = anodes.item(j);
					String childName = child.getNodeName();

					if (childName.equals("retcode"))
						retCode = child.getTextContent();
					if (childName.equals("totalComment")) {
						commentCount = Integer.parseInt(child.getTextContent());
					}
					if (childName.equals("totalPage")) {
						totalPostPages = Integer.parseInt(child.getTextContent());
					}
					if (childName.equals("post")) {
						postJson = child.getTextContent();
					}
					if (childName.equals("praise")) {
						praiseJson = child.getTextContent();
					}
				}
			}
		}
		// postId, createAt, assetLoc, mobile, name, totalComment, type and content are read with
		// getString, so a post missing any of them throws and is not added; keys read with
		// optString or optInt fall back to an empty string or 0.
		if (!TextUtils.isEmpty(postJson)) {
			try {
				JSONObject post = new JSONObject(postJson);
				TaskData taskData = new TaskData();
				taskData.setPostId(post.getString("postId"));
				taskData.setCreateAt(post.getString("createAt"));
				taskData.setLocation(post.getString("assetLoc"));
				taskData.setMobile(post.getString("mobile"));
				taskData.setName(post.getString("name"));
				taskData.setTotalComment(post.getString("totalComment"));
				taskData.setType(post.getString("type"));
				taskData.setDistance(post.optString("distance"));
				// Codes 1 to 4 map to four construction-stage labels; any other value, including a
				// missing key, leaves the state unset.
				if(!TextUtils.isEmpty(statusField)) {
				    if(post.optString(statusField).equals("1")){
                        taskData.setState("未建设");                
                    } else if(post.optString(statusField).equals("2")){
                        taskData.setState("准建设");                    
                    } else if(post.optString(statusField).equals("3")){
                        taskData.setState("建设中");                   
                    } else if(post.optString(statusField).equals("4")){
                        taskData.setState("已投产");                   
                    }
				}
				// Only the strings "0" and "1" change the flag; any other value leaves setPraised
				// uncalled.
				if (post.optString("ifPraise").equals("0")) {
					taskData.setPraised(false);
				} else if (post.optString("ifPraise").equals("1")) {
					taskData.setPraised(true);
				}
				praiseCount = post.optInt("totalPraise");
				taskData.setTotalPraise(String.valueOf(praiseCount));
				
				// The content value is itself JSON encoded as a string, so it is parsed a second
				// time to reach title, text and media.
				String contentJson = post.getString("content");
				JSONObject postContent = new JSONObject(contentJson);
				taskData.setTitle(postContent.optString("title"));
				taskData.setText(postContent.optString("text"));
				String media = postContent.optString("media");
				taskData.setMedia(media);
				if (!TextUtils.isEmpty(media)) {
					// Each media element needs mName, mDetail, mType and mId, and mType must be an
					// integer string; the URL is built with the same arguments as getDownloadUrl.
					JSONArray medias = new JSONArray(media);
					for (int k = 0; k < medias.length(); k++) {
						JSONObject med = (JSONObject) medias.opt(k);
						TaskDataMedia mediaBean = new TaskDataMedia();
						mediaBean.setName(med.getString("mName"));
						mediaBean.setDetail(med.getString("mDetail"));
						mediaBean.setType(med.getString("mType"));
						int type = Integer.parseInt(med.getString("mType"));
						mediaBean.setUrl(PersonPostsHandle.getDownUrlIp(serverAddress, userMobile, imsi, deviceId,
								userKey, type, "1417143704255", med.getString("mId")));
						// type 3 is a voice attachment, everything else is shown as a photo
						if (type == 3)
							voices.add(mediaBean);
						else
							photos.add(mediaBean);
					}
				}
				// Added only after the whole post, including every media element, parsed without a
				// JSONException.
				posts.add(taskData);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(praiseJson)) {
			try {
				JSONArray array = new JSONArray(praiseJson);
				for (int g = 0; g < array.length(); g++) {
					PraiseData bean = new PraiseData();
					JSONObject json = (JSONObject) array.opt(g);
					bean.setHeadPortrait(json.optString("prHeadPortrait"));
					bean.setMobile(json.optString("prMobile"));
					bean.setName(json.optString("prName"));
					bean.setPraiseId(json.optString("praiseId"));
					praises.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Taken once: the comment pages carry no likers, so they must not add these again.
			praiseJson = null;
		}
    }
    /**
     * Returns null on any configuration, parse or read error, which parseResponse treats as
     * nothing to do.
     */
    private Document parseDocument(String xml) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document document = null;
		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			document = builder.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}
    /**
     * commentJson is local to each call, while retCode and totalCommentPages stay in fields; a
     * page with no totalPage keeps the earlier value, which is 0 before the first page.
     */
    private void parseCommentList(Element root) {
		String commentJson = null;
		NodeList children = root.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Node node = children.item(i);
			if (node.getNodeName().equals("body") && node.getNodeType() == Node.ELEMENT_NODE) {

				NodeList anodes = node.getChildNodes();
				for (int j = 0; j < anodes.getLength(); j++) {
					Node child = anodes.item(j);
					String childName = child.getNodeName();

					if (childName.equals("retcode"))
						retCode = child.getTextContent();
					if (childName.equals("totalPage")) {
						totalCommentPages = Integer.parseInt(child.getTextContent());
					}
					if (childName.equals("comment")) {
						commentJson = child.getTextContent();
					}
				}
			}
		}
		// Decided before the comment JSON is parsed, so the pull-to-load state follows the page
		// count even when the comment text is malformed.
		if (pageIndex >= totalCommentPages) {
			commentListView.setPullLoadEnable(false);
		} else {
			commentListView.setPullLoadEnable(true);
		}

		// Comments are appended, not replaced, so each page adds to what is already in the list;
		// comContent is nested JSON parsed a second time for text and media.
		if (!TextUtils.isEmpty(commentJson)) {
			try {
				JSONArray post = new JSONArray(commentJson);
				for (int k = 0; k < post.length(); k++) {
					JSONObject json = (JSONObject) post.opt(k);
					TaskData taskData = new TaskData();
					taskData.setCreateAt(json.getString("comCreateAt"));
					taskData.setLocation(json.getString("comLocation"));
					taskData.setMobile(json.getString("comMobile"));
					taskData.setName(json.getString("comName"));
					taskData.setTotalComment(json.optString("totalComment"));
					taskData.setType(json.optString("type"));
					taskData.setTitle(json.optString("title"));
					taskData.setPostId(json.optString("postId"));
					String contentJson = json.getString("comContent");
					JSONObject postContent = new JSONObject(contentJson);
					taskData.setText(postContent.optString("text"));
					taskData.setMedia(postContent.optString("media"));
					comments.add(taskData);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(praiseJson)) {
			try {
				JSONArray array = new JSONArray(praiseJson);
				for (int g = 0; g < array.length(); g++) {
					PraiseData bean = new PraiseData();
					JSONObject json = (JSONObject) array.opt(g);
					bean.setHeadPortrait(json.optString("prHeadPortrait"));
					bean.setMobile(json.optString("prMobile"));
					bean.setName(json.optString("prName"));
					bean.setPraiseId(json.optString("praiseId"));
					praises.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The header is inflated from its own layout and added to the list as a non-selectable header,
	 * while the bottom bars and the list come from the activity layout, so setContentView must
	 * have run first. Pull-to-load starts on and is settled by the first comment reply.
	 */
	private void initViews() {

        headerView = activity.getLayoutInflater().inflate(R.layout.location_task_head, null);
        personalCardLayout = (RelativeLayout) headerView.findViewById(R.id.rl_personal_card);
		taskNameView = (TextView) headerView.findViewById(R.id.task_name);
		taskTimeView = (TextView) headerView.findViewById(R.id.task_time);
		taskTitleView = (TextView) headerView.findViewById(R.id.task_title);
		taskContentView = (TextView) headerView.findViewById(R.id.task_content);
		taskLocationView = (TextView) headerView.findViewById(R.id.task_location);
		voiceDetailView = (TextView) headerView.findViewById(R.id.voice_detail);
		attachVoiceView = (ImageView) headerView.findViewById(R.id.attach_voice);
		attachmentCountView = (TextView) headerView.findViewById(R.id.task_attachmentNum);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_comment);
		likeNameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_like_name);
		likeNameView=(TextView) headerView.findViewById(R.id.task_like_name);
		locationStateView=(TextView) headerView.findViewById(R.id.location_state);
		contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
		attachmentLayout = (LinearLayout) headerView.findViewById(R.id.ll_attchment);
		locationLayout = (LinearLayout) headerView.findViewById(R.id.ll_task_location);
		contentTypeLayout = (LinearLayout) headerView.findViewById(R.id.ll_task_type);
		photoGrid = (MyGridView) headerView.findViewById(R.id.gv_share_photo);
		discussBottomLayout = (RelativeLayout) findViewById(R.id.rl_discuss_bottom);
		discussBottomLayout.setOnClickListener(this);		
        likeBottomLayout = (RelativeLayout) findViewById(R.id.rl_like_bottom);
        likeBottomLayout.setOnClickListener(this);
		headPhotoGrid = (MyGridView) headerView.findViewById(R.id.gv_share_photo_head);
		headPhotoFrame = (FrameLayout) headerView.findViewById(R.id.fl_gridview_head);
		likeTextView = (TextView)findViewById(R.id.text_like);
		likeImageView = (ImageView)findViewById(R.id.image_like);
		commentListView = (XListView) findViewById(R.id.comment_list);
		// Added before any adapter is set, which older Android list views require for headers.
		commentListView.addHeaderView(headerView, null, false);
		commentListView.setXListViewListener(listListener);
		commentListView.setPullLoadEnable(true);

		locationLayout.setOnClickListener(this);
		personalCardLayout.setOnClickListener(this);
		attachVoiceView.setOnClickListener(this);	
		likeNameLayout.setOnClickListener(this);
	}

	 
	
    /**
     * Stores the raw detail reply under the post id plus a fixed suffix, the same key
     * loadCachedDetail reads on the next open, so the two keys must match.
     */
    final void saveDetailCache(String response) { 
        dataCache = FileCache.getInstance(this);
        dataCache.putStringWithExpiry(postId + "详情", response, 10368000);
    }
    
	/**
	 * Ends both the pull-to-refresh and the load-more states together and stamps the current time
	 * in the device's locale format.
	 */
	final void finishListLoad() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Replaces the default title with a custom bar holding a centered title and a type button;
	 * that button's click reaches onClick, which opens the asset card screen.
	 */
	private void initActionBar() {
		actionBar = this.getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(DrawableUtils.getActionBarBackground(this));

		Drawable icon = activity.getResources().getDrawable(R.drawable.group_list_logo);
		actionBar.setIcon(icon);
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.location_more_detail_actionbar, null);
		centerTitleView = (TextView) contentView.findViewById(R.id.actionbar_center);
		centerTitleView.setText("详情");
		actionBarTypeLayout = (RelativeLayout) contentView.findViewById(R.id.ll_new_task_type);
		actionBarIcon = (ImageView) contentView.findViewById(R.id.iv_actionbar);
		Drawable actionBarLogo = activity.getResources().getDrawable(R.drawable.location_type_detail);
		actionBarIcon.setBackgroundDrawable(actionBarLogo);
		actionBarTypeLayout.setOnClickListener(this);
		actionBar.setCustomView(contentView);
	}

    /**
     * The loading dialog is built and titled here, but this method does not show it; the fetch
     * itself runs on a new thread.
     */
    final void loadInitialData() {
        loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("提示");
		loadingDialog.setContentText("加载数据...");
        new Thread(new FetchDetailTask(this)).start();
    }
    
    /**
     * Starts a new thread on every call, so overlapping calls run overlapping requests.
     */
    final void fetchComments() {
        new Thread(new FetchCommentTask(this)).start();
    }

    /**
     * Reads posts.get(0), so posts must not be empty; it rebuilds every header view from the
     * current lists, which lets it be rerun after a like or an undo changes praises.
     */
    final void bindPostData() {
        // 设置帖子数据到视图上
        
        // 用户名
        taskNameView.setText(((TaskData)posts.get(0)).getName());

        // 标题
        taskTitleView.setText(((TaskData)posts.get(0)).getTitle());

        // 内容
        taskContentView.setText(((TaskData)posts.get(0)).getText());

        // 发表时间
        taskTimeView.setText(((TaskData)posts.get(0)).getCreateAt());
        locationStateView.setText(((TaskData)posts.get(0)).getState());        
        commentCountView.setText("评论    (" + commentCount + ")");
        
        // Only the first "|" segment is shown: "Park||31.2||121.4" splits to "Park", "", "31.2",
        // ... and, with a distance of "120", displays "Park | 120m".
        String location = ((TaskData)posts.get(0)).getLocation();
        String[] subLocation =  location.split("\\|");
        taskLocationView.setText(subLocation[0] + " | "+((TaskData)posts.get(0)).getDistance()+"m");;
                
        // 照片
        headPhotoGrid.setSelector(new ColorDrawable(000000));
        photoAdapter = new TaskAttachAdapter(context,photos, activity ,1);
        headPhotoGrid.setAdapter(photoAdapter);

        // 绑定照片容器大小
        ViewGroup.LayoutParams ImageParams = headPhotoGrid.getLayoutParams();
        // Each cell is a third of the screen width less 16dp. For example, on a 1080-pixel screen
        // where 16dp is 48 pixels, cells are (1080 - 48) / 3 = 344 wide, and four photos give a
        // 1376-pixel strip with one column per photo, so the photos stay in a single row.
        int padding = noticeHelper.dpToPx(context, 16.0F);  
        int cellWidth = (DensityUtil.getwidth(this) - padding) / 3 ;
        ImageParams.width = cellWidth * photos.size();
        headPhotoGrid.setLayoutParams(ImageParams);
        
        // 绑定照片列数
        headPhotoGrid.setNumColumns(photos.size());
        // The text block is hidden when the post text is null or empty.
        if(((TaskData)posts.get(0)).getText() != null && ((TaskData)posts.get(0)).getText().length() !=0){
            contentLayout.setVisibility(View.VISIBLE);
        } else{
            contentLayout.setVisibility(View.GONE);
        }
        
        // 附件
        if(photos.size() == 0){
            attachmentLayout.setVisibility(View.GONE);
        } else{
            attachmentLayout.setVisibility(View.VISIBLE);
            attachmentCountView.setText("共" + photos.size() + "张");        
        }
        
        // 语音
        if(voices.size() == 0){
            voiceDetailView.setVisibility(View.GONE);
            attachVoiceView.setVisibility(View.GONE);
        } else{
            voiceDetailView.setVisibility(View.VISIBLE);
            attachVoiceView.setVisibility(View.VISIBLE);
            attachVoiceView.setImageResource(R.drawable.attach_voice);
            // Only the first voice is shown; its detail must be a number, and the shown seconds
            // drop the fraction, so "12.7" becomes 12″.
            float voiceDuration = Float.parseFloat(((TaskDataMedia) voices.get(0)).getDetail());
            voiceDetailView.setText(String.valueOf((int)voiceDuration) + "″");
        }
        // For example, a type of "2,5" gives the codes "2" and "5"; contentTypes must be set
        // before loadCachedTaskTypes runs, because the type parse filters against it.
        contentTypes = ((TaskData)posts.get(0)).getType().split(",");
        loadCachedTaskTypes();
        
        // 点赞
        if(((TaskData)posts.get(0)).isPraised()){
            likeImageView.setImageResource(R.drawable.task_liked);
            likeTextView.setText("取消");
        } else {
            likeImageView.setImageResource(R.drawable.task_like_press);
            likeTextView.setText("喜欢");
        }
        // The line reads like a count followed by the names joined with "、", for example
        // 喜欢（2）：A、B; with no likers the whole row is hidden.
        if(praises.size() == 0){
            likeNameLayout.setVisibility(View.GONE);
        } else {
            likeNameLayout.setVisibility(View.VISIBLE);

        	String likeName = "";
            if(praises.size() > 0){
                likeName = "：" + ((PraiseData) praises.get(0)).getName();
                if(praises.size() > 1){
                    for(int i = 1; i < praises.size(); i++){
                        likeName = likeName + "、" + ((PraiseData) praises.get(i)).getName();
                    }
                }
            }            
            likeNameView.setText("喜欢（" + praises.size() +"）" + likeName);
        }
    }
        
    /**
     * The cached type list is keyed by AppConfig.getEcId; when nothing is stored, the grid keeps
     * whatever adapter it had before.
     */
    private void loadCachedTaskTypes() {
        PositionPrefs empPrefs = new PositionPrefs(this);
        String empStringValue = empPrefs.getValue(AppConfig.getEcId(this));
        
        if(empStringValue != null && empStringValue.length() != 0){
            parseTaskTypes(empStringValue);
        }
        
    }
    
    /**
     * Called once from onCreate before the network fetch, so a cached copy is on screen
     * immediately. posts and photos are cleared first so that the cached post lands at index 0;
     * when the cache is empty or holds no parsable post, nothing is bound.
     */
    private void loadCachedDetail() {
        dataCache = FileCache.getInstance(this);
        String cachedString = dataCache.getString(postId + "详情");
        if (cachedString == null || cachedString.length() == 0) {
            return;
        }
        
        posts.clear();
        photos.clear();
        parseResponse(cachedString, 0);
        if (posts.isEmpty())
            return;
        bindPostData();        
        
        // 评论
		commentAdapter = new NoticeListAdapter(context, comments, activity, DensityUtil.getwidth(activity), 1);
		commentListView.setAdapter(commentAdapter);
		// The list footer is hidden at first; the load-more state is set again when a comment page
		// arrives.
		commentListView.getFooter().contentView.setVisibility(View.GONE);
    }
        
    /**
     * Uses the highest system priority for the filter and listens only for the post announcement
     * action.
     */
    public void registerPostReceiver() {
        taskReceiver = new TaskAnnouncementReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.rallevel.vxin.post.TaskAnnouncementActivity");
        registerReceiver(taskReceiver, intentFilter);
    }
    
    /**
     * Expects a root with a body holding retcode, retmessage and, on success, postType; a missing
     * element yields a null that lands in the NullPointerException catch, so the grid is left
     * unchanged. retcode "0" means success, and postType is a JSON array of type entries. The XML
     * bytes come from getBytes() with the platform default charset.
     */
    protected void parseTaskTypes(String xmlString) {

        Log.e("logcat", "解析Parser_CallCard  Xml");
        // step1：获得DOM解析器工厂：创建它的对象
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
// 1、获得DOM解析器
            DocumentBuilder domParser = factory.newDocumentBuilder();
// 2、转换成document对象
            Document doc = domParser.parse(new ByteArrayInputStream(xmlString.getBytes()));
            Element root = doc.getDocumentElement();

            Element header = (Element) root.getElementsByTagName("header").item(0);
            Element body = (Element) root.getElementsByTagName("body").item(0);

            String retCode = new StringBuilder().append((body.getElementsByTagName("retcode").item(0).getTextContent())).toString();
            String retMessage = new StringBuilder().append(body.getElementsByTagName("retmessage").item(0).getTextContent()).toString();

            // A non-zero retcode shows the server's message in a toast, and an empty postType
            // shows a prompt to add categories; neither case touches the grid.
            if ("0".equals(retCode)) {
                Log.v("logcat", "retmessage=" + retMessage);
                
                String postTypeList = new StringBuilder().append((body.getElementsByTagName("postType").item(0).getTextContent())).toString();
                if(TextUtils.isEmpty(postTypeList)){
                    Toast.makeText(context, "暂无位置分类，请添加",
                            Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        JSONArray typeArray = new JSONArray(postTypeList);
                        ArrayList types = new ArrayList();
                        // Entries are kept only if their type code is among this post's codes:
                        // with codes "2", entries of type "1" and "2" leave only the type "2"
                        // entry.
                        List typesList = Arrays.asList(contentTypes);
                        for(int i = 0; i < typeArray.length(); i++){
                            // Each entry has its own try, so one malformed entry is skipped while
                            // the others are still kept.
                            try {
                            JSONObject json = typeArray.getJSONObject(i);
                            LocationDetail pending = new LocationDetail();
                            pending.setAvatar(json.getString("type"));
                            pending.setPhone(json.getString("mobile"));
                            pending.setOwnerId(json.getString("creator"));
                            String content = json.getString("content"); 
                            JSONObject item = new JSONObject(content);
                            // isNull is true when "name" is missing or JSON null; such entries use
                            // title, media and text, and the rest use name, mediaId and
                            // description.
                            if(item.isNull("name")){
                                pending.setName(item.getString("title"));
                                pending.setAddress(item.getString("media")); 
                                pending.setDescription(item.getString("text"));
                                if(typesList.contains(json.getString("type"))) {
                                    types.add(pending);
                                }
                            } else{
                                pending.setName(item.getString("name"));
                                pending.setAddress(item.getString("mediaId"));
                                pending.setDescription(item.getString("description"));
                                if(typesList.contains(json.getString("type"))) {
                                    types.add(pending);
                                }
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setTaskTypes(types);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }                               
            } else {
                Toast.makeText(context, "获取分类失败--" + retMessage,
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
  
    /**
     * Saves under the bare file name and runs SendMediaMessageTask on a new thread; it does not
     * check whether the file is already present.
     */
    public void startDownload(String mediaUrl, String saveMediaName) {
    	
    	SendMediaMessageTask task = new SendMediaMessageTask(this, mediaUrl, attachmentFileName(saveMediaName));
    	new Thread(task).start();
    }

    /**
     * Keeps only the last path segment, so "docs/plan.pdf" becomes "plan.pdf" and a bare name
     * comes back unchanged; null stays null.
     */
    private static String attachmentFileName(String mediaName) {
        if (mediaName == null) {
            return null;
        }
        return new File(mediaName).getName();
    }

	/**
	 * Every item's URL becomes the large-image URL and position selects the first page shown;
	 * downloading is turned off in the viewer.
	 */
	public void  openPhotoViewer(List data, int position) {		
		ArrayList pictureList = new ArrayList();
		for(int i = 0; i < data.size(); i++){
			PicModel model = new PicModel();
			model.setPic_url_B(((TaskDataMedia) data.get(i)).getUrl());
			pictureList.add(model);
		}
		Intent detailIntent = new Intent(activity, PhotoActivity.class);
		detailIntent.putExtra("piclist", pictureList);
		detailIntent.putExtra("can_download", false);
		detailIntent.putExtra("bottom_layout", 1); 						
		detailIntent.putExtra("CurrentItem", position);
		activity.startActivity(detailIntent);
	}
	
	/**
	 * data (TaskDataMedia) and list (MediaItem) are parallel lists: index i in one describes the
	 * same attachment as index i in the other, and count is the tapped index. A URL of "-1" marks
	 * an item that exists only locally, so its MediaItem path is used in place of a server URL.
	 */
	public void openAttachment(List data, List list, int count, int position) {
		ArrayList pictureList = new ArrayList();
		MediaItem m = (MediaItem) list.get(count);
		String url, saveMediaName;
		switch (m.getType()) {
		case 1:
			ArrayList pictures = new ArrayList();
			
			// pictureIndex is the tapped item's rank among photos only: with types [1, 3, 1] and
			// count 2, pictures holds two entries and pictureIndex is 1.
			int pictureIndex = 0;
			for (int i = 0; i < list.size(); i++) {
				PicModel model = new PicModel();
				if (((MediaItem) list.get(i)).getType() == 1) {
					if(((TaskDataMedia) data.get(i)).getUrl().equals("-1")){
						model.setPic_url_B(((MediaItem) list.get(i)).getPath());
						model.setPic_url_S(((MediaItem) list.get(i)).getPath());
					} else{
						model.setPic_url_B(((TaskDataMedia) data.get(i)).getUrl());
					}			
					pictures.add(model);
				}
				// 计算当前图片在list的位置
				if (count == i) {
					pictureIndex = pictures.size() - 1;
				}
			}
					
			Intent detailIntent = new Intent(context, PhotoActivity.class);
			detailIntent.putExtra("piclist", pictures);
			detailIntent.putExtra("can_download", false);
			detailIntent.putExtra("bottom_layout", 1); 						
			detailIntent.putExtra("CurrentItem", pictureIndex);
			startActivity(detailIntent);			
			break;
			
		// A remote voice is played from the attachment folder when it is already there; otherwise
		// it is downloaded with media type 4 and the list position passed through.
		case 3:
			if(((TaskDataMedia) data.get(count)).getUrl().equals("-1")){
			
				FileUtil.openFile(new File(m.getPath()), context);			
			}else{
				url = ((TaskDataMedia) data.get(count)).getUrl();
				saveMediaName = attachmentFileName(((TaskDataMedia) data.get(count)).getName());
				String filePath = new StringBuilder(AppConfig.attachmentDir).append("/").append(saveMediaName).toString();
				File file = new File(filePath);
				if(!file.exists()){
					downloadFile(url, saveMediaName, 4, position);
				}else{
					// Stops any clip already playing before switching the data source, so only one
					// clip plays at a time.
					audioPlayer.stop();
					audioPlayer.setDataSource(filePath);
    	            audioPlayer.playWithCallback(new PlaybackListener(this, position), context);
				}
			}
			break;
			
		// Any other remote type is handed to startDownload on every tap, without first checking
		// for a saved copy.
		default:
			if(((TaskDataMedia) data.get(count)).getUrl().equals("-1")){
				FileUtil.openFile(new File(m.getPath()), context);			
			}else{
				url = ((TaskDataMedia) data.get(count)).getUrl();
				saveMediaName = attachmentFileName(((TaskDataMedia) data.get(count)).getName());
				
				startDownload(url, saveMediaName);
			}
			break;
		}
		
	}
	
/**
 * Builds the same kind of URL as the media parsing in parsePostDetail; mediaType must be an
 * integer string.
 */
public String getDownloadUrl(String mediaType, String mediaId) {
		int type = Integer.parseInt(mediaType);
		String tempUrl = PersonPostsHandle.getDownUrlIp(serverAddress, userMobile, imsi, deviceId, userKey,
				type, "1417143704255", mediaId);
		return tempUrl;

	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				if (data.getStringExtra("discuss").equals("成功")) {
					TaskData taskData = new TaskData();
					taskData.setName(data.getStringExtra("username"));
					taskData.setText(data.getStringExtra("conternt"));
					taskData.setCreateAt("刚刚");
					taskData.setMedia(data.getStringExtra("file_list"));
					comments.add(taskData);
					commentAdapter.addItemFirst(taskData);
				}
				break;
			default:
				break;
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Nothing loaded (a failed or unreadable reply): the bars have no post to act on.
        if (posts.isEmpty())
            return;
        // Opens the comment editor for this post and its type codes; its result returns through
        // onActivityResult under request code 5.
        if(v == discussBottomLayout){
            Intent intent = new Intent(this, AddPositionActivity.class);
            intent.putExtra("SHOW_TITLE", false);
            intent.putExtra("FINISH_TYPE", 2);
            intent.putExtra("postId", ((TaskData)posts.get(0)).getPostId());
            intent.putExtra("contentType", ((TaskData)posts.get(0)).getType()); 
            
            this.startActivityForResult(intent, 5);
        }
        // 位置
        if(v == locationLayout) {
            String locationStr =  ((TaskData)posts.get(0)).getLocation();
            // Each "||" becomes "&" before splitting: "Park||31.2||121.4" gives "Park", "31.2",
            // "121.4" and sends latlng "31.2&121.4". Fewer than three parts, or a blank
            // coordinate, opens the map with no extras.
            String[] locationStrList = locationStr.replace("||", "&").split("&");
            Intent mapIntent = new Intent(activity, BaiduMapActivity.class);
            if(locationStrList.length < 3){
        		startActivity(mapIntent);
            } else if(locationStrList[1] == null || locationStrList[2] == null || locationStrList[1].equals("") || locationStrList[2].equals("")){
        		startActivity(mapIntent);
            } else {
	            Bundle bundle = new Bundle();
	            bundle.putString("latlng", new StringBuilder(locationStrList[1]).append("&").append(locationStrList[2]).toString()); 
	            mapIntent.putExtras(bundle);
	        	startActivity(mapIntent);
            }
        }
        // 个人名片
        if(v == personalCardLayout) {
            Intent personalCardIntent = new Intent(activity, DetailDynamicActivity.class);
            personalCardIntent.putExtra("postId", ((TaskData)posts.get(0)).getPostId());;
            startActivity(personalCardIntent);
        }
        // 全部分类
        if(v == actionBarTypeLayout){
        	// location is the value from the launching intent, not the post's parsed location, and
        	// the filtered type list travels with it.
        	Intent assetCardIntent = new Intent(activity, AssetCardDetailActivity.class);
            assetCardIntent.putExtra("location", location);
            assetCardIntent.putExtra("postId", postId);
            assetCardIntent.putExtra("creater", ((TaskData)posts.get(0)).getName()); 
            assetCardIntent.putExtra("mobile", ((TaskData)posts.get(0)).getMobile());
            assetCardIntent.putExtra("title", ((TaskData)posts.get(0)).getTitle());
            assetCardIntent.putExtra("Tasktype_list", taskTypes);
            startActivity(assetCardIntent);
        }
     // 语音
		if (v == attachVoiceView) {		
			String url = ((TaskDataMedia) voices.get(0)).getUrl();
			String saveMediaName = attachmentFileName(((TaskDataMedia) voices.get(0)).getName());
			String filePath = new StringBuilder(AppConfig.attachmentDir).append("/").append(saveMediaName)
					.toString();
			File file = new File(filePath);
			if (!file.exists()) {
				// Downloads the clip with media type 3 and position 0 when it is missing, and
				// otherwise plays it, stopping any clip already playing first.
				downloadFile(url, saveMediaName, 3, 0);
			} else {
				audioPlayer.stop();
				audioPlayer.setDataSource(filePath);
				audioPlayer.playWithCallback(new VoicePlayListener(this), context);
			}
		}		
		// 点赞
		if (v == likeBottomLayout) {
		    // Both branches send the same addAssetPraise request, and a result containing the
		    // success word counts as accepted; the local flag, count and liker list change only in
		    // that case.
		    if(((TaskData) posts.get(0)).isPraised()){
		        String likeResult = noticeHelper.addAssetPraise(context,((TaskData)posts.get(0)).getPostId());
		        if(likeResult.contains("成功")){
			        ((TaskData) posts.get(0)).setPraised(false);
			        praiseCount --;
			        ((TaskData) posts.get(0)).setTotalPraise(String.valueOf(praiseCount));
				    
				    // Removes every liker whose mobile matches this user's; the i-- keeps the
				    // index on the element that shifts into the removed slot, so [X, me, me] loses
				    // both matches.
				    for(int i = 0; i < praises.size(); i++){
				        if(((PraiseData)praises.get(i)).getMobile().equals(userMobile)){
							praises.remove(i);
							i--;
				        }
				    }
					bindPostData();	    
			        noticeHelper.showToast(context, "取消成功。");
			        sendPraiseBroadcast(postId, false);
		        } else{
		            noticeHelper.showToast(context, "取消失败。");
		        }		        				        		        
		    } else{
                String likeResult = noticeHelper.addAssetPraise(context, ((TaskData)posts.get(0)).getPostId());
                if(likeResult.contains("成功")){
                    ((TaskData) posts.get(0)).setPraised(true);
                    praiseCount ++;
                    ((TaskData) posts.get(0)).setTotalPraise(String.valueOf(praiseCount));

                    // The local liker entry carries only this user's mobile and name, which is
                    // enough for the names line.
                    PraiseData bean = new PraiseData();
					bean.setMobile(userMobile);
					bean.setName(userName);
					praises.add(bean);
                    bindPostData();
                    noticeHelper.showToast(context, "点赞成功。");
					sendPraiseBroadcast(postId, true);    
                } else{
                    noticeHelper.showToast(context, "点赞失败。");
                }                
            }
		}
		// 更多点赞人
		if (v == likeNameLayout) {
			
			// The likers go to the next screen as a parcelable list extra.
			Intent likeIntent = new Intent(activity, PraiseListActivity.class);
			likeIntent.putParcelableArrayListExtra("praiseData", praises);
			startActivity(likeIntent);
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail);       
        registerPostReceiver();
        audioPlayer = new AudioPlayer();    
        activity = this;
        context = this;
        initActionBar();
        Intent intent = getIntent();
        postId = intent.getStringExtra("postId");       
        location = intent.getStringExtra("location");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	    userName=AppConfig.getUserName(context);
        userKey=AppConfig.getToken(context);
		userMobile=AppConfig.getPhone(context);
		imsi = AppConfig.getImsi(context);
		deviceId = AppConfig.getImei(context);

		// Falls back to the device's subscriber id when the stored value is empty; reading it
		// through TelephonyManager needs the phone-state permission.
		if (TextUtils.isEmpty(imsi))
			imsi = tm.getSubscriberId();

        posts = new LinkedList();
        photos = new LinkedList();
        voices = new LinkedList();
        comments = new LinkedList();
        pendingList = new LinkedList();
        tempList = new LinkedList();
        praises = new ArrayList();
        initViews();
        loadCachedDetail();
        loadInitialData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(taskReceiver);
        super.onDestroy();
    }

}
