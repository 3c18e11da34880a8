package com.rallevel.vxin.notice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
 * 自定义GridView
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MyGridView(Context context, AttributeSet attr, int x) {
		super(context, attr, x);
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		// Measure with the largest possible height so all rows show inside a scrolling parent
		int xx = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, xx);
	}

}
