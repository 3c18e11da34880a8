package com.rallevel.vxin.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MemberListView extends ListView{

	public MemberListView(Context context) {
		super(context);
	}
	
	public MemberListView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
    public MemberListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits,
     * and a larger size would spill into them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        // Let the list take its full height so it can sit inside a scrolling parent
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
