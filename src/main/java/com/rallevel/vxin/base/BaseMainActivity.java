/*
 * Base for the main navigation FragmentActivity that leaves setup and teardown to abstract hooks
 * and calls them in a fixed order. On create it registers the optional token receiver, then calls
 * initComponents, registerReceivers and attachToGlobalContext. On destroy it calls
 * unregisterReceivers, unregisters the token receiver, then calls releaseComponents and
 * detachFromGlobalContext. The back key and the action-bar home button both go through
 * ActionBarUtils.returnToMainActivity. On resume, two flags decide whether resume stats are
 * tracked and the token refreshed.
 */
package com.rallevel.vxin.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.ActionBarUtils;
import com.rallevel.vxin.utils.manager.ResumeStatsTracker;
import com.rallevel.vxin.utils.token.TokenManager;

/**
 * 主导航Activity
 * 
 */
public abstract class BaseMainActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * applyTitleBar gates ResumeStatsTracker.track and applyStatusBar gates TokenManager.refresh
	 * on every onResume. tokenReceiverEnabled is read once in onCreate, so it must be set before
	 * super.onCreate.
	 */
	protected boolean applyTitleBar = true;
	protected boolean applyStatusBar = true;
	protected boolean tokenReceiverEnabled = false;

	private SupportTokenReceiver tokenReceiver;

	/**
	 * 
	 * 初始化控件
	 */
	public abstract void initComponents();

	public abstract void unregisterReceivers();

	public abstract void attachToGlobalContext();

	public abstract void detachFromGlobalContext();

	/**
	 * 初始化数据
	 */
	public abstract void registerReceivers();

	public abstract void releaseComponents();

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentFlag(Activity activity, boolean on) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// Same mask arithmetic as in BaseActivity: the complement of bits clears only the
			// translucent-status bit.
			winParams.flags &= (bits ^ 0xFFFFFFFF);
		}
		window.setAttributes(winParams);
	}

	private void registerTokenReceiver() {
		if (tokenReceiverEnabled) {
			// Stored so onDestroy can unregister it; a null field means it was never registered.
			tokenReceiver = new SupportTokenReceiver();
			tokenReceiver.activity = this;
			IntentFilter tokenFilter = new IntentFilter();
			tokenFilter.addAction("com.rallevel.vxin.tokenchanage");
			registerReceiver(tokenReceiver, tokenFilter);
		}
	}

	public void applyTitleBarStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}
		SystemBarTint barColor = new SystemBarTint(activity);
		barColor.setTintVisible(true);
		barColor.setTintResource(R.color.titlebar_bg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerTokenReceiver();
		// initComponents runs before registerReceivers, so components exist before any receiver
		// the subclass registers.
		initComponents();
		registerReceivers();
		this.setCurrentActivity();
	}

	public void setCurrentActivity() {
		attachToGlobalContext();
	}

	public void clearCurrentActivity() {
		detachFromGlobalContext();
	}

	@Override
	public void onBackPressed() {
		// Runs before the default back handling in super.onBackPressed.
		ActionBarUtils.returnToMainActivity(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Receivers are unregistered first, then components released, then the current-activity
		// record cleared.
		super.onDestroy();
		unregisterReceivers();
		if (tokenReceiver != null) {
			unregisterReceiver(tokenReceiver);
		}
		releaseComponents();
		this.clearCurrentActivity();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActionBarUtils.returnToMainActivity(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onTokenChanged() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.applyTitleBar) {
			ResumeStatsTracker.getInstance(this).track();
		}

		if (this.applyStatusBar) {
			TokenManager.getInstance(this).refresh();
		}
	}

}
