package com.rallevel.vxin.personcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.rallevel.vxin.personcenter.appcenter2.PageLauncher;
import com.rallevel.vxin.personcenter.appcenter2.PersonCenterFragment;

/**
 * 个人中心: the screen that holds PersonCenterFragment as its PageLauncher. A page it opens gets the
 * fragment as "mPersonCenterFragment"; its views and loaders are transient, so it travels in the
 * intent, as a copy: a head portrait EditMyCardActivity uploads reaches the centre through its result.
 */
public class PersonCenterActivity extends Activity implements PageLauncher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人中心");
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new PersonCenterFragment()).commit();
		}
	}

	@Override
	public void launchPage(Class target, int index, Bundle extras) {
		Intent intent = new Intent(this, target);
		intent.putExtras(extras);
		intent.putExtra("mPersonCenterFragment",
				(PersonCenterFragment) getFragmentManager().findFragmentById(android.R.id.content));
		startActivityForResult(intent, index);
	}

	/** The pages' results go back to the fragment: the homepage (1023, also sent to the card), the covers (102) and the card editor's new avatar (103, its "homepage" flag: the card is loaded again). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PersonCenterFragment centre = (PersonCenterFragment) getFragmentManager().findFragmentById(android.R.id.content);
		if (requestCode == 1023 && resultCode == RESULT_OK) {
			centre.setHomepage(data.getStringExtra("home_page"));
			new HomepageEditTask(this, data.getStringExtra("home_page")).start();
		} else if (requestCode == 102 && resultCode == 1027) {
			centre.setPics(data.getBundleExtra("coverAcitivty").getParcelableArrayList("listPic"));
		} else if (requestCode == 103 && resultCode == RESULT_OK && data.getBooleanExtra("homepage", false)) {
			centre.requestCardInfo();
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
