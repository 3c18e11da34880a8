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
		if (activity.isCyclic) {
			if (activity.currentIndex > position) {
				activity.scrollToPage(activity.currentIndex - 5);
			} else {
				activity.scrollToPage(activity.currentIndex + 5);
			}
		}
		activity.currentIndex = position;
		if (activity.mode == 0) {
			activity.pageCountView.setText(String.valueOf(position + 1) + "/"
					+ activity.picList.size());
			if (activity.type == 4) {
				activity.messageView.setText(((PicModel) activity.picList.get(position)).getMsg_who() + "\n"
						+ ((PicModel) activity.picList.get(position)).getMsg_time());
			}
		} else {
			activity.pageCountView.setText(String.valueOf(position + 1) + "/"
					+ activity.pathList.size());
		}
	}
}
