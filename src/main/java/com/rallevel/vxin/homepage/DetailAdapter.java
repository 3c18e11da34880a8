/*
 * Binds TaskData posts to comment_detail_item rows with author, time, text, avatar, an optional
 * voice clip and an image grid. Voice taps go through AdapterVoiceClickListener to downloadVoice,
 * whose AdapterDownloadCallback plays the saved file. Each row's playback look is taken from the
 * item's viewCount whenever rows are redrawn.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.persondynamic.view.MyGridView;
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

public class DetailAdapter extends BaseAdapter {

	/**
	 * This is the backing list. Unlike CommentAdapter, getItem here throws for any position
	 * outside it.
	 */
	private ArrayList items = new ArrayList();

	Context context;

	private LayoutInflater inflater;

	public BitmapUtils bitmapUtils;

	private AnimationDrawable voiceAnimation;

	private int screenWidth;

	/**
	 * AdapterDownloadCallback replaces this on every successful download.
	 */
	AudioPlayer voicePlayer;

	public DetailAdapter(Context context, int width) {
		super();
		this.context = context;
		screenWidth = width;
		inflater = LayoutInflater.from(context);
		bitmapUtils = ImageUtils.getBitmapUtils(context);

	}

	/**
	 * Saves under AppConfig.attachmentDir, creating the directory if needed. A name that resolves
	 * outside it stops the call with no download and no message. mediaId is used as the download
	 * address, and the row position travels with the callback.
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
		RequestCallBack callBack = new AdapterDownloadCallback(this, position);
		httpUtils.download(mediaId, path, true, false, callBack);
	}

	/**
	 * Accepts a path only if its canonical form starts with the directory's canonical path plus a
	 * separator, so "../x" is refused. Resolution errors are refused too.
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
	 * If items is null these methods do nothing; otherwise they change the list and notify.
	 * prependComments keeps the given order at the top.
	 */
	public void appendComments(ArrayList list) {
		if (items != null) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void prependComments(ArrayList list) {
		if (items != null) {
			items.addAll(0, list);
			notifyDataSetChanged();
		}
	}

	public void setComments(ArrayList list) {
		if (items != null) {
			items.clear();
			items.addAll(list);
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse the PostViewHolder stored in the tag. Each bound view below is set
		// on every bind, so an old row's state does not remain.
		PostViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_detail_item, null);
			holder = new PostViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.my_name_txt);
			holder.dateView = (TextView) convertView.findViewById(R.id.my_time_txt);
			holder.contentView = (TextView) convertView.findViewById(R.id.my_commont_txt);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.my_head_icon_iv);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.sound_iv);
			holder.countView = (TextView) convertView.findViewById(R.id.sound_time_tx);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.comment_item_gridview);
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}
		final TaskData comment = (TaskData) items.get(position);
		holder.titleView.setText(comment.getName());
		holder.dateView.setText(comment.getCreateAt());
		holder.contentView.setText(comment.getPostContent());

		String headIcon = comment.getMobile();
		holder.avatarView.setTag(headIcon);
		PersonalCardLoader cardLoader = new PersonalCardLoader(context, holder.avatarView, null, headIcon);
		cardLoader.loadCard();

		// Type "3" is the voice clip, and if there are several the last one wins. Other media go
		// to the grid. A null attachment list means neither is shown.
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
			holder.thumbView.setVisibility(View.VISIBLE);
			holder.countView.setVisibility(View.VISIBLE);
			// Shows mediaDetail plus two quotes, e.g. "12" displays as 12''.
			holder.countView.setText(voiceMedia.getMediaDetail() + "''");

			// A viewCount of 1 shows the playing animation with the icon disabled. Any other value
			// restores the idle icon and allows a tap.
			if (comment.getViewCount() == 1) {
				holder.thumbView.setImageResource(R.anim.sound_play_anim);
				holder.thumbView.setEnabled(false);
				voiceAnimation = (AnimationDrawable) holder.thumbView.getDrawable();
				voiceAnimation.start();
			} else {
				holder.thumbView.setEnabled(true);
				holder.thumbView.clearAnimation();
				holder.thumbView.setImageResource(R.drawable.attach_voice);
			}
			holder.thumbView.setOnClickListener(new AdapterVoiceClickListener(this, comment, position));
		} else {
			holder.thumbView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
		}
		if (imageAttaches == null || imageAttaches.size() == 0) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			holder.gridView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params;
			// Cells are a third of the screen after 60 px of gaps. For example, a 720 px screen
			// gives (720 − 60) / 3 = 220, and the grid is made 660 px wide whatever the number of
			// images.
			int itemWidth = (screenWidth - 20 * 3) / 3;
			holder.gridView.setVisibility(View.VISIBLE);
			params = holder.gridView.getLayoutParams();
			params.width = itemWidth * 3;

			holder.gridView.setLayoutParams(params);
			holder.gridView.setColumnWidth(itemWidth);
			// A fresh GridItemAdapter with square cells is set on every bind.
			GridItemAdapter gridItemAdapter = new GridItemAdapter(context, itemWidth, itemWidth);
			holder.gridView.setAdapter(gridItemAdapter);
			gridItemAdapter.replaceItems(imageAttaches);
		}

		return convertView;
	}
}
