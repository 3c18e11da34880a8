/*
 * Lists the users who liked a post, taken from the praise list that the detail screen puts in the
 * intent under "praiseData". BaseActivity drives the screen through getLayoutId and initData, and
 * the other hooks here do nothing. initData first fills the list, then sets up the title bar, then
 * binds the adapter.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.dynamic.adapter.PraiseAdapter;

import java.util.ArrayList;

public class PraiseListActivity extends BaseActivity{
	private Context context;
	private ListView praiseListView;
	private PraiseAdapter adapter;
	private ArrayList praiseList;
	private PraiseListActivity activity;

	@Override
	public void handleMessage(Message msg) {

	}

	private void setupTitleBar() {

		setTitleText("喜欢的人");

		rightImageLayout.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_praise_list;
	}

	@Override
	public void initData() {
		context = this;
		activity = this;
		// Starts empty so the adapter still gets a list when the intent carries no extras.
		praiseList = new ArrayList();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			praiseList = (ArrayList)bundle.getParcelableArrayList("praiseData");
		}
		praiseListView = (ListView)findViewById(R.id.praise_list);
		setupTitleBar();
		adapter = new PraiseAdapter(context,praiseList);
		praiseListView.setAdapter(adapter);

	}

	public void onPostInit() {

	}

	public void onBindListeners() {

	}

	public void onLoadData() {

	}

	public void onRelease() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home://点击返回键
			finish();
			break;
		}
		// Every item reports handled, and only home closes the screen.
		return true;
	}

}
