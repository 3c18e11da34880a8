/*
 * Opens ParaEditActivity for a tapped row with request code 113. It passes the host's edit and
 * state bean lists, postId as cardType, location as contentType, the title and text, the row
 * position, and isOnlyBack set to true.
 */
package com.rallevel.vxin.location.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.location.activity.ParaEditActivity;

class ParaEditItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final AssetCardDetailFragment host;

	ParaEditItemClickListener(AssetCardDetailFragment host) {
		super();
		this.host = host;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(host.context, ParaEditActivity.class);
		intent.putExtra("LocationEditBeanList", host.editBeans)
		.putExtra("State_list", host.paraBeans)
		.putExtra("cardType", host.postId)
		.putExtra("contentType", host.location)
		.putExtra("title", host.title)
		.putExtra("typeText", host.text)
		.putExtra("isOnlyBack", true)
		.putExtra("position", position);
		host.startActivityForResult(intent, 113);
	}
}
