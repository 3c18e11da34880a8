/*
 * Keeps the app center's two tabs in step with the ViewPager. On each page change it recolors both
 * tab texts, slides the indicator from the old index to the new one, and then stores the new index
 * in the activity's selectedTab.
 */
package com.rallevel.vxin.personcenter.activity;

import android.support.v4.view.ViewPager;

import com.clock.scf.xin.R;

/**
 * 应用中心ViewPager监听器
 */
class AppCenterPageListener implements ViewPager.OnPageChangeListener
{
	final AppCenterActivity	activity;

	AppCenterPageListener(AppCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		switch (index)
		{
			case 0:
			{
				activity.uninstalledTab.setTextColor(activity.context.getResources().getColor(R.color.search_otherword));
				activity.installedTab.setTextColor(activity.context.getResources().getColor(R.color.app_checked));

				break;
			}
			case 1:
			{
				activity.uninstalledTab.setTextColor(activity.context.getResources().getColor(R.color.app_checked));
				activity.installedTab.setTextColor(activity.context.getResources().getColor(R.color.search_otherword));

				break;
			}
		}

		// Must run before selectedTab is overwritten, because the old index is passed as the
		// slide's starting point.
		activity.slideIndicator(activity.selectedTab, index);
		activity.selectedTab = index;
	}
}
