/*
 * Opens the dynamic list for a tapped location type once a position is known. It passes the type
 * model, the location string and fixed empty or "-1" values for the other extras.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.Serializable;

class TaskLocationItemClickListener implements AdapterView.OnItemClickListener {
	TaskLocationItemClickListener(TaskLocationActivity ta) {
		this.activity = ta;
	}

	final TaskLocationActivity activity;

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// BaiduLocationListener fills locationInfo; until then, each tap only shows a waiting
		// toast.
		if(activity.locationInfo==null||activity.locationInfo==""||activity.locationInfo.length()==0)
		{
			Toast.makeText(activity.context, "尚未获取到您的位置坐标，请等待。", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Types with an empty avatar open nothing and show no message.
			if(!TextUtils.isEmpty(activity.taskTypeList.get(position).getAvatar())){
				Intent intent = new Intent(activity,
						LocationDynamicListActivity.class);
				intent.putExtra("Tasktype_Model", (Serializable) activity.taskTypeList.get(position));
				intent.putExtra("location", activity.locationInfo);
				intent.putExtra("username", "");
				intent.putExtra("title", "");
				intent.putExtra("conternt", "");
				intent.putExtra("file_num", "-1");
				activity.startActivity(intent);
			}
		}
	}
}
