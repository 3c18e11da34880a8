/*
 * Serves the enlarged-photo pager its pages straight from the activity's imageViews list, and each
 * view is its own page key. count is only a snapshot of a list size, so setItems must get the new
 * list before notifyDataSetChanged whenever the list changes.
 */
package com.rallevel.vxin.personcenter.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class PhotoPagerAdapter extends PagerAdapter {
	final PhotoBigActivity activity;
	private int count;

	/**
	 * 基础数据构造时赋值
	 */
	public PhotoPagerAdapter(PhotoBigActivity ac, ArrayList list) {
		activity = ac;
		count = list == null ? 0 : list.size();
	}

	public void setItems(ArrayList list) {
		count = list == null ? 0 : list.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.imageViews.get(position
				% count));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated on notifyDataSetChanged
		return -2;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Any exception from addView is swallowed, and the view is still returned as the page key.
		try {
			((ViewPager) container).addView((View) activity.imageViews.get(position
					% count), 0);

		} catch (Exception e) {
		}
		// Pager positions run from 0 to count - 1, so the modulo leaves them unchanged, and
		// imageViews needs at least count entries.
		return activity.imageViews.get(position % count);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
