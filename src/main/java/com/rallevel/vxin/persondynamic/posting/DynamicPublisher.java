/*
 * Drives one publish action chosen by actionType: a new post (0), a reply to a post (1), or a post
 * sent without a local record (-1). releaseDynamic first stores a pending TaskData through
 * DynamicStore and broadcasts it, for actionType 0 and 1. It then either submits straight away or
 * uploads the media items one at a time with MediaUploadTask. ReleaseResultHandler receives every
 * task result on innerHandler, advances mediaIndex, fills uploadedMedia, and calls submitPost or
 * submitComment once the last upload succeeds. Many fields are package-visible because that
 * handler reads and changes them directly.
 */
package com.rallevel.vxin.persondynamic.posting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.persondynamic.db.DynamicStore;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class that manages the posting of a dynamic.
 * 
 */
public class DynamicPublisher {

	/**
	 * The commentCount argument becomes actionType. innerHandler is created by field
	 * initialisation before this body runs, and Handler() binds to the current thread's Looper, so
	 * this object must be built on a thread that has one.
	 */
	public DynamicPublisher(Context context, String content, String title, int visibility, int groupId, String postLocation, String longitude, String latitude,
			List<MediaItem> mediaItems, Map extras, Handler callbackHandler, int callbackWhat, String userName, String uploadUrl, int commentCount, String postId) {
		this.context = context;
		this.content = content;
		this.title = title;
		this.visibility = visibility;
		this.groupId = groupId;
		this.location = postLocation;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mediaItems = mediaItems;
		this.callbackHandler = callbackHandler;
		this.callbackWhat = callbackWhat;
		this.userName = userName;
		this.extras = extras;
		this.uploadUrl = uploadUrl;
		this.actionType = commentCount;
		this.postId = postId;
		dataStore = DynamicStore.getInstance(context);
	}

	Context context;

	private String content;

	private String title;

	private int visibility;

	private String location;

	private String longitude;
	private String latitude;

	/**
	 * 媒体
	 */
	List<MediaItem> mediaItems = new ArrayList<MediaItem>();

	Handler callbackHandler;

	int callbackWhat;

	private int groupId = 0;

	private String userName = "";

	/**
	 * This status is written back to the pending local row when a send or upload fails; the
	 * handler reads it.
	 */
	static String pendingStatus = "0";

	/**
	 * These three codes must match the literal case labels 100, 101 and 103 in
	 * ReleaseResultHandler, which does not read these fields.
	 */
	private final int postWhat = 100;

	private final int commentWhat = 101;

	private final int uploadWhat = 103;
	/**
	 * Index into mediaItems of the item being uploaded. It starts at 0, and only the handler
	 * increments it.
	 */
	int mediaIndex = 0;

	private Handler innerHandler = new ReleaseResultHandler(this);

	Map extras;

	private String uploadUrl;

	/**
	 * 要回复，动态的postId ，
	 */
	private String postId;

	DynamicStore dataStore;

	/**
	 * Used as the sort order of every pending record stored locally.
	 */
	private static String defaultId = "-1";
	private static String defaultType = "1";

	/**
	 * 将发布数据保存到数据库，发布广播，改变发布状态
	 */
	public void releaseDynamic() {
		// A failure while building or storing the local record is only printed, and the send below
		// still runs.
		try {
			if (actionType == 0) {
				TaskData dt = new TaskData();
				// A negative millisecond timestamp serves as the temporary id, e.g. 5000 ms gives
				// "-5000". The handler later updates or deletes the row by this id.
				localPostId = String.valueOf(-System.currentTimeMillis());
				dt.setPostId(localPostId);
				dt.setPostTheme("");
				dt.setPostContent(content);
				dt.setPostMedia("");
				dt.setType(groupId + "");
				dt.setCreateAt(System.currentTimeMillis() + "");
				dt.setLocation("");
				dt.setName(AppConfig.getUserName(context));
				dt.setMobile(AppConfig.getPhone(context));
				dt.setTotalComment("0");
				dt.setMainWeb("");
				dt.setDistance("");
				dt.setHomeMedia("");
				dt.setSortOrder(defaultId);
				dt.setCommentCount(actionType);

				List<TaskDataMedia> tmpList = new ArrayList<TaskDataMedia>();
				for (MediaItem mu : mediaItems) {

					TaskDataMedia t = new TaskDataMedia();
					t.setUrl(mu.getUrl());
					t.setMediaDetail(mu.getMediaDetail());
					t.setMediaType(mu.getMediaType()+"");
					t.setMediaName(mu.getMediaName());
					tmpList.add(t);
				}
				dt.setExtras(extras);
				dt.setAttachments(tmpList);

				// 存储到数据库
				dataStore.insertPost(dt);
				AppLogger.logDebug("dataList.size()=" + dataStore.queryAllPosts().size());

				Bundle bundle = new Bundle();
				bundle.putSerializable("TASK_DATA_Extra", dt);
				// 发生广播
				sendBroadcast("com.dorvonor.dynamic_ACTION_DYNAMIC_RELEASE_ING", bundle);

			} else if (actionType == 1) {
				TaskData dt = new TaskData();
				// For a reply, postId holds the target post, and the temporary comment id goes
				// into description instead.
				dt.setPostId(postId);
				dt.setPostTheme("");
				dt.setPostContent(content);
				dt.setPostMedia("");
				dt.setType(groupId + "");
				dt.setCreateAt(System.currentTimeMillis() + "");
				dt.setLocation("");
				dt.setName(AppConfig.getUserName(context));
				dt.setMobile(AppConfig.getPhone(context));
				dt.setTotalComment("0");
				dt.setMainWeb("");
				dt.setDistance("");
				dt.setCommentCount(actionType);
				dt.setHomeMedia("");
				// Kept so the handler can update or delete this pending comment when the result
				// arrives.
				localCommentId = String.valueOf(-System.currentTimeMillis());
				dt.setDescription(localCommentId);
				dt.setSortOrder(defaultId);

				List<TaskDataMedia> tmpList = new ArrayList<TaskDataMedia>();

				for (MediaItem mu : mediaItems) {
					TaskDataMedia t = new TaskDataMedia();
					t.setUrl(mu.getUrl());
					t.setMediaDetail(mu.getMediaDetail());
					t.setMediaType(mu.getMediaType()+"");
					t.setMediaName(mu.getMediaName());
					tmpList.add(t);
				}
				dt.setExtras(extras);
				dt.setAttachments(tmpList);

				// 存储到数据库
				dataStore.insertPost(dt);
				// Counts the failed records under the target post, for the log only.
				AppLogger.logDebug("dataList.size()=" + dataStore.queryFailedPosts(postId).size());
				Bundle bundle = new Bundle();
				bundle.putSerializable("TASK_DATA_Extra", dt);
				// 发生广播
				sendBroadcast("com.dorvonor.COMMENT_ACTION_COMMENT_RELEASE_ING", bundle);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no media the text is sent now. Otherwise uploads start, and sending waits until the
		// handler sees the last upload succeed. Any other actionType sends nothing here.
		if (mediaItems == null || mediaItems.size() == 0) {
			if (actionType == 0 || actionType == -1) {
				submitPost();
			} else if (actionType == 1) {// 要回复
				submitComment();
			}
		} else {
			uploadNextMedia();
		}

	}

	final void uploadNextMedia() {

		// Precondition: mediaIndex is inside mediaItems. The handler only increments it while it
		// is below size - 1.
		MediaItem item = mediaItems.get(mediaIndex);

		MediaUploadTask uploadTask = new MediaUploadTask(context, item, uploadUrl, extras, uploadWhat, innerHandler);
		// All three task types run on ExecutorHolder's shared executor; the null is the Void
		// varargs.
		uploadTask.executeOnExecutor(ExecutorHolder.getExecutor(), null);
	}

	final void submitPost() {

		// groupId is passed as PublishPostTask's postType. uploadedMedia holds what the handler
		// gathered and is empty when no media was sent.
		PublishPostTask postTask = new PublishPostTask(context, content, title, visibility, groupId, location, longitude, latitude, uploadedMedia, innerHandler, postWhat,
				userName);
		postTask.executeOnExecutor(ExecutorHolder.getExecutor(), null);
	}

	final void submitComment() {
		// The reply result comes back on innerHandler with what 101.
		CommentTask commentTask = new CommentTask(context, content, postId, location, longitude, latitude, uploadedMedia, innerHandler, commentWhat, userName);
		commentTask.executeOnExecutor(ExecutorHolder.getExecutor(), null);
	}

	/**
	 * 发送广播更新发布界面状态
	 * 
	 * @param action
	 *            Action
	 * @param bundle
	 *            数据实体
	 */
	public void sendBroadcast(String action, Bundle bundle) {
		// Sent as an ordinary broadcast through the stored Context. Receivers tell pending,
		// success and failure apart only by the action string.
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * Values: 0 new post, 1 reply, -1 post without a local record. The handler branches on the
	 * same values.
	 */
	int actionType = 0;

	/**
	 * The handler fills this in upload order and clears it when an upload fails.
	 */
	ArrayList<MediaUpDetail> uploadedMedia = new ArrayList<MediaUpDetail>();

	/**
	 * Temporary ids set by releaseDynamic; they stay empty until it runs.
	 */
	String localPostId = "";
	String localCommentId = "";
}
