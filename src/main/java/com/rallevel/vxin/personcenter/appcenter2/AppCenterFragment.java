/*
 * Shows the app-center list. initView binds the ListView to a new AppListAdapter and opens app
 * details on item click. loadApps hands a list to AppLoadTask, which fills that adapter once it
 * exists. While the fragment is resumed, a DownloadReceiver writes download progress into the same
 * adapter.
 */
package com.rallevel.vxin.personcenter.appcenter2;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.personcenter.appcenter.AppListAdapter;

import java.util.List;

public class AppCenterFragment extends AppBaseFragment {
	private DownloadReceiver receiver;
	private ListView listView;
	/**
	 * volatile because AppLoadTask polls this field from a background thread, so the assignment in
	 * initView must become visible there.
	 */
	volatile AppListAdapter adapter;
	@Override
	protected int getLayoutId() {
		return R.layout.app_center_list;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public void loadApps(List list){
		new AppLoadTask(this, list).execute();
	}
	
	@Override
	protected void initView() {
		listView = (ListView) getView().findViewById(R.id.app_center_listview);
		adapter = new AppListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppItemClickListener(this));
	}

	@Override
	protected void registerReceivers() {
	}

	@Override
	protected void unregisterReceivers() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check keeps one registration at a time for the downloader broadcast action.
		// onPause unregisters the receiver and clears the field, so the next onResume registers a
		// fresh one.
		if (receiver == null) {
			receiver = new DownloadReceiver(this);
			IntentFilter filter = new IntentFilter(
					"com.callarix.downloader.broadcast");
			getActivity().registerReceiver(receiver, filter);
		}
	}
}
