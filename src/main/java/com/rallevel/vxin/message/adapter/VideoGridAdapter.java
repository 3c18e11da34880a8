/*
 * Binds one group's MessageModel list into a grid of square video cells, each a third of the
 * screen wide. Unlike the picture grid, it decodes each thumbnail synchronously with
 * MediaMetadataRetriever on every bind, with no caching. The frame is set as the cell's
 * background. Checkboxes follow MessageVideoActivity's static edit mode, and taps go to a
 * VideoItemClickListener that reads this adapter's activity.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.ui.MessageVideoActivity;
import com.rallevel.vxin.utils.DisplayUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();

	public Activity activity;

	public int itemSize;

	public List items;
	private Handler handler;
	private String officeNumber;
	private   int type;
	private MsgDbDao msgDao;

	public VideoGridAdapter(Activity _context, List _list, Handler _handler,
			String number, int type) {
		activity = _context;
		items = _list;
		handler = _handler;
		officeNumber = number;
		this.type = type;
		msgDao = MsgDbDao.getInstance();
		itemSize = DisplayUtils.getScreenWidth(_context) / 3;
	}

	/**
	 * 获取视频缩略图
	 */
	public Bitmap createVideoThumbnail(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Runs even after a failed setDataSource, freeing the retriever; errors here are
				// only printed.
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageModel model = (MessageModel) items.get(position);
		VideoGridHolder holder = null;
		if (convertView == null) {
			holder = new VideoGridHolder();
			convertView = View.inflate(activity, R.layout.videolist_item, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.image);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.isselected);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.thumb.getLayoutParams();
			params.height = itemSize;
			params.width = itemSize;
			holder.thumb.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (VideoGridHolder) convertView.getTag();
		}

		// Reapplied on each bind because a recycled cell may still show another message's check
		// mark.
		if (MessageVideoActivity.isEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setImageResource(MessageVideoActivity.selectedItems.contains(model)
					? R.drawable.checkbox_checked : R.drawable.checkbox);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		final String mediaResource = model.getMediaResource();

		// A null frame still produces a drawable, so the cell shows no picture instead of failing.
		BitmapDrawable bd = new BitmapDrawable(activity.getResources(),createVideoThumbnail(mediaResource));
		holder.thumb.setBackgroundDrawable(bd);
		holder.thumb.setClickable(true);
		// Replaced on each bind so the listener holds this row's model.
		holder.thumb.setOnClickListener(new VideoItemClickListener(VideoGridAdapter.this, model, holder));
		return convertView;
	}

}
