/*
 * Binds one group's MessageModel list into a grid of square picture cells, each a third of the
 * screen wide. Each bind reuses or inflates a cell and shows checkboxes only while
 * MessagePicActivity's static edit mode is on. It then loads the thumbnail asynchronously through
 * an xUtils BitmapUtils with a PicLoadCallback and attaches a PicItemClickListener. That listener
 * and PicPreviewTask read this adapter's items, activity, number, type and DAO fields directly.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallevel.vxin.message.ui.MessagePicActivity;
import com.rallevel.vxin.utils.DisplayUtils;
import com.rallevel.vxin.utils.ImageUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();

	public Activity activity;

	public int itemSize;

	/**
	 * Elements must be MessageModel, because getView and PicPreviewTask both cast them.
	 */
	public List items;
	String officeNumber;
	MsgDbDao msgDao;

	private BitmapUtils imageLoader;
	private Handler handler;
	int type;

	/**
	 * The loader is configured once here. RGB_565 uses 2 bytes per pixel instead of 4, decodes are
	 * capped at the screen size, and one drawable stands in both while loading and after a
	 * failure.
	 */
	public PicGridAdapter(Activity activity, List list, Handler handler, String number, int type) {
		this.activity = activity;
		this.items = list;
		this.handler = handler;
		this.officeNumber = number;
		this.type = type;
		imageLoader = ImageUtils.getBitmapUtils(this.activity);
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		imageLoader.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this.activity));
		imageLoader.configDefaultLoadFailedImage(com.clock.scf.xin.R.drawable.sends_pictures_no);
		imageLoader.configDefaultLoadingImage(com.clock.scf.xin.R.drawable.sends_pictures_no);
		// Integer division: a 1080-pixel-wide screen gives 360-pixel cells, and so does a
		// 1081-pixel one.
		itemSize = DisplayUtils.getScreenWidth(activity) / 3;
		msgDao = MsgDbDao.getInstance();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MessageModel model = (MessageModel) items.get(position);
		PicGridHolder holder = null;
		// Square sizing is applied only when a cell is inflated; recycled cells keep it.
		if (convertView == null) {
			holder = new PicGridHolder();
			convertView = View.inflate(activity, com.clock.scf.xin.R.layout.picgriditem, null);
			holder.thumb = (ImageView) convertView.findViewById(com.clock.scf.xin.R.id.image);
			holder.checkBox = (ImageView) convertView.findViewById(com.clock.scf.xin.R.id.isselected);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
			params.height = itemSize;
			params.width = itemSize;
			holder.thumb.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (PicGridHolder) convertView.getTag();
		}

		// Reapplied on every bind because a recycled cell may still show another message's check
		// state.
		if (MessagePicActivity.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setImageResource(MessagePicActivity.selectedItems.contains(model)
					? com.clock.scf.xin.R.drawable.checkbox_checked : com.clock.scf.xin.R.drawable.checkbox);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		final String mediaResource = model.getMediaResource();
		// This per-request config caps the decode at the cell size rather than the screen-size
		// default set in the constructor.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		BitmapSize size = new BitmapSize();
		size.setHeight(itemSize);
		size.setWidth(itemSize);
		config.setBitmapMaxSize(size);
		imageLoader.display(holder.thumb, mediaResource, config, new PicLoadCallback(PicGridAdapter.this, model, holder));

		holder.thumb.setClickable(true);
		// Replaced on each bind so the listener holds this row's position and model, not those of
		// the cell's previous occupant.
		holder.thumb.setOnClickListener(new PicItemClickListener(PicGridAdapter.this, position, model, holder));
		return convertView;
	}
}
