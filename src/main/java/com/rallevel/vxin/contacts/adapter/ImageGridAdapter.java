/*
 * A grid adapter over the caller's list of HashMap items: the "item_image" string is loaded
 * through xUtils BitmapUtils and the "item_text" value is shown as the label. Through
 * GridDragCallback, highlightItem hides one cell and moveItem reorders the list in place. The list
 * is the caller's own, so those moves change it directly.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter implements GridDragCallback {

	private LayoutInflater inflater;
	private List items;

	private BitmapUtils imageLoader;
	/**
	 * -1 means no cell is hidden.
	 */
	private int selectedPosition = -1;
	private BitmapDisplayConfig displayConfig;

	public ImageGridAdapter(Context context, List items) {

		this.items = items;
		this.inflater = LayoutInflater.from(context);

		imageLoader = ImageUtils.getBitmapUtils(context);
		imageLoader.configDefaultLoadingImage(R.drawable.photo_filter_image_empty);
		imageLoader
				.configDefaultLoadFailedImage(R.drawable.photo_filter_image_empty);
		// Images are decoded as RGB_565 and capped at the screen size.
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	@Override
	public void highlightItem(int position) {

		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public void moveItem(int start, int end) {

		// Shifts each element between start and end one step toward start, then puts the start
		// element at end. For [A,B,C,D] with start 0 and end 2 the swaps give [B,C,A,D]. No
		// refresh happens here; a later notifyDataSetChanged, for example through highlightItem,
		// shows the new order.
		HashMap temp = (HashMap) items.get(start);
		if (start < end) {
			for (int i = start; i < end; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else if (start > end) {
			for (int i = start; i > end; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		items.set(end, temp);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {

		return items.get(i);
	}

	@Override
	public long getItemId(int id) {

		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new view is inflated on each call, so a cell hidden earlier
		// never carries its invisibility into another position.
		convertView = inflater.inflate(R.layout.grid_item, null);

		int w = parent.getWidth();
		// A square cell side from integer division: a parent width of 600 gives 600/3 - 600/50 =
		// 200 - 12 = 188.
		int h = w / 3 - w / 50;

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(h, h);
		convertView.setLayoutParams(params);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
		TextView text = (TextView) convertView.findViewById(R.id.item_text);

		imageLoader.display(image,
				(String)((HashMap)items.get(position)).get("item_image"),
				 displayConfig);
		text.setText((CharSequence)((HashMap)items.get(position)).get("item_text"));

		// The highlighted position is drawn invisible, leaving a gap in the grid.
		if (position == selectedPosition) {
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
