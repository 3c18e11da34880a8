package com.rallevel.vxin.notice.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

/**
 * 企业资讯: the screen that holds the news home (AttachmentPlayer), as its NoticeCallback host.
 */
public class NoticeHostActivity extends Activity implements NoticeCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(android.view.View.generateViewId());
		setContentView(container);
		setTitle("企业资讯");
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(container.getId(), new AttachmentPlayer()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
