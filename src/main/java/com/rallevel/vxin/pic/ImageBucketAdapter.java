package com.rallevel.vxin.pic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the picture-folder popup in ShowImageActivity: each ImageBucket's name and picture
 * count, e.g. "Camera (12)".
 */
public class ImageBucketAdapter extends BaseAdapter {
	private final Context context;
	private final List dataList;

	public ImageBucketAdapter(Context context, List dataList) {
		this.context = context;
		this.dataList = dataList;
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
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(55, context)));
			row.setGravity(android.view.Gravity.CENTER_VERTICAL);
			row.setPadding(DensityUtil.dip2px(12, context), 0, 0, 0);
			row.setTextColor(Color.BLACK);
			row.setBackgroundColor(Color.WHITE);
		}
		ImageBucket bucket = (ImageBucket) dataList.get(position);
		row.setText(bucket.bucketName + " (" + bucket.count + ")");
		return row;
	}
}
