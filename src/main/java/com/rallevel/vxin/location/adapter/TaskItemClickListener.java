/*
 * Click handler for a location row. In adapter mode 0 it opens AssetCardMainActivity for a result
 * with the post id, location, the row's TaskData, its numeric type and the creator's name and
 * mobile; in any other mode it passes the post id and title to the adapter's activity.
 */
package com.rallevel.vxin.location.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.LocationDynamicListActivity;
import com.rallevel.vxin.notice.TaskData;

import java.io.Serializable;

class TaskItemClickListener implements View.OnClickListener {
	final LocationTaskAdapter adapter;
	LocationItemViewHolder holder = null;
	String postId = null;
	String title = null;
	int position = -1;
	public TaskItemClickListener(LocationTaskAdapter adapter,LocationItemViewHolder holder,String postId,String title,int position){
		this.adapter = adapter;
		this.holder = holder;
		this.postId = postId;
		this.title = title;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(adapter.mode==0){
			// A row without a post id can't be opened yet, so the click only shows a toast and
			// returns.
			if(postId==null){
				Toast.makeText(adapter.context, "请等待此帖子发布成功。", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			Intent intent = new Intent(adapter.context,AssetCardMainActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("location", LocationDynamicListActivity.location);
			intent.putExtra("TaskData", (Serializable) adapter.items.get(position));
			// Any failure to parse the type, such as a null or non-numeric value, stores -1; the
			// value is kept on the adapter, so it reflects the last row clicked.
			try{
				adapter.positionTypeId=Integer.parseInt(((TaskData) adapter.items.get(position)).getType());
			}catch(Exception e){
				adapter.positionTypeId=-1;
			}
			intent.putExtra("positiontype_id", adapter.positionTypeId);
			Log.v("logcat","LocationListAdapter.type="+((TaskData) adapter.items.get(position)).getPraiseCount()+";postId="+postId+";:"+((TaskData) adapter.items.get(position)).getType());
			intent.putExtra("typename", "asset");
			intent.putExtra("createName", ((TaskData) adapter.items.get(position)).getName()); 
			intent.putExtra("creatMobile", ((TaskData) adapter.items.get(position)).getMobile());
			((Activity) adapter.context).startActivityForResult(intent, 4);
		}else{
			adapter.activity.openLocationDetail(postId,title);
		}
	}

	
}
