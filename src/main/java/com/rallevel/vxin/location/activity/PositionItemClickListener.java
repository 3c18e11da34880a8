/*
 * Turns a tap on a location type row into a delete confirmation, checking the network first and
 * passing the tapped item and its row to confirmDelete.
 */
package com.rallevel.vxin.location.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class PositionItemClickListener implements AdapterView.OnItemClickListener {

	final DelPositionTypeActivity activity;

	PositionItemClickListener(DelPositionTypeActivity delPositionTypeActivity) {
		this.activity = delPositionTypeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a network connection nothing is asked; only the toast shows.
		if(!NetworkUtils.isNetworkConnected(activity)){
			Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		
		LocationDetail t = activity.typeList.get(position);
		// Rows with an empty getAvatar() are ignored; DeletePositionTypeTask later parses that
		// value as the type id.
		if (TextUtils.isEmpty(t.getAvatar())) {
			return;
		}
		activity.confirmDelete(t, position);
	}

}
