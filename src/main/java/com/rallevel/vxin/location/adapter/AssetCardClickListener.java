/*
 * Click handler for a post row's info area that opens AssetCardMainActivity for a result, passing
 * the row's TaskData with the task model, task id and location read from static fields of
 * LocationDynamicListActivity.
 */
package com.rallevel.vxin.location.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.LocationDynamicListActivity;
import com.rallevel.vxin.notice.TaskData;

class AssetCardClickListener implements View.OnClickListener {
	final PostListAdapter adapter;
	PostViewHolder holder = null;
	String postId = null;
	int position = -1;
	int type = -1;
	String postType = null;
	String content = null;
	TaskData task;
	public AssetCardClickListener(PostListAdapter adapter,PostViewHolder holder,String postId,int position,int type,String postType,String content,TaskData task){
		this.adapter = adapter;
		this.holder = holder;
		this.postId = postId;
		this.position = position;
		this.type = type;
		this.postType = postType;
		this.content = content;
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		// The adapter's context must be an Activity because it is cast to one to start the screen
		// for a result with request code 4; the static fields are read at click time, not when the
		// listener is built.
		Intent intent = new Intent(adapter.context,AssetCardMainActivity.class);
		intent.putExtra("TaskData", task);
		intent.putExtra("Tasktype_Model", LocationDynamicListActivity.taskModel);
		intent.putExtra("classify", 1);
		intent.putExtra("setSelect", 1);
		intent.putExtra("type", LocationDynamicListActivity.taskId);
		intent.putExtra("typename", "ContentType");
		intent.putExtra("location", LocationDynamicListActivity.location);
		((Activity) adapter.context).startActivityForResult(intent, 4);
	}

	
}
