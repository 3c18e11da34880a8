/*
 * Builds a group avatar off the main thread and shows it in a list row. doInBackground reads the
 * member count of the adapter item at the stored position, decodes a background drawable, rounds
 * its corners and passes it with that count and its centre to ImageUtils2.composeGroupHead.
 * onPostExecute puts the result on the holder's avatar view, or the fixed group icon when the
 * result is null.
 */
package com.rallevel.vxin.thrid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.ImageUtils2;
import com.rallevel.vxin.utils.StringUtils2;

/**
 * 头像组合异步任务
 * 
 */
public class AvatarLoadTask extends AsyncTask<GroupListAdapter, Void, Bitmap> {

	final GroupListAdapter adapter;

	private GroupItemHolder holder;
	private int position;

	public AvatarLoadTask(GroupListAdapter adapter, GroupItemHolder holder,
			int position) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	protected Bitmap doInBackground(GroupListAdapter... params) {
		int seed = adapter.items.get(position).getMemberCount();
		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				adapter.context.getResources(), R.drawable.expression_boxbg);
		defaultBitmap = StringUtils2.toRoundCorner(defaultBitmap, 10);
		// Dividing by 2.0F keeps the centre fractional, so a bitmap 101 pixels wide gives an x of
		// 50.5 rather than 50.
		return ImageUtils2.composeGroupHead(defaultBitmap, seed,
				adapter.context, Float.valueOf(defaultBitmap.getWidth() / 2.0F),
				Float.valueOf(defaultBitmap.getHeight() / 2.0F));
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		if (result != null) {
			holder.avatarView.setImageBitmap(result);
		} else {

			holder.avatarView.setImageResource(R.drawable.group_item_icon);
		}
	}
}
