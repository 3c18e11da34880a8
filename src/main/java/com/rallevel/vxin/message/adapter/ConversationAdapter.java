/*
 * Binds chat message models to rows of a list. getView inflates one row layout that holds a sent
 * bubble, a received bubble and a centred notice. It shows only the section that matches the
 * message type, then inside it only the sub-view for the message category, filled from the content
 * string and the local media path. When the local media is missing, downloadMedia is started
 * instead, each time with a new MsgController. Click listeners and callbacks are built with a
 * reference back to this adapter. Voice playback shares playingView, playingPosition and
 * audioPlayer across playVoice and stopPlaying, and refresh re-sorts the shared message list
 * before redrawing.
 */
package com.rallevel.vxin.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.message.ui.ChatFragment;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.message.utils.TextureVideoView;
import com.rallevel.vxin.message.utils.VideoScaleType;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ContactUtils;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.DisplayUtils;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.RoundedImageView.RoundedImageView;
import com.callarix.message.api.MsgController;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
	/**
	 * Simple name of the runtime class, so a subclass reports its own name.
	 */
	final String className = getClass().getSimpleName();
	/**
	 * Context used for inflating rows, reading screen width and strings, loading config values and
	 * creating the media controller.
	 */
	protected Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept as given and replaced by refresh; getCount, getItem and getView all read messages, not
	 * this list.
	 */
	private List items;
	/**
	 * Package-private, so helper classes in this package that hold the adapter can read or set it.
	 */
	boolean pendingPlay = false;
	/**
	 * Configured once in the constructor; the bitmaps drawn in getView are decoded through
	 * HeadImageLoader instead.
	 */
	private BitmapUtils bitmapUtils;

	/**
	 * Replaced by a new controller on every downloadMedia call, so it only ever refers to the most
	 * recent download.
	 */
	private MsgController msgController;
	/**
	 * Built with a reference to this adapter so it can act on it.
	 */
	private Handler handler = new RefreshHandler(this);

	/**
	 * The backing list, held by reference to the caller's list. A row position is an index into
	 * it, and refresh sorts it in place, so the caller sees the new order too.
	 */
	ArrayList messages;
	/**
	 * One player shared by all rows, so starting a new voice message reuses it.
	 */
	private AudioPlayer audioPlayer = new AudioPlayer();
	/**
	 * Indicator view of the voice message last started; null until playVoice first runs.
	 */
	private ImageView playingView;
	private int playingPosition;

	/**
	 * The token, IMSI, IMEI and phone are read once here and stay fixed for the adapter's
	 * lifetime.
	 */
	private String userKey;
	private String imsi;
	private String imei;
	String myPhone;
	/**
	 * Screen that owns the list; passed in and kept for the helper classes.
	 */
	ChatFragment callback;
	MsgDbDao dbDao;
	String sessionId;
	/**
	 * 1 marks a group chat and 0 a single chat; it decides how a received message's sender name is
	 * looked up.
	 */
	int chatType;
	/**
	 * Contacts are collected once at construction and never refreshed, so a contact added later is
	 * not seen by the isInList check in getView.
	 */
	private List contacts;

	/**
	 * 初始化为消息会话界面Adapter
	 */
	public ConversationAdapter(Activity activity, ArrayList messages, List items, ChatFragment callback,
			String sessionId, int chatType) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. The maximum size is
		// capped at the screen size, and one drawable serves as both the loading and the failed
		// placeholder.
		this.bitmapUtils = ImageUtils.getBitmapUtils(activity);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(activity));
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.sends_pictures_no);
		bitmapUtils.configDefaultLoadingImage(R.drawable.sends_pictures_no);
		this.activity = activity;
		this.callback = callback;
		this.dbDao = MsgDbDao.getInstance();
		this.items = items;
		this.sessionId = sessionId;
		this.chatType = chatType;
		this.messages = messages;
		inflater = LayoutInflater.from(activity);

		this.userKey = AppConfig.getToken(activity);
		this.imsi = AppConfig.getImsi(activity);
		this.imei = AppConfig.getImei(activity);
		this.myPhone = AppConfig.getPhone(activity);

		// Snapshot used to flag each received sender as known or not.
		contacts = ContactUtils.collectContacts(activity);

	}

	/**
	 * Makes the view respond to both taps and long presses; the position argument is not read.
	 */
	private void enableClick(View v, int position) {
		v.setClickable(true);
		v.setLongClickable(true);
	}

	/**
	 * Slides the view horizontally from 0 to 43dp over 1000 ms and back, because REVERSE mode
	 * plays every other repeat backwards. With Integer.MAX_VALUE repeats it keeps going until
	 * stopAnimation clears it, and fill-after holds the last frame between runs.
	 */
	void startVoiceAnimation(ImageView playView) {
		playView.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, DimenUtils.dpToPx(43), 0, 0);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(Integer.MAX_VALUE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setFillAfter(true);
		translateAnimation.setFillEnabled(true);
		playView.startAnimation(translateAnimation);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view rather than an exception.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Not null-safe; the list view only asks for positions below getCount.
		return messages.get(position);
	}
	/**
	 * Starts a download for one message through a new controller. The callback is built with this
	 * adapter and the given progress bar, and every call in getView passes null for it.
	 */
	final void downloadMedia(final MessageModel message,String sessionId,final ProgressBar pb) {
		msgController = new MsgController(activity);
		msgController.downloadMedia(message, sessionId, new DownloadProgressCallback(this,pb));
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when refresh re-sorts the list.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Classic view-holder pattern: the lookups run once per inflated row, and a recycled row
		// reuses the holder stored in its tag.
		MessageViewHolder viewHolder;
		final MessageModel msgModel = (MessageModel) messages.get(position);
		if (convertView == null) {
			viewHolder = new MessageViewHolder(this);
			// Inflating with a null parent drops the layout params of the XML root; the lint
			// warning about this is suppressed above.
			convertView = inflater.inflate(R.layout.adapter_msg_conversation_list_item, null);
			// ======发送======
			viewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.msg_conversation_send_layout);
			// ======接收===
			viewHolder.recLayout = (RelativeLayout) convertView.findViewById(R.id.msg_conversation_rec_layout);

			viewHolder.locationText = (TextView) convertView.findViewById(R.id.msg_conversation_send_time);

			viewHolder.titleText = (TextView) convertView.findViewById(R.id.msg_conversation_rec_time);
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_conversation_item_rec_head);
			// ======发送.文本======
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.msg_conversation_item_send_body_txt);
			// ======发送.图片
			viewHolder.picView = (RoundedImageView) convertView.findViewById(R.id.msg_conversation_item_send_body_pic);
			// ======发送.文件
			viewHolder.fileLayout = (LinearLayout) convertView.findViewById(R.id.msg_conversation_item_send_file);
			viewHolder.fileNameText = (TextView) convertView.findViewById(R.id.msg_send_file_name);
			viewHolder.fileSizeText = (TextView) convertView.findViewById(R.id.msg_send_file_size);
			// 发送图标
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.msg_send_file_pic);
			// 发送进度
			viewHolder.uploadProgress = (ProgressBar) convertView.findViewById(R.id.msg_send_progress);
			// 发送文本：语音
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.msg_conversation_item_send_voice);
			viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_send_voice_play_pic);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.msg_send_voice_time);
			viewHolder.readIcon = (ImageView) convertView.findViewById(R.id.msg_send_voice_band);

			// 发送文本：地图
			viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.msg_conversation_item_send_map_layout);
			viewHolder.avatarImage = (RoundedImageView) convertView.findViewById(R.id.msg_conversation_item_send_map_pic);
			viewHolder.hintText = (TextView) convertView.findViewById(R.id.msg_conversation_item_send_map_address);
			// 发送文本：视频
			viewHolder.previewLayout = (FrameLayout) convertView
					.findViewById(R.id.msg_conversation_item_send_video_layout);
			viewHolder.textureVideo = (TextureVideoView) convertView
					.findViewById(R.id.msg_conversation_item_send_surfaceview);
			// ======接收.文本======
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.msg_conversation_item_rec_body_txt);
			// ======接收.图片
			viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.msg_conversation_item_rec_body_pic);
			// ======发送--控制====
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.msg_conversation_item_send_status_txt);
			viewHolder.detailText = (TextView) convertView.findViewById(R.id.msg_conversation_item_send_type_txt);

			viewHolder.leftText = (TextView) convertView.findViewById(R.id.msg_conversation_rec_day);
			viewHolder.rightText = (TextView) convertView.findViewById(R.id.msg_conversation_rec_name);

			// 接收文件
			viewHolder.textLayout = (LinearLayout) convertView.findViewById(R.id.msg_conversation_item_rec_file);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.msg_rec_file_name);
			viewHolder.bubbleIcon = (ImageView) convertView.findViewById(R.id.msg_rec_file_pic);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.msg_rec_file_size);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.msg_rec_file_status);
			viewHolder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.msg_rec_progress);
			// 接收语音
			viewHolder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.msg_conversation_item_rec_voice);
			viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.msg_rec_voice_play_pic);
			viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.msg_conversation_item_rec_voice_progress);
			viewHolder.durationText = (TextView) convertView.findViewById(R.id.msg_rec_voice_time);
			viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.msg_rec_voice_band);
			// 接收地图
			viewHolder.imageLayout = (FrameLayout) convertView.findViewById(R.id.msg_conversation_item_rec_map_layout);
			viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.msg_conversation_item_rec_map_pic);
			viewHolder.sizeText = (TextView) convertView.findViewById(R.id.msg_conversation_item_rec_map_address);
			// 接收视频
			viewHolder.videoLayout = (FrameLayout) convertView
					.findViewById(R.id.msg_conversation_item_rec_video_layout);
			viewHolder.videoView = (TextureVideoView) convertView
					.findViewById(R.id.msg_conversation_item_rec_surfaceview);
			// 中间信息
			viewHolder.bottomText = (TextView) convertView.findViewById(R.id.msg_conversation_notice);
			viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.msg_conversation_item_send_failed_img);

			// Storing the holder lets a recycled convertView skip every findViewById above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		// Runs for every row type before the try block, so even sent and notice rows carry the
		// sender id on the avatar.
		viewHolder.avatar.setTag(msgModel.getWho());
		// All type-specific binding runs inside this try. If one step throws, for example on
		// malformed content, the sent and received bubbles are hidden. The
		// date header after the catch still runs.
		try {
			// Reset on each bind, because a recycled row may still show the failed-send arrow or
			// hidden status texts from another message.
			viewHolder.arrowIcon.setVisibility(View.GONE);
			viewHolder.addressText.setVisibility(View.VISIBLE);
			viewHolder.locationText.setVisibility(View.VISIBLE);
			int type = msgModel.getMsgType();
			// Clock time for the bubble, for example 14:05; the date header further down is
			// derived separately.
			String day = StringUtils2.formatTime(msgModel.getTime(), "HH:mm");
			// 2: sent, 1: received, 3: notice
			if (type == 2) {
				// A sent message with null content gets no bubble, though its category branch
				// still runs below.
				if (msgModel.getContent() == null) {
					viewHolder.bottomLayout.setVisibility(View.GONE);
				} else {
					viewHolder.bottomLayout.setVisibility(View.VISIBLE);
				}
				viewHolder.bottomText.setVisibility(View.GONE);
				viewHolder.recLayout.setVisibility(View.GONE);
				String mediaFile = null;
				// category: 0 text, 1 picture, 3 voice, 4 video, 5 file, 6 map
				switch (msgModel.getCategory()) {
				case 0:
					// Only text bubbles turn off clicking on the whole sent layout; the other
					// categories attach listeners to their own sub-views.
					viewHolder.bottomLayout.setClickable(false);
					viewHolder.subtitleText.setVisibility(View.VISIBLE);
					viewHolder.subtitleText.setText(msgModel.getContent());
					viewHolder.frameLayout.setVisibility(View.GONE);
					viewHolder.picView.setVisibility(View.GONE);
					viewHolder.contentLayout.setVisibility(View.GONE);
					viewHolder.fileLayout.setVisibility(View.GONE);
					viewHolder.previewLayout.setVisibility(View.GONE);
					break;
				case 1:
					// Picture path; the tag records which file this view was bound to.
					mediaFile = msgModel.getMediaResource();
					viewHolder.picView.setVisibility(View.VISIBLE);
					viewHolder.contentLayout.setVisibility(View.GONE);
					viewHolder.subtitleText.setVisibility(View.GONE);
					viewHolder.fileLayout.setVisibility(View.GONE);
					viewHolder.frameLayout.setVisibility(View.GONE);
					viewHolder.previewLayout.setVisibility(View.GONE);
					viewHolder.picView.setTag(mediaFile);

					// With no path or no file on disk, a download is started and no bitmap is set
					// on this bind. When the file exists it is decoded directly on the UI thread.
					if (TextUtils.isEmpty(mediaFile)) {
						downloadMedia(msgModel, sessionId, null);
					} else {
						if (!new File(mediaFile).exists()) {
							downloadMedia(msgModel, sessionId, null);
						} else {
							Bitmap mbitmap = HeadImageLoader.decodeBitmap(mediaFile);
							viewHolder.picView.setImageBitmap(mbitmap);
							viewHolder.picView.setScaleType(ScaleType.CENTER_CROP);
							viewHolder.picView.setCornerRadius(8.0f);
						}
					}
					// The listener is attached whether or not the picture is present yet.
					viewHolder.picView.setOnClickListener(new ImageClickListener(this, msgModel));
					enableClick(viewHolder.picView, position);
					break;
				case 3:
					viewHolder.contentLayout.setVisibility(View.VISIBLE);
					viewHolder.picView.setVisibility(View.GONE);
					viewHolder.subtitleText.setVisibility(View.GONE);
					viewHolder.fileLayout.setVisibility(View.GONE);
					viewHolder.frameLayout.setVisibility(View.GONE);
					viewHolder.previewLayout.setVisibility(View.GONE);
					enableClick(viewHolder.contentLayout, position);
					// The content is shown as the length text with a closing quote mark appended,
					// so content 5 shows as 5”.
					viewHolder.statusText.setText(msgModel.getContent() + "”");
					viewHolder.statusIcon.setTag(msgModel.getMediaResource());

					// The listener receives the holder so it can reach the voice views of this
					// row.
					viewHolder.contentLayout.setOnClickListener(new MediaClickListener(this, msgModel, viewHolder));
					break;
				case 4:
					viewHolder.previewLayout.setVisibility(View.VISIBLE);
					viewHolder.contentLayout.setVisibility(View.GONE);
					viewHolder.picView.setVisibility(View.GONE);
					viewHolder.subtitleText.setVisibility(View.GONE);
					viewHolder.fileLayout.setVisibility(View.GONE);
					viewHolder.frameLayout.setVisibility(View.GONE);

					// The video plays only when a local file exists. It is sized to half the
					// screen width by a third of it, so a 1080 px wide screen gives 540 by 360,
					// and play() starts it as soon as the row binds.
					if (msgModel.getCategory() == 4
							&& !TextUtils.isEmpty(msgModel.getMediaResource())
							&& new File(msgModel.getMediaResource()).exists()) {
						final TextureVideoView videoView = viewHolder.textureVideo;
						ViewGroup.LayoutParams linearParams = videoView.getLayoutParams();
						linearParams.width = DisplayUtils.getScreenWidth(activity) / 2;
						linearParams.height = DisplayUtils.getScreenWidth(activity) / 3;
						videoView.setLayoutParams(linearParams);
						videoView.setScaleType(VideoScaleType.CENTER_CROP);
						videoView.setDataSource(msgModel.getMediaResource());
						videoView.play();
						enableClick(videoView, position);
						videoView.setOnClickListener(new VideoPlayClickListener(this, viewHolder, msgModel));
					} else {
						// No local video yet, so a download is started and the preview stays empty
						// on this bind.
						downloadMedia(msgModel, sessionId, null);
					}
					break;
				case 5:
					viewHolder.fileLayout.setVisibility(View.VISIBLE);
					enableClick(viewHolder.fileLayout, position);
					viewHolder.picView.setVisibility(View.GONE);
					viewHolder.subtitleText.setVisibility(View.GONE);
					viewHolder.contentLayout.setVisibility(View.GONE);
					viewHolder.frameLayout.setVisibility(View.GONE);
					viewHolder.previewLayout.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(msgModel.getContent())) {
						// File content has the form name|size|type. The pipe is escaped because
						// split takes a regex. fileInfo[2] must parse as an int. Only 1 to 4 pick an
						// icon, and any other value leaves the icon already on the view. A missing
						// size reads as empty and a missing type picks no icon; a non-numeric type
						// throws into the outer catch.
						String[] fileInfo = msgModel.getContent().split("\\|");
						// Logs the raw file content at info level on every bind.
						Log.i("Vinice", msgModel.getContent());
						switch (fileInfo.length > 2 ? Integer.valueOf(fileInfo[2]) : 0) {// ++fileType
						case 1:
							viewHolder.selectIcon.setImageResource(R.drawable.fileselector_word);
							break;
						case 2:
							viewHolder.selectIcon.setImageResource(R.drawable.fileselector_ppt);
							break;
						case 3:
							viewHolder.selectIcon.setImageResource(R.drawable.fileselector_excel);
							break;
						case 4:
							viewHolder.selectIcon.setImageResource(R.drawable.fileselector_txt);
							break;
						}
						// Missing parts degrade gracefully: "report.doc" alone shows that name
						// with an empty size and picks no icon.
						viewHolder.fileSizeText.setText(fileInfo.length > 1 ? fileInfo[1] : "");
						viewHolder.fileNameText.setText(fileInfo[0]);
					} else {
						// Empty content gets placeholder name and size texts and the directory
						// icon.
						viewHolder.fileNameText.setText("未知文件?");
						viewHolder.fileSizeText.setText("未知大小");
						viewHolder.selectIcon.setImageResource(R.drawable.fileselector_dir);
					}
					viewHolder.fileLayout.setOnClickListener(new FileClickListener2(this, msgModel));
					break;
				case 6:
					// Map snapshot path; the tag records which file this view was bound to.
					String locationImg = msgModel.getMediaResource();
					viewHolder.frameLayout.setVisibility(View.VISIBLE);
					viewHolder.picView.setVisibility(View.GONE);
					viewHolder.fileLayout.setVisibility(View.GONE);
					viewHolder.subtitleText.setVisibility(View.GONE);
					viewHolder.contentLayout.setVisibility(View.GONE);
					viewHolder.previewLayout.setVisibility(View.GONE);
					viewHolder.avatarImage.setTag(locationImg);
					// Screen width drives both the snapshot size and the address label width.
					int imageWidthc = DisplayUtils.getScreenWidth(activity);
					if (TextUtils.isEmpty(locationImg)) {
						downloadMedia(msgModel, sessionId, null);
					} else {
						if (!new File(locationImg).exists()) {
							downloadMedia(msgModel, sessionId, null);
						} else {
							// The snapshot is half the screen wide and a quarter tall, so a 1080
							// px screen gives 540 by 270.
							ViewGroup.LayoutParams linearParams = viewHolder.avatarImage.getLayoutParams();
							linearParams.width = imageWidthc / 2;
							linearParams.height = imageWidthc / 2 / 2 ;
							viewHolder.avatarImage.setLayoutParams(linearParams);
							viewHolder.avatarImage.setScaleType(ScaleType.CENTER_CROP);
							viewHolder.avatarImage.setCornerRadius(8.0f);
							Bitmap mbitmap = HeadImageLoader.decodeBitmap(locationImg);
							viewHolder.avatarImage.setImageBitmap(mbitmap);
						}
					}

					// The content is split on "_" and the second part is shown as the address.
					// Null content or content with no underscore throws here into the catch, which
					// hides both bubbles, and an empty second part leaves the previous text on the
					// view.
					String tag = msgModel.getContent();
					String[] tagf = tag.split("_");
					viewHolder.hintText.setWidth(imageWidthc / 2);
					if (!TextUtils.isEmpty(tagf[1])) {
						viewHolder.hintText.setText(tagf[1]);
					}
					enableClick(viewHolder.frameLayout, position);
					// The click listener receives the already split parts of the content.
					viewHolder.frameLayout.setOnClickListener(new MapClickListener2(this, msgModel, tagf));
					break;
				default:
					break;
				}
				// Set for every category, but hidden again below when the send failed.
				viewHolder.locationText.setText(day);
				int status = msgModel.getMsgStatus();

				// -1: failed, 0: sending, 1: sent, 2: received, 3: read
				if (status == -1) {
					viewHolder.uploadProgress.setProgress(0);
					viewHolder.uploadProgress.setVisibility(View.GONE);
					viewHolder.arrowIcon.setVisibility(View.VISIBLE);
					viewHolder.addressText.setVisibility(View.GONE);
					viewHolder.locationText.setVisibility(View.GONE);
					viewHolder.addressText.setText(activity.getString(R.string.msg_status_not_send));
					viewHolder.arrowIcon.setOnClickListener(new ResendClickListener(this, msgModel));
				} else if (status == 0) {
					// While sending, the bar shows the model's own progress value.
					viewHolder.uploadProgress.setProgress(msgModel.getProgress());
					viewHolder.uploadProgress.setVisibility(View.VISIBLE);
					viewHolder.addressText.setText(activity.getString(R.string.msg_status_send_ing));
				} else if (status == 1) {
					// The three delivered states each fill the bar to 100, hide it and differ only
					// in the status string. A status outside -1 to 3 leaves the bar and the texts
					// as the recycled row had them.
					viewHolder.uploadProgress.setProgress(100);
					viewHolder.uploadProgress.setVisibility(View.GONE);
					viewHolder.addressText.setText(activity.getString(R.string.msg_status_send_success));
				} else if (status == 2) {
					viewHolder.uploadProgress.setProgress(100);
					viewHolder.uploadProgress.setVisibility(View.GONE);
					viewHolder.addressText.setText(activity.getString(R.string.msg_status_send_receive));
				} else if (status == 3) {
					viewHolder.uploadProgress.setProgress(100);
					viewHolder.uploadProgress.setVisibility(View.GONE);
					viewHolder.addressText.setText(activity.getString(R.string.msg_status_had_read));
				}
			} else if (type == 1) {
				CallRecord contact = null;
				String phone = null;
				// chatType 1: group chat, 0: single chat
				if (chatType == 1) {
					// In a group chat the sender is looked up among the group's contacts. The
					// found record's location is used as the display name, falling back to the raw
					// sender id.
					contact = ContactGroupManager.getInstance().getContactById(activity, sessionId, msgModel.getWho());
					if (contact != null) {
						phone = contact.getLocation();
					} else {
						phone = msgModel.getWho();
					}
				} else if (chatType == 0) {
					// In a single chat the name comes from the message database and may be null.
					// For any other chatType phone stays null.
					phone = dbDao.getNameForNumber(msgModel.getWho());
				}

				if (contact == null) {
					contact = new CallRecord();
					if (phone != null) {
						contact.setLocation(phone);
					} else {
						contact.setLocation(msgModel.getWho());
					}
					contact.setRemark(msgModel.getWho());
				}
				// The call type is set from whether the remark appears in the contacts snapshot;
				// for a group record, the remark is whatever that record already holds.
				contact.setCallType(ContactUtils.isInList(contacts, contact.getRemark()));
				viewHolder.bottomText.setVisibility(View.GONE);
				viewHolder.bottomLayout.setVisibility(View.GONE);
				// Null content hides the received bubble, but the contains call a few lines down
				// then throws into the catch, which hides it anyway.
				if (msgModel.getContent() == null) {
					viewHolder.recLayout.setVisibility(View.GONE);
				} else {
					viewHolder.recLayout.setVisibility(View.VISIBLE);
				}
				String mediaFile = null;
				// The sender name falls back to the raw sender id when no name was found.
				if (phone == null) {
					viewHolder.rightText.setText(msgModel.getWho());
				} else {
					viewHolder.rightText.setText(phone);
				}
				String textContent = msgModel.getContent();
				// Content with a space before the mobile label has every space turned into a line
				// break, so "Name 手机：123" shows on two lines. Only the text category uses this
				// converted string.
				if (textContent.contains(" 手机：")) {
					textContent = textContent.replace(" ", "\r\n");
				}
				// Logs the category of every received row at debug level.
				Log.d("Vinice", "Category = " + msgModel.getCategory());
				switch (msgModel.getCategory()) {
				case 0:
					viewHolder.nickname.setVisibility(View.VISIBLE);
					viewHolder.nickname.setText(textContent);
					viewHolder.thumbnail.setVisibility(View.GONE);
					viewHolder.textLayout.setVisibility(View.GONE);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.stateIcon.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					break;
				case 1:
					mediaFile = msgModel.getMediaResource();
					// The picture's path tag is set only once the file exists, unlike the sent
					// branch, which tags it before the check.
					viewHolder.thumbnail.setVisibility(View.VISIBLE);
					enableClick(viewHolder.thumbnail, position);
					viewHolder.nickname.setVisibility(View.GONE);
					viewHolder.textLayout.setVisibility(View.GONE);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.stateIcon.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					if (TextUtils.isEmpty(mediaFile)) {
						downloadMedia(msgModel, sessionId, null);
					} else {
						if (!new File(mediaFile).exists()) {
							downloadMedia(msgModel, sessionId, null);
						} else {
							viewHolder.thumbnail.setTag(mediaFile);
							Bitmap mbitmap = HeadImageLoader.decodeBitmap(mediaFile);
							viewHolder.thumbnail.setImageBitmap(mbitmap);
							viewHolder.thumbnail.setScaleType(ScaleType.CENTER_CROP);
							viewHolder.thumbnail.setCornerRadius(8.0f);
						}
					}
					// The listener is attached whether or not the picture is present yet.
					viewHolder.thumbnail.setOnClickListener(new PicClickListener(this, msgModel));
					enableClick(viewHolder.thumbnail, position);
					break;
				case 3:
					viewHolder.voiceLayout.setVisibility(View.VISIBLE);
					enableClick(viewHolder.voiceLayout, position);
					viewHolder.thumbnail.setVisibility(View.GONE);
					viewHolder.nickname.setVisibility(View.GONE);
					viewHolder.textLayout.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					// Same length text as the sent voice bubble, for example 5”.
					viewHolder.durationText.setText(msgModel.getContent() + "”");
					// A read type of 0 shows the extra state icon; any other value hides it.
					if (msgModel.getVoiceReadType() == 0) {
						viewHolder.stateIcon.setVisibility(View.VISIBLE);
					} else {
						viewHolder.stateIcon.setVisibility(View.GONE);
					}
					// The listener receives the holder so it can reach this row's voice views.
					viewHolder.voiceLayout.setOnClickListener(new VoiceClickListener(this, msgModel, viewHolder));
					break;
				case 4:
					viewHolder.videoLayout.setVisibility(View.VISIBLE);
					enableClick(viewHolder.videoLayout, position);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.thumbnail.setVisibility(View.GONE);
					viewHolder.nickname.setVisibility(View.GONE);
					viewHolder.textLayout.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.stateIcon.setVisibility(View.GONE);
					// Same sizing and auto-play as the sent video. The click goes to a different
					// listener class, VideoClickListener.
					if (msgModel.getCategory() == 4
							&& !TextUtils.isEmpty(msgModel.getMediaResource())
							&& new File(msgModel.getMediaResource()).exists()) {
						final TextureVideoView videoView = viewHolder.videoView;
						ViewGroup.LayoutParams linearParams = videoView.getLayoutParams();
						linearParams.width = DisplayUtils.getScreenWidth(activity) / 2;
						linearParams.height = DisplayUtils.getScreenWidth(activity) / 3;
						videoView.setLayoutParams(linearParams);
						videoView.setScaleType(VideoScaleType.CENTER_CROP);
						videoView.setDataSource(msgModel.getMediaResource());
						videoView.play();
						enableClick(videoView, position);
						videoView.setOnClickListener(new VideoClickListener(this,viewHolder ,msgModel));
					}else{
						// No local video yet, so a download is started instead.
						downloadMedia(msgModel, sessionId, null);
					}
					break;
				case 5:
					viewHolder.textLayout.setVisibility(View.VISIBLE);
					enableClick(viewHolder.textLayout, position);
					viewHolder.thumbnail.setVisibility(View.GONE);
					viewHolder.nickname.setVisibility(View.GONE);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.imageLayout.setVisibility(View.GONE);
					viewHolder.stateIcon.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					// Same name|size|type parsing as the sent file, including the exception on a
					// non-numeric type.
					if (!TextUtils.isEmpty(msgModel.getContent())) { // 文件名称|size|type
						String[] fileInfo = msgModel.getContent().split("\\|");

						switch (fileInfo.length > 2 ? Integer.valueOf(fileInfo[2]) : 0) {// ++fileType
						case 1:
							viewHolder.bubbleIcon.setImageResource(R.drawable.fileselector_word);
							break;
						case 2:
							viewHolder.bubbleIcon.setImageResource(R.drawable.fileselector_ppt);
							break;
						case 3:
							viewHolder.bubbleIcon.setImageResource(R.drawable.fileselector_excel);
							break;
						case 4:
							viewHolder.bubbleIcon.setImageResource(R.drawable.fileselector_txt);
							break;
						}

						viewHolder.dateText.setText(fileInfo.length > 1 ? fileInfo[1] : "");
						viewHolder.contentText.setText(fileInfo[0]);
						// The label reports downloaded only when the media file exists on disk.
						// The progress bar is hidden in both cases.
						if (!TextUtils.isEmpty(msgModel.getMediaResource())
								&& new File(msgModel.getMediaResource()).exists()) {
							viewHolder.downloadProgress.setProgress(100);
							viewHolder.downloadProgress.setMax(100);
							viewHolder.timeText.setText("已下载");
							viewHolder.downloadProgress.setVisibility(View.GONE);
						} else {
							viewHolder.timeText.setText("未下载");
							viewHolder.downloadProgress.setMax(100);
							viewHolder.downloadProgress.setProgress(0);
							viewHolder.downloadProgress.setVisibility(View.GONE);
						}
					} else {
						viewHolder.contentText.setText("未知文件?");
						viewHolder.dateText.setText("未知大小");
						viewHolder.bubbleIcon.setImageResource(R.drawable.fileselector_dir);
						// Without content, the label depends only on whether a path is set, not on
						// whether the file exists.
						if (TextUtils.isEmpty(msgModel.getMediaResource())) {
							viewHolder.timeText.setText("未下载");
							viewHolder.downloadProgress.setVisibility(View.GONE);
						} else {
							viewHolder.timeText.setText("已下载");
							viewHolder.downloadProgress.setVisibility(View.GONE);
						}
					}
					viewHolder.textLayout.setClickable(true);
					enableClick(viewHolder.textLayout, position);
					// The listener receives the holder, so it can reach this row's status text and
					// progress bar.
					viewHolder.textLayout.setOnClickListener(new FileClickListener(this, msgModel, viewHolder));
					break;
				case 6:
					// Unlike the sent map, the content is parsed only once the snapshot file
					// exists, so a missing file skips the address label entirely.
					String imagePath = msgModel.getMediaResource();
					viewHolder.imageLayout.setVisibility(View.VISIBLE);
					enableClick(viewHolder.imageLayout, position);
					viewHolder.thumbnail.setVisibility(View.GONE);
					viewHolder.nickname.setVisibility(View.GONE);
					viewHolder.textLayout.setVisibility(View.GONE);
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.stateIcon.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
					if (TextUtils.isEmpty(imagePath)) {
						downloadMedia(msgModel, sessionId, null);
					} else {
						if (!new File(imagePath).exists()) {
							downloadMedia(msgModel, sessionId, null);
						} else {
							// Half the screen wide and a quarter tall, so a 1080 px screen gives
							// 540 by 270. As in the sent branch, content without "_" throws into
							// the catch.
							int imageWidthc = DisplayUtils.getScreenWidth(activity);
							String tag = msgModel.getContent();
							String[] tagf = tag.split("_");

							viewHolder.imageView.setTag(imagePath);
							ViewGroup.LayoutParams linearParams = viewHolder.imageView.getLayoutParams();
							linearParams.width = imageWidthc / 2;
							linearParams.height = imageWidthc / 2 / 2;
							viewHolder.imageView.setLayoutParams(linearParams);
							viewHolder.imageView.setScaleType(ScaleType.CENTER_CROP);
							viewHolder.imageView.setCornerRadius(8.0f);
							Bitmap mbitmap = HeadImageLoader.decodeBitmap(imagePath);
							viewHolder.imageView.setImageBitmap(mbitmap);

							viewHolder.sizeText.setWidth(imageWidthc / 2);
							if (!TextUtils.isEmpty(tagf[1])) {
								viewHolder.sizeText.setText(tagf[1]);
							}
						}
					}

					// The listener is attached whether or not the snapshot is present yet.
					viewHolder.imageLayout.setOnClickListener(new MapClickListener(this, msgModel));
					break;
				default:
					break;
				}
				// A new card loader runs for the avatar on every bind of a received row.
				new PersonalCardLoader(activity, viewHolder.avatar, null, msgModel.getWho()).loadCard();
				viewHolder.titleText.setText(day);
				viewHolder.avatar.setOnClickListener(new CardClickListener(this, contact));
			}// 中间
			else if (type == 3) {
				// Notice rows show only the centred text, and only when the content is non-null.
				viewHolder.bottomLayout.setVisibility(View.GONE);
				viewHolder.recLayout.setVisibility(View.GONE);
				if (msgModel.getContent() == null) {
					viewHolder.bottomText.setVisibility(View.GONE);
				} else {
					viewHolder.bottomText.setVisibility(View.VISIBLE);
					viewHolder.bottomText.setText(msgModel.getContent());
				}
			} else {
				// Any other type shows nothing but the date header below.
				viewHolder.bottomLayout.setVisibility(View.GONE);
				viewHolder.recLayout.setVisibility(View.GONE);
				viewHolder.bottomText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Only the two bubbles are hidden; the notice text keeps whatever visibility it was
			// given before the failing step.
			e.printStackTrace();
			viewHolder.bottomLayout.setVisibility(View.GONE);
			viewHolder.recLayout.setVisibility(View.GONE);
		}
		// The day label is computed once and cached on the model as "MM月dd日". It carries no year,
		// so the year is compared separately below.
		if (msgModel.getDay() == null) {
			msgModel.setDay(StringUtils2.formatTime(msgModel.getTime(), "MM月dd日"));
		}
		// The first row always shows its date header.
		if (position == 0) {
			viewHolder.leftText.setVisibility(View.VISIBLE);
			viewHolder.leftText.setText(msgModel.getDay());
		} else {
			// The previous message may never have been bound, for example when scrolling upwards,
			// so its day label is computed here if it is still missing.
			MessageModel lastModel = (MessageModel) messages.get(position - 1);

			if (lastModel.getDay() == null) {
				lastModel.setDay(StringUtils2.formatTime(lastModel.getTime(), "MM月dd日"));
			}
			// The header is hidden only when both the day label and the year match the previous
			// row. The same month and day in different years still show a header.
			if (lastModel.getDay().equals(msgModel.getDay())
					&& StringUtils2.formatTime(lastModel.getTime(), "yyyy")
							.equals(StringUtils2.formatTime(msgModel.getTime(), "yyyy"))) {
				viewHolder.leftText.setVisibility(View.GONE);
			} else {
				viewHolder.leftText.setVisibility(View.VISIBLE);
				viewHolder.leftText.setText(msgModel.getDay());
			}
		}
		return convertView;
	}

	// 播放语音
	final void playVoice(final String contentPath, ImageView playView, String chatterAccount, int pos) {

		// Logs each play request at info level.
		Log.i("Vinice", "play");
		// Clears the indicator of the message played before, but only if it is a different view;
		// the player itself gets the new path without an explicit stop.
		if (playingView != null && playingView != playView) {
			stopAnimation(playingView);
		}
		// Records which view and row are now playing, so stopPlaying and later calls can find
		// them.
		playingView = playView;
		playingPosition = pos;
		audioPlayer.setDataSource(contentPath);
		// The callback is built with the adapter, the indicator view and the sender account.
		audioPlayer.playWithCallback(new VoicePlayCallback(this, playView, chatterAccount), activity);

	}

	final void stopAnimation(ImageView playView) {
		// Clearing the animation ends the endless slide from startVoiceAnimation; INVISIBLE hides
		// the bar but keeps its space in the layout.
		playView.clearAnimation();
		playView.setVisibility(View.INVISIBLE);
	}

	public void stopPlaying() {
		try {
			// The animation is cleared first, so a null playingView throws before audioPlayer.stop
			// and the player is not stopped on that call.
			stopAnimation(playingView);
			audioPlayer.stop();
		} catch (Exception e) {
			// playingView is null until something has been played
		}
	}

	public void refresh(List items) {
		// The new list is stored, but the rows are still drawn from messages.
		this.items = items;
		// Logs the size of messages, not of the new items list, at error level.
		Log.e("Vinice", "items.size()1:" + messages.size());
		// Sorts the shared message list in place with a comparator built with this adapter, then
		// redraws, so positions and date headers are worked out again in the new order.
		Collections.sort(messages, new MessageTimeComparator(this));
		notifyDataSetChanged();
	}

}
