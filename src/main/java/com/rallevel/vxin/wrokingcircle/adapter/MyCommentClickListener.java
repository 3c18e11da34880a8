/*
 * Handles taps on the task block of a comment row. In mode 0 it opens AssetCardMainActivity for a
 * result with request code 4, passing the bean, post id, creator details, the static user location
 * from MyLocationActivity and a parsed position type. A null post id shows a toast instead. Other
 * modes pass the post id and location text to the adapter's activity.
 */
package com.rallevel.vxin.wrokingcircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.wrokingcircle.activity.MyLocationActivity;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;

import java.io.Serializable;

class MyCommentClickListener implements View.OnClickListener {
	
	final MyCommentAdapter adapter;
	
	MyCommentViewHolder holder = null;
    String postId = null;
    String name = null;
    int position = -1;


    public MyCommentClickListener(MyCommentAdapter noticeAdapter,
			MyCommentViewHolder holder, String postId, String name,
			int position) {
		this.adapter = noticeAdapter;
        this.holder = holder;
        this.postId = postId;
        this.name = name;
        this.position = position;
}
    
    @Override
    public void onClick(View v) {
        if (adapter.mode == 0) {
            // A null post id gets only a toast asking the user to wait until the post is
            // published.
            if (postId == null) {
                Toast.makeText(adapter.context, "请等待此帖子发布成功。", Toast.LENGTH_SHORT).show();
            } else {
                Intent it = new Intent(adapter.context, AssetCardMainActivity.class);
                it.putExtra("postId", postId);
                it.putExtra("location",MyLocationActivity.userLocation);
    			// The cast requires the bean to be Serializable.
    			it.putExtra("TaskData", (Serializable) adapter.items.get(position));
    			
    			try {
    				// Saved on the adapter, replacing the previous tap's value. "3" gives 3, while
    				// null or non-numeric text throws inside parseInt and falls back to -1.
    				adapter.positionType = Integer.parseInt(((WorkingCircleBean)adapter.items.get(position)).getPositionTypeId());
    			} catch (Exception e) {
    				adapter.positionType = -1;
    			}	
    			it.putExtra("positiontype_id", adapter.positionType);
    			Log.v("logcat", "LocationListAdapter.type="+((WorkingCircleBean)adapter.items.get(position)).getType()+ ";postId="+postId+";:"+((WorkingCircleBean)adapter.items.get(position)).getPositionTypeId());			
    			it.putExtra("typename", "asset");
    			it.putExtra("createName", ((WorkingCircleBean)adapter.items.get(position)).getCreateName());
    			it.putExtra("creatMobile", ((WorkingCircleBean)adapter.items.get(position)).getCreateMobile());
    			((Activity) adapter.context).startActivityForResult(it, 4);
            }
        } else{
        	// Requires adapter.activity to be non-null; name is the location text from getView.
        	adapter.activity.openLocationDetail(postId, name);
        }
    }

}
