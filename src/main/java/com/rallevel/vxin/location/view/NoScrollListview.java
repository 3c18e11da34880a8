/*
 * A ListView measured at the full height of all its rows, so an enclosing scroll container does
 * the scrolling instead.
 */
package com.rallevel.vxin.location.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListview extends ListView {

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by two because a MeasureSpec keeps its size in the low 30
        // bits.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); // 按全部内容高度测量，列表自身不再滚动
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }
}
