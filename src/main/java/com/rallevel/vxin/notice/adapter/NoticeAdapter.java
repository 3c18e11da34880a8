/*
 * Renders TaskData posts into notice_item_new rows and wires each row's taps to three listener
 * classes that read this adapter's package-visible fields. Each instance serves one host,
 * AttachmentPlayer, TypeHotActivity or MyTaskActivity, and listType records which one. That way
 * getView and the listeners pick the same host for download URLs, detail screens and playback. On
 * each bind, getView parses the post's media JSON: type 3 entries go to a voice list, and the rest
 * go to a photo grid backed by a new AttachAdapter. Some TaskData fields are reused: getViewCount
 * as play state, isTop as liked, getTitle as like count.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.activity.MyTaskActivity;
import com.rallevel.vxin.notice.activity.TypeHotActivity;
import com.rallevel.vxin.notice.like.PraiseManager;
import com.rallevel.vxin.notice.view.AttachmentPlayer;
import com.rallevel.vxin.notice.view.MyGridView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared with the listeners, which read and change items by position. Constructors copy the
	 * given data, so appendItems never touches the caller's list.
	 */
	LinkedList items = new LinkedList();
	/** 0：AttachmentPlayer，1：TypeHotActivity，2：MyTaskActivity **/
	int listType = 0;
	private LayoutInflater inflater;
	/**
	 * Replaced on every bind, so this holds only the grid adapter of the most recently bound row.
	 */
	private AttachAdapter photoAdapter;
	TypeHotActivity typeHotActivity;
	/**
	 * Holds only the last animation started in getView.
	 */
	private AnimationDrawable voiceAnimation;
	MyTaskActivity taskActivity;
	AttachmentPlayer attachmentPlayer;
	private int screenWidth;
	PraiseManager likeManager;

	public NoticeAdapter(Context context, List data,
			TypeHotActivity typeHotActivity, int listType, int screenWidth) {
		this.context = context;
		items = new LinkedList(data);
		this.typeHotActivity = typeHotActivity;
		inflater = LayoutInflater.from(context);
		this.listType = listType;
		this.screenWidth = screenWidth;
		new AudioPlayer();
		likeManager = new PraiseManager();
	}

	public NoticeAdapter(Context context, List data,
			MyTaskActivity taskActivity, int listType, int screenWidth) {
		this.context = context;
		items = new LinkedList(data);
		this.taskActivity = taskActivity;
		inflater = LayoutInflater.from(context);
		this.listType = listType;
		this.screenWidth = screenWidth;
		new AudioPlayer();
		likeManager = new PraiseManager();
	}

	public NoticeAdapter(Context context, List data,
			AttachmentPlayer attachmentPlayer, int screenWidth) {
		this.context = context;
		items = new LinkedList(data);
		this.attachmentPlayer = attachmentPlayer;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		likeManager = new PraiseManager();
	}

	/***
	 * 更新指定位置item的状态并刷新列表
	 * 
	 * @param selectedPosition
	 * @param state
	 */
	public void updateItemState(int selectedPosition, int state) {
		((TaskData) items.get(selectedPosition)).setViewCount(state);
		// getView shows a static icon for state 0 and an animation for any other value.
		// AttachmentClickListener treats exactly 1 as playing.
		notifyDataSetChanged();
	}

	/**
	 * Adds the new posts after the existing ones and redraws the list.
	 */
	public void appendItems(List more) {
		items.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.notice_item_new, null);
			holder.personName = ((TextView) convertView
					.findViewById(R.id.task_person_name));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.taks_title));
			holder.contentView = ((TextView) convertView
					.findViewById(R.id.task_content));
			holder.commentCountView = ((TextView) convertView
					.findViewById(R.id.task_commentNum));
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.tasks_time));
			holder.attachmentLayout = ((LinearLayout) convertView
					.findViewById(R.id.ll_attchment));
			holder.attachmentCountView = ((TextView) convertView
					.findViewById(R.id.task_attachmentNum));
			holder.voiceIcon = ((ImageView) convertView
					.findViewById(R.id.attach_voice));

			holder.likeCountView = ((TextView) convertView
					.findViewById(R.id.task_likecount));
			holder.likeIcon = ((ImageView) convertView
					.findViewById(R.id.task_like));
			// 子项点击的区域
			holder.infoLayout = ((LinearLayout) convertView
					.findViewById(R.id.info_view));
			holder.photoGrid = ((MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head));
			holder.contentLayout = ((LinearLayout) convertView
					.findViewById(R.id.rl_content));
			holder.voiceDetailView = ((TextView) convertView
					.findViewById(R.id.voice_detail));
			holder.leaderVoiceIcon = ((ImageView) convertView
					.findViewById(R.id.task_leader_voice));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// attachmentCount starts at the array length and is decremented once per voice entry. For
		// example, three entries with one of type 3 give 2, shown as "共2张".
		if (items != null && items.size() != 0) {
			String personName = ((TaskData) items.get(position)).getName();
			String title = ((TaskData) items.get(position)).getPostTheme();
			String contentString = ((TaskData) items.get(position))
					.getPostContent();
			String commentCount = ((TaskData) items.get(position))
					.getTotalComment();
			String time = ((TaskData) items.get(position)).getCreateAt();
			String attachJson = ((TaskData) items.get(position)).getPostMedia();
			int playState = ((TaskData) items.get(position))
					.getViewCount();
			boolean liked = ((TaskData) items.get(position)).isTop();
			String likeCount = ((TaskData) items.get(position)).getTitle();
			List voiceList = new LinkedList();
			final List photoList = new LinkedList();
			int attachmentCount = 0;
			if (!TextUtils.isEmpty(attachJson)) {
				try {
					// A malformed string throws here, before the count is set, so the row shows no
					// attachments.
					JSONArray jsonArray = new JSONArray(attachJson);
					attachmentCount = jsonArray.length();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						TaskDataMedia media = new TaskDataMedia();
						media.setMediaName(jsonObject.optString("mName"));
						media.setMediaDetail(jsonObject.optString("mDetail"));
						media.setMediaType(jsonObject.optString("mType"));
						String mediaId = "";
						if (listType == 0) {
							// An mId of "-1" is stored as-is; any other id is turned into a
							// download URL by the current host from type and id.
							if (jsonObject.optString("mId").equals("-1")) {
								mediaId = "-1";
							} else {
								mediaId = attachmentPlayer
										.getDownloadUrl(jsonObject.optString("mType"),
												jsonObject.optString("mId"));
							}
						} else if (listType == 1) {
							if (jsonObject.optString("mId").equals("-1")) {
								mediaId = "-1";
							} else {
								mediaId = typeHotActivity.getDownloadUrl(
										jsonObject.optString("mType"),
										jsonObject.optString("mId"));
							}
						} else if (listType == 2) {
							if (jsonObject.optString("mId").equals("-1")) {
								mediaId = "-1";
							} else {
								mediaId = taskActivity.getDownloadUrl(
										jsonObject.optString("mType"),
										jsonObject.optString("mId"));
							}
						}
						media.setMediaId(mediaId);
						// parseInt throws NumberFormatException for a non-numeric mType. The
						// JSONException catch below does not handle it.
						int mediaType = Integer.parseInt(jsonObject
								.optString("mType"));
						// 类型3为语音，不计入图片数量
						if (mediaType == 3) {
							voiceList.add(media);
							attachmentCount--;
						} else {
							photoList.add(media);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			holder.personName.setText(personName);
			holder.titleView.setText(title);
			holder.contentView.setText(contentString);
			holder.commentCountView.setText(commentCount);
			holder.timeView.setText(time);
			holder.likeCountView.setText(likeCount);
			// Post types "1" and "4" show the leader voice icon.
			if (((TaskData) items.get(position)).getType().equals("1")
					|| ((TaskData) items.get(position)).getType().equals("4")) {
				holder.leaderVoiceIcon.setVisibility(View.VISIBLE);
			} else {
				holder.leaderVoiceIcon.setVisibility(View.GONE);
			}
			if (attachmentCount == 0) {
				holder.attachmentLayout.setVisibility(View.GONE);
			} else {
				holder.attachmentLayout.setVisibility(View.VISIBLE);
				holder.attachmentCountView.setText("共" + attachmentCount + "张");
			}
			if (voiceList.size() == 0) {
				holder.voiceIcon.setVisibility(View.GONE);
				holder.voiceDetailView.setVisibility(View.GONE);
			} else {
				holder.voiceIcon.setVisibility(View.VISIBLE);
				holder.voiceDetailView.setVisibility(View.VISIBLE);
				// State 0 shows the static blue icon and keeps it tappable. Any other state starts
				// the frame animation and disables the icon so it cannot be tapped again.
				if (playState == 0) {
					holder.voiceIcon
							.setImageResource(R.drawable.attach_voice_blue);
					holder.voiceIcon.setEnabled(true);
					holder.voiceIcon.clearAnimation();

				} else {
					holder.voiceIcon.setImageResource(R.anim.sound_play_anim);
					holder.voiceIcon.setEnabled(false);
					voiceAnimation = (AnimationDrawable) holder.voiceIcon
							.getDrawable();
					voiceAnimation.start();
				}
				// The duration comes from the first voice entry only, parsed as a float and
				// truncated, so "12.7" shows as 12″.
				String detail = ((TaskDataMedia) voiceList.get(0))
						.getMediaDetail();
				float f = Float.parseFloat(detail);
				int seconds = (int) f;
				holder.voiceDetailView.setText(seconds + "″");
			}
			// The content text shows only when it is non-empty and the post does not have both a
			// title and at least one photo.
			if (TextUtils.isEmpty(contentString)) {
				holder.contentLayout.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(title) && attachmentCount != 0) {
					holder.contentLayout.setVisibility(View.GONE);
				} else {
					holder.contentLayout.setVisibility(View.VISIBLE);
				}
			}
			if (liked) {
				holder.likeIcon.setImageResource(R.drawable.task_liked_blue);
			} else {
				holder.likeIcon.setImageResource(R.drawable.task_liked);
			}
			holder.photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			if (listType == 0) {
				photoAdapter = new AttachAdapter(context, attachmentPlayer,
						photoList);
			} else if (listType == 1) {
				photoAdapter = new AttachAdapter(context, typeHotActivity,
						photoList, 1);
			} else if (listType == 2) {
				photoAdapter = new AttachAdapter(context, taskActivity,
						photoList, 3);
			}
			holder.photoGrid.setAdapter(photoAdapter);
			ViewGroup.LayoutParams layoutParams = holder.photoGrid.getLayoutParams();
			// Each column is a third of the screen width minus 16dp, and the grid is as wide as
			// the number of photos times that. If 16dp is 48px on a 1080px screen, each column is
			// (1080-48)/3 = 344, so two photos give 688.
			int dpToPx = likeManager.dpToPx(context, 16.0F);
			layoutParams.width = (screenWidth - dpToPx) / 3 * photoList.size();
			holder.photoGrid.setLayoutParams(layoutParams);
			holder.photoGrid.setNumColumns(photoList.size());

			String postId = ((TaskData) items.get(position)).getPostId();
			// New listeners are made on every bind, so a recycled row always carries the current
			// row's post id, position and voice list.
			holder.infoLayout
					.setOnClickListener(new ItemClickListener(this, holder,
							postId, position));
			holder.voiceIcon.setOnClickListener(new AttachmentClickListener(
					this, voiceList, position));

		}

		// Set outside the guard so the like icon gets a listener on every bind.
		holder.likeIcon.setOnClickListener(new LikeClickListener(this,
				position));
		return convertView;
	}

}
