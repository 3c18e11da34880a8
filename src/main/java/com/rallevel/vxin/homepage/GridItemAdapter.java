/*
 * Binds a list of task media entries to grid cells. Each cell shows either a photo loaded through
 * the shared bitmap loader or a fixed icon chosen by the media type, plus a caption for entries
 * with details that are neither images nor recordings. Cells are recycled through a view holder
 * kept in the view tag. Each bind attaches a click listener that hands the whole list and the
 * cell's position to the media opener.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends BaseAdapter {

	private static final ColorDrawable PLACEHOLDER_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	private LayoutInflater inflater;
	Context context;
	/**
	 * Raw list of TaskDataMedia; the click listener reads it when a click happens, so it sees the
	 * list as it is at that moment.
	 */
	List items = new ArrayList();
	/**
	 * Shared by every photo load; getView overwrites its max size before each photo, so the last
	 * computed bounds carry over to the next call.
	 */
	private BitmapDisplayConfig displayConfig = null;
	private int itemWidth;
	private int itemHeight;

	/**
	 * RGB_565 uses two bytes per pixel instead of four by dropping alpha; the screen-size cap is
	 * only a starting value until getView recomputes it.
	 */
	public GridItemAdapter(Context context, int itemWidth, int itemHeight) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		inflater = LayoutInflater.from(context);
		bitmapUtils = ImageUtils.getBitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

	}

	public BitmapUtils bitmapUtils;

	/**
	 * Copies the new elements into the adapter's own list rather than keeping the caller's, so
	 * later changes to the argument do not show up; the argument must not be null, or addAll
	 * throws.
	 */
	public void replaceItems(List items) {
		if (this.items != null) {
			this.items.clear();
			this.items.addAll(items);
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
		// Ids are positions, so an id does not stay with an entry once replaceItems changes the
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder holder = null;
		// A view is inflated only when none is recycled, and its children are cached in the tag,
		// so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_gridview_item, null);
			holder = new GridItemViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.file_name_txt);
			convertView.setTag(holder);
		} else {
			holder = (GridItemViewHolder) convertView.getTag();
		}
		// getMediaType must be non-null and a decimal integer string, because it is compared with
		// equals here and parsed with Integer.parseInt below, which throws otherwise.
		TaskDataMedia data = (TaskDataMedia) getItem(position);
		// The caption shows only when details exist and the type is neither "1" nor "3"; for
		// example, type "101" with details shows getMediaName.
		if (data.getMediaDetail() == null
				|| data.getMediaType().equals("1")
				|| data.getMediaType().equals("3")) {
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(data.getMediaName());
		}

		// Only when both sizes are positive does the cell get a fixed width and height; otherwise
		// the sizes from the layout stay.
		ViewGroup.LayoutParams param = holder.imageView.getLayoutParams();
		// 动态设置ImageView的高度
		if (itemWidth > 0 && itemHeight > 0) {
			param.width = itemWidth;
			param.height = itemHeight;
		}
		// Setting the params again makes the view request a new layout with the changed size.
		holder.imageView.setLayoutParams(param);
		// A new listener on each bind captures the current position, so a recycled view opens the
		// entry it now shows.
		holder.imageView.setOnClickListener(new GridItemClickListener(this,
				position));
		switch (Integer.parseInt(data.getMediaType())) {
		case 1:// 图片
			holder.imageView.setBackgroundResource(R.drawable.task_image_ll);
			displayConfig.setBitmapMaxSize(BitmapCommonUtils
					.optimizeMaxSizeByView(holder.imageView, 100, 100));
			// mediaId is the source handed to the loader, and the max size set just above applies
			// to this load.
			bitmapUtils.display(holder.imageView, data.getMediaId(),
					displayConfig);
			break;
		case 3:// 录音
			holder.imageView.setImageResource(R.drawable.voice_icon);
			break;
		// Codes 100, 101 and 102 map to document icons; any other code sets no icon here.
		case 100:
			holder.imageView.setImageResource(R.drawable.word_icon);
			break;
		case 101:
			holder.imageView.setImageResource(R.drawable.ppt_icon);
			break;
		case 102:
			holder.imageView.setImageResource(R.drawable.excel_icon);
			break;
		}
		return convertView;
	}
}
