/*
 * Feeds a ViewPager with the image views in PhotoActivity.listViews, which it reads directly
 * rather than copying. The page count is captured at construction. It changes only through
 * setListViews, so after the activity edits its list it must call that before
 * notifyDataSetChanged.
 */
package com.rallevel.vxin.pic;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class MyPageAdapter extends PagerAdapter {
	final PhotoActivity activity;

	private int size;

	public MyPageAdapter(PhotoActivity activity, ArrayList list) {
		this.activity = activity;

		size = ((list == null) ? 0 : list.size());
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) this.activity.listViews.get(position
				% size));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return size;
	}

	public int getItemPosition(Object object) {
		// 刷新时重建所有页面
		return POSITION_NONE;
	}

	/**
	 * The returned view is its own page key, which isViewFromObject matches by identity; any
	 * exception from addView is caught and the view is still returned.
	 */
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(
					(View) this.activity.listViews.get(position % size), 0);
		} catch (Exception e) {
		}
		return this.activity.listViews.get(position % size);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setListViews(ArrayList list) {
		size = ((list == null) ? 0 : list.size());
	}

}
