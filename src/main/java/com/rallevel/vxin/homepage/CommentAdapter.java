/*
 * Binds a list of comment TaskData to comment_item rows, showing author, time, text, like and
 * delete controls, an optional voice clip and a strip of image attachments. Taps on those controls
 * go to LikeClickListener, DeleteClickListener and VoiceClickListener, which call back into this
 * adapter. Like and delete queue a PostActionTask on TaskExecutor, handing it this adapter's
 * handler. Voice taps go through downloadVoice and DownloadCallback2. Playback state lives in each
 * item's viewCount, which getView reads whenever the list is notified.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * This is the backing list of TaskData. The append, prepend and set methods change it, and
	 * CommentHandler removes deleted rows from it directly.
	 */
	ArrayList comments = new ArrayList();

	/**
	 * The handler is built in a field initialiser, so it binds to the Looper of the thread that
	 * constructs the adapter, and that thread must have one.
	 */
	Handler handler = new CommentHandler(this);

	Context context;

	private LayoutInflater inflater;

	public BitmapUtils bitmapUtils;

	private Bitmap defaultHeadBitmap;

	private Drawable likeIcon, likePressedIcon;

	private AnimationDrawable voiceAnimation;

	private int screenWidth;

	/**
	 * DownloadCallback2 replaces this on every successful download, so only the latest player is
	 * referenced.
	 */
	AudioPlayer voicePlayer;

	public CommentAdapter(Context context, int width) {
		super();
		this.context = context;
		screenWidth = width;
		inflater = LayoutInflater.from(context);
		bitmapUtils = ImageUtils.getBitmapUtils(context);

		defaultHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.comment_head_icon);
		likeIcon = context.getResources().getDrawable(R.drawable.task_like);
		likePressedIcon = context.getResources().getDrawable(R.drawable.task_like_press);
	}

	/**
	 * Saves the attachment under AppConfig.attachmentDir, creating the directory first. A name
	 * that resolves outside that directory makes the call return without downloading and without
	 * any message. mediaId is passed to HttpUtils as the download address, and the result goes to
	 * DownloadCallback2 with the row position.
	 */
	final void downloadVoice(final String mediaId, String name, final int position) {
		String fullPath = AppConfig.attachmentDir;
		File dir = new File(fullPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		HttpUtils httpUtils = new HttpUtils();
		String path = fullPath + "/" + name;
		if (!isInsideDir(dir, path)) {
			return;
		}
		RequestCallBack callBack = new DownloadCallback2(this, position);
		httpUtils.download(mediaId, path, true, false, callBack);
	}

	/**
	 * Compares canonical paths with a trailing separator added to the directory. For example, the
	 * name "../att2/x" resolves to a sibling directory and is refused. An IOException while
	 * resolving also counts as outside.
	 */
	private static boolean isInsideDir(File dir, String path) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends a broadcast that carries only the given action and extras. DetailReceiver reacts to
	 * the praise actions sent this way.
	 */
	public void sendActionBroadcast(String action, Bundle extras) {
		final Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}

	/**
	 * If comments is null the list is left alone; otherwise it is changed and the adapter is
	 * notified. The argument must not be null, because addAll would throw.
	 */
	public void appendComments(ArrayList list) {
		if (comments != null) {
			comments.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Puts the new items at the top in their given order, shifting the position of every existing
	 * row.
	 */
	public void prependComments(ArrayList list) {
		if (comments != null) {
			comments.addAll(0, list);
			notifyDataSetChanged();
		}
	}

	public void setComments(ArrayList list) {
		if (comments != null) {
			comments.clear();
			comments.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * A position at or past the end returns null instead of throwing. A negative position still
	 * throws from ArrayList.get.
	 */
	@Override
	public Object getItem(int position) {
		if (comments.size() > position) {
			return comments.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled. A fresh view gets a new holder stored as its tag, and a reused view
		// reads it back. Each bound view below is set on both branches, so nothing carries over
		// from the previous row.
		CommentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder = new CommentViewHolder(this);

			holder.nameText = (TextView) convertView.findViewById(R.id.my_name_txt);
			holder.timeText = (TextView) convertView.findViewById(R.id.my_time_txt);
			holder.contentText = (TextView) convertView.findViewById(R.id.my_commont_txt);
			holder.responseText = (TextView) convertView.findViewById(R.id.my_response);
			holder.deleteText = (TextView) convertView.findViewById(R.id.my_delete_txt);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.my_head_icon_iv);
			holder.likeButton = (Button) convertView.findViewById(R.id.like_sum_txt);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.sound_iv);
			holder.voiceTimeText = (TextView) convertView.findViewById(R.id.sound_time_tx);
			holder.attachCountText = (TextView) convertView.findViewById(R.id.attach_sum);
			holder.attachGrid = (GridView) convertView.findViewById(R.id.comment_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final TaskData comment = (TaskData) comments.get(position);
		holder.nameText.setText(comment.getName());
		// A negative postId marks a locally created comment. If such a comment also has sortOrder
		// "-1", the sending label is shown instead of its creation time. postId must parse as a
		// long.
		long taskId = Long.parseLong(comment.getPostId());
		if (taskId < 0) {
			String status = comment.getSortOrder();
			if (status.equals("-1")) {
				holder.timeText.setText("正在发送");
			} else {
				holder.timeText.setText(comment.getCreateAt());
			}
		} else {
			holder.timeText.setText(comment.getCreateAt());
		}
		if (comment.getPostContent() != null && comment.getPostContent().length() != 0) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(comment.getPostContent());
		} else {
			holder.contentText.setVisibility(View.GONE);
		}
		// isTop selects likeIcon, otherwise likePressedIcon. The button text is the comment's
		// title.
		if (comment.isTop()) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(likePressedIcon, null, null, null);
		}
		holder.likeButton.setText(comment.getTitle());
		// A new listener is attached on every bind, so it carries this bind's position and
		// comment.
		holder.likeButton.setOnClickListener(new LikeClickListener(this, position, comment));

		if (comment.isSelected()) {
			holder.likeButton.setEnabled(false);
		} else {
			holder.likeButton.setEnabled(true);
		}
		holder.responseText.setText(comment.getTotalComment());

		// Delete is offered only when the comment's mobile equals the phone number from AppConfig.
		// A null mobile hides it.
		if (comment.getMobile() != null && comment.getMobile().equals(AppConfig.getPhone(this.context))) {
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setOnClickListener(new DeleteClickListener(this, position, comment));
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}

		// Splits the attachments. Type "3" is the voice clip, and if there are several the last
		// one wins. Everything else goes to the image strip. A null list leaves both empty.
		List<TaskDataMedia> list = comment.getAttachments();
		List<TaskDataMedia> imageAttaches = new ArrayList<TaskDataMedia>();
		TaskDataMedia voiceMedia = null;
		if (list != null) {
			for (TaskDataMedia media : list) {
				if (media.getMediaType().equals("3")) {
					voiceMedia = media;
				} else {
					imageAttaches.add(media);
				}
			}
		}
		if (voiceMedia != null) {
			holder.voiceIcon.setVisibility(View.VISIBLE);
			holder.voiceTimeText.setVisibility(View.VISIBLE);
			// Shows mediaDetail plus two quotes, so "12" displays as 12''.
			holder.voiceTimeText.setText(voiceMedia.getMediaDetail() + "''");

			// A viewCount of 1 means the clip is playing, so the running animation is shown and
			// the icon is disabled. Any other value shows the idle icon and enables it. The play
			// listener sets this value and then notifies the adapter.
			if (comment.getViewCount() == 1) {
				holder.voiceIcon.setImageResource(R.anim.sound_play_anim);
				holder.voiceIcon.setEnabled(false);
				voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
				voiceAnimation.start();
			} else {
				holder.voiceIcon.setEnabled(true);
				holder.voiceIcon.clearAnimation();
				holder.voiceIcon.setImageResource(R.drawable.attach_voice);
			}
			holder.voiceIcon.setOnClickListener(new VoiceClickListener(this, comment, position));
		} else {
			holder.voiceIcon.setVisibility(View.GONE);
			holder.voiceTimeText.setVisibility(View.GONE);
		}
		// With no images, the container two levels above the grid is hidden, not only the grid
		// itself.
		if (imageAttaches == null || imageAttaches.size() == 0) {
			((View) holder.attachGrid.getParent().getParent()).setVisibility(View.GONE);
			holder.attachCountText.setVisibility(View.GONE);
		} else {
			((View) holder.attachGrid.getParent().getParent()).setVisibility(View.VISIBLE);
			holder.attachCountText.setVisibility(View.VISIBLE);
			holder.attachCountText.setText("共" + imageAttaches.size() + "张");
			ViewGroup.LayoutParams params = holder.attachGrid.getLayoutParams();
			// Each cell is a third of the screen after 48 px of gaps. For example, a 720 px screen
			// gives (720 − 48) / 3 = 224, so two images make a 448 px grid with two columns.
			int width = (screenWidth - 16 * 3) / 3;
			params.width = imageAttaches.size() * width;
			holder.attachGrid.setLayoutParams(params);
			holder.attachGrid.setNumColumns(imageAttaches.size());
			holder.attachGrid.setColumnWidth(width);
			// A new GridItemAdapter with square cells of that width is built on every bind.
			GridItemAdapter gridItemAdapter = new GridItemAdapter(context, width, width);
			holder.attachGrid.setAdapter(gridItemAdapter);
			gridItemAdapter.replaceItems(imageAttaches);
		}
		holder.headIcon.setTag(comment.getMobile());

		// The head icon is tagged with the row's mobile before PersonalCardLoader starts for it.
		PersonalCardLoader cardLoader = new PersonalCardLoader(context, holder.headIcon, null, comment.getMobile());
		cardLoader.loadCard();

		return convertView;
	}

}
