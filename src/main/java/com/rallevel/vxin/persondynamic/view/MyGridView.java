/*
 * A GridView whose measured height grows to fit all of its rows instead of being capped, so the
 * grid itself never needs to scroll.
 */
package com.rallevel.vxin.persondynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *自定义GridView，不进行滑动
 */
public class MyGridView extends GridView {


    public MyGridView(Context context) {
          super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
          super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int width, int height) {

          // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
          // bits. AT_MOST with this huge bound lets the grid take the full height of its content.
          int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
          super.onMeasure(width, expandSpec);
    }

}
