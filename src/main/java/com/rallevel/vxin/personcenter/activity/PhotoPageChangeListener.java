/*
 * Keeps the enlarged-photo screen in step with the ViewPager: each selected page becomes
 * currentIndex, and the title shows a one-based "n/total" counter.
 */
package com.rallevel.vxin.personcenter.activity;

import android.support.v4.view.ViewPager;

import com.rallevel.vxin.pic.PicModel;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoBigActivity activity;
	
	PhotoPageChangeListener(PhotoBigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		// picType 0 counts against picList and any other value against selectedPics; e.g. position
		// 2 of five pictures shows "3/5".
		if (activity.picType == 0) {
			activity.titleView.setText(String.valueOf(position + 1) + "/"
					+ activity.picList.size());
			// Only bottom layout type 4 also writes the picture's getMsg_who and getMsg_time, on
			// two lines, into tipsView.
			if (activity.bottomLayoutType == 4) {
				activity.tipsView.setText(((PicModel) activity.picList.get(position)).getMsg_who() + "\n"
						+ ((PicModel) activity.picList.get(position)).getMsg_time());
			}
		} else {
			activity.titleView.setText(String.valueOf(position + 1) + "/"
					+ activity.selectedPics.size());
		}
	}
}
