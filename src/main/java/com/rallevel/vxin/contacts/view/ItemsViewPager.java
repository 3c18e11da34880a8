package com.rallevel.vxin.contacts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager inside a contact row (call, card, SMS pages).
 */
public class ItemsViewPager extends ViewPager {

	public ItemsViewPager(Context context) {
		super(context);
	}

	public ItemsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
