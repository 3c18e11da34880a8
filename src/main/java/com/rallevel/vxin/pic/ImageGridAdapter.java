package com.rallevel.vxin.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.rallevel.vxin.utils.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The picture grid of ShowImageActivity. Position 0 is the camera tile, the others are
 * ImageItems. map holds the pictures the caller passed in, then the paths picked in this screen,
 * in the order picked; selectTotal counts them. Reaching the limit sends message 0 to the
 * handler (the "limit reached" toast).
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private LinkedList dataList;
	private final BitmapUtils bitmapUtils;
	private final BitmapDisplayConfig displayConfig;
	public int selectTotal = 0;
	public List map = new ArrayList();

	public ImageGridAdapter(Context context, LinkedList dataList, Handler handler, Object tag) {
		this.context = context;
		this.dataList = dataList;
		this.handler = handler;
		bitmapUtils = ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Shows another folder's pictures; the picks made so far stay. */
	public void notifyDataSetChangedItemClick(LinkedList list) {
		dataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Picks or unpicks the picture at position, within max pictures in all. In the single-pick mode
	 * (Radio) the tap chooses it: to the crop when Cut_pic is set, else answered under "pic_path".
	 */
	public void Iv_click(int position, int max) {
		String path = ((ImageItem) dataList.get(position)).imagePath;
		ShowImageActivity host = ShowImageActivity.showimage_activity;
		if (host.Radio && host.Cut_pic) {
			Choose_PicUtil.startPhotoZoom(host, path, host.isSetBg);
			return;
		} else if (host.Radio) {
			host.setResult(Activity.RESULT_OK, new Intent().putExtra("pic_path", path));
			host.finish();
			return;
		}
		if (map.contains(path)) {
			map.remove(path);
			selectTotal--;
		} else if (selectTotal >= max) {
			handler.sendEmptyMessage(0);
			return;
		} else {
			map.add(path);
			selectTotal++;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		int side = DensityUtil.getwidth(context) / 3;
		if (cell == null) {
			cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(side, side));
			TextView mark = new TextView(context);
			mark.setTextColor(Color.WHITE);
			mark.setGravity(Gravity.CENTER);
			cell.addView(mark, new FrameLayout.LayoutParams(side, side));
		}
		ImageView image = (ImageView) cell.getChildAt(0);
		TextView mark = (TextView) cell.getChildAt(1);
		String path = ((ImageItem) dataList.get(position)).imagePath;
		if (position == 0) {
			image.setImageDrawable(null);
			image.setBackgroundColor(Color.DKGRAY);
			mark.setText("拍照");
			mark.setBackgroundColor(Color.TRANSPARENT);
		} else {
			image.setBackgroundColor(Color.LTGRAY);
			bitmapUtils.display(image, path, displayConfig);
			boolean picked = map.contains(path);
			mark.setText(picked ? "✓" : "");
			mark.setBackgroundColor(picked ? 0x8033B5E5 : Color.TRANSPARENT);
		}
		return cell;
	}
}
