/*
 * Handles a tap on a post row's info area by opening AssetCardMainActivity with extras describing
 * the tapped item. DynamicListAdapter creates one instance per row in getView, passing the row
 * position and values read from that row's TaskData. At click time, onClick reads adapter.context
 * and adapter.items, plus the static location, taskId and taskModel fields of
 * LocationDynamicListActivity. adapter.context must be an Activity, because the result comes back
 * to it with request code 4.
 */
package com.rallevel.vxin.location.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.location.activity.AssetCardMainActivity;
import com.rallevel.vxin.location.activity.LocationDynamicListActivity;
import com.rallevel.vxin.notice.TaskData;

import java.io.Serializable;

/**
 * @Title:重写OnClickListener 为该方法增加一个position 方法
 */
class AttachmentClickListener2 implements View.OnClickListener {
	
	final DynamicListAdapter adapter;
	DynamicViewHolder holder = null;
	String noticeTitle = null;
	int position = -1; // 当前的控件位置

	/**
	 * The values come from DynamicListAdapter: noticeTitle is the post id, contentype what the post
	 * belongs to (its beType: 0 a position's card, 1 the category), typeid that one's id (beId) and
	 * noticeid its title (beTitle).
	 */
	public AttachmentClickListener2(DynamicListAdapter owner,DynamicViewHolder holder,
			String noticeTitle, int position,int contentype,String typeid,String noticeid) {
		this.adapter=owner;
		this.holder = holder;
		this.noticeTitle = noticeTitle;
		this.position = position;
		this.contentType = contentype;
		this.typeId = typeid;
		this.noticeId = noticeid;
	}

	String noticeId;
	int contentType;
	String typeId;

	@Override
	public void onClick(View v) {
		
		
		// 打开不同类型
		Intent intent = new Intent(adapter.context,AssetCardMainActivity.class);
		
		
		intent.putExtra("setSelect", 1);
		// The whole TaskData is passed as an extra, so the item must be Serializable; otherwise
		// this cast throws at click time.
		intent.putExtra("TaskData",(Serializable) adapter.items.get(position));
		
		// A contentType of 0 sends typeId as a string postId along with the poster's name and
		// mobile. A value of 1 parses typeId to an int, so typeId must be numeric there. Any other
		// value launches the activity with only setSelect and TaskData.
		if (contentType == 0) {
			intent.putExtra("postId", typeId);
			intent.putExtra("location", LocationDynamicListActivity.location);
			intent.putExtra("positiontype_id", LocationDynamicListActivity.taskId);
			intent.putExtra("typename", "asset");
			intent.putExtra("createName", ((TaskData) adapter.items.get(position)).getName());
			intent.putExtra("creatMobile", ((TaskData) adapter.items.get(position)).getMobile());
			
		} else if (contentType == 1) {
			intent.putExtra("Tasktype_Model",
					LocationDynamicListActivity.taskModel);
			intent.putExtra("classify", 1);
			intent.putExtra("type", Integer.parseInt(typeId));
			intent.putExtra("typename", "ContentType");
			intent.putExtra("location", LocationDynamicListActivity.location);
		}
		((Activity) adapter.context).startActivityForResult(intent,4);
		
	}
}
