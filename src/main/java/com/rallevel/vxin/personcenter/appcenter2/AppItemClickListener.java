/*
 * Opens AppDetailActivity for a tapped app-center row, passing the adapter's AppInfo at that
 * position under the "AppItem" extra.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.personcenter.activity.AppDetailActivity;
import com.rallevel.vxin.personcenter.appcenter.AppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppCenterFragment fragment;

	AppItemClickListener(AppCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The fragment must be attached here, since getActivity supplies the Intent's context.
		Intent intent = new Intent(fragment.getActivity(), AppDetailActivity.class);
		intent.putExtra("AppItem", (AppInfo) fragment.adapter.getItem(position));
		fragment.startActivity(intent);
	}
}
