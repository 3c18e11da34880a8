/*
 * Handles taps on a comment row's item area by reading the row's bean at click time and starting
 * DynamicDetailCommentActivity for a result with request code 5. The extra named postId is taken
 * from getCreateTime().
 */
package com.rallevel.vxin.wrokingcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.location.activity.DynamicDetailCommentActivity;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;

class MyCommentDetailClickListener implements View.OnClickListener {
	
	final MyCommentAdapter adapter;
	
	private final int position;

    MyCommentDetailClickListener(MyCommentAdapter adapter,int position) {
    	
    	this.adapter = adapter;

        this.position = position;
        
  }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,DynamicDetailCommentActivity.class);
		intent.putExtra("postId",((WorkingCircleBean)adapter.items.get(position)).getCreateTime());
		((Activity) adapter.context).startActivityForResult(intent, 5);
	}
	
}
