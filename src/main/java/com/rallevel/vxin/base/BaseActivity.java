/*
 * Base for screens that inflate a layout, wire a shared title bar, tint the status bar and run
 * subclass hooks in a fixed order during onCreate, then release receivers and dialogs in
 * onDestroy. Messages posted to handler pass through WeakActivityHandler, dispatchMessage and
 * onHandleMessage before reaching handleMessage, so subclasses override only the last. Title-bar
 * clicks other than back reach onClick and then onClickEvent. Every instance registers a close-tab
 * receiver; a token receiver that calls onTokenChanged is registered only when
 * tokenReceiverEnabled is set. Back either just finishes or routes through the start screen,
 * depending on navigateToHome.
 */
package com.rallevel.vxin.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.ActionBarUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.manager.ResumeStatsTracker;
import com.rallevel.vxin.utils.token.TokenManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有Activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * applyBarTheme gates ResumeStatsTracker.track and applyStatusBarColor gates
	 * TokenManager.refresh on every onResume; neither of them changes any color.
	 */
	protected boolean applyBarTheme = true;
	protected boolean applyStatusBarColor = true;
	/**
	 * Read once inside onCreate, so a subclass must set it before calling super.onCreate. When
	 * true, a TokenReceiver forwards the token-change broadcast to onTokenChanged.
	 */
	protected boolean tokenReceiverEnabled = false;
	/**
	 * When false, back only finishes. When true, handleBack first checks whether the main activity
	 * is at the base of the current task.
	 */
	protected boolean navigateToHome = true;
	/**
	 * Checked in onCreate in the order skipStatusBar, transparentStatusBar, lightStatusBar, and
	 * the first true flag wins. When all three are false, the title-bar color is applied. Like
	 * tokenReceiverEnabled, these must be set before super.onCreate.
	 */
	protected boolean transparentStatusBar = false;
	protected boolean lightStatusBar = false;
	protected boolean skipStatusBar = false;

	protected ActionBar actionBar;
	public LinearLayout backLayout; // 返回按钮
	protected LinearLayout leftImageLayout; // 左边图
	public LinearLayout leftTextLayout; // 左边文字
	protected LinearLayout rightImageLayout; // 右边图
	protected LinearLayout rightTextLayout; // 右边文字

	protected TextView titleView; // 标题
	protected TextView backTextView; // 返回
	protected TextView leftTextView; // 左边文字
	public TextView rightTextView; // 右边文字
	protected ImageView leftImageView; // 左边图
	public ImageView rightImageView; // 右边图

	protected AlertDialog alertDialog;
	private ProgressDialog progressDialog;
	public Context context;

	protected InputMethodManager inputMethodManager;

	// The names the settings screens and the start screens use for the same title bar and hooks.
	protected TextView backText, titleText, rightMenuText;
	protected LinearLayout secondRightMenu, rightImageMenu, rightTextMenu;
	public Context activityContext;
	protected boolean showTitleBar = true, showBackButton = true, showRightButton = true, showNetTip = true, fullScreen = false;
	protected boolean viewsInitialized = false;
	public static boolean mainFlagC, mainFlagE, mainFlagB, mainFlagI;

	private CloseTabReceiver closeReceiver;
	private TokenReceiver tokenReceiver;

	/**
	 * 
	 * 获取资源布局Id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化控件
	 */
	public void initViews() {
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The default implementation only delegates to loadData, so a subclass may override either
		// one. Overriding initData without calling super skips loadData.
		loadData();
	}

	public void loadData() {
	}

	public void refreshData() {
	}

	public void onLeftClick() {
	}

	public void onRightClick() {
	}

	public void initEvents() {
	}

	public void releaseData() {
	}

	public void handleMessage(Message msg) {
	}

	public void registerSmsObserver() {
	}

	public void unregisterSmsObserver() {
	}

	protected void hideSoftInput(View focusView) {
		hideKeyboard(focusView);
	}

	/**
	 * 初始化绑定
	 */
	public void initListeners() {
		// Runs after initData in onCreate and by default just calls initEvents, so listeners are
		// attached once the data has been set up.
		initEvents();
	}

	protected void showToastRes(int id) {
		String info = getString(id);
		showToast(info);
	}

	/**
	 * 显示短时间的消息提示
	 */
	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示长时间的消息提示
	 */
	public void showLongToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}

	public void cleanUp() {
	}

	/**
	 * 设置标题栏
	 */
	protected void initTitleBar() {
		// Any of these lookups returns null when the subclass layout lacks that id. bindClick and
		// the null checks below tolerate this, but subclass code using these fields must check for
		// null too.
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		leftImageLayout = (LinearLayout) findViewById(R.id.ll_left_image_option);
		leftTextLayout = (LinearLayout) findViewById(R.id.ll_left_text_option);
		rightImageLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightTextLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		backTextView = (TextView) findViewById(R.id.tv_back);
		leftTextView = (TextView) findViewById(R.id.tv_left_text_option);
		rightTextView = (TextView) findViewById(R.id.tv_right_text_option);
		leftImageView = (ImageView) findViewById(R.id.iv_left_image_option);
		rightImageView = (ImageView) findViewById(R.id.iv_right_image_option);
		// A second set of names aliased to the same view objects, so code using either naming sees
		// identical views. secondRightMenu and rightImageMenu both point at the right image
		// layout.
		backText = backTextView;
		titleText = titleView;
		rightMenuText = rightTextView;
		secondRightMenu = rightImageMenu = rightImageLayout;
		rightTextMenu = rightTextLayout;

		// The back layout gets a listener that finishes this activity; the other four layouts send
		// clicks to onClick, which calls onClickEvent.
		bindClick(backLayout);
		bindClick(leftImageLayout);
		bindClick(leftTextLayout);
		bindClick(rightImageLayout);
		bindClick(rightTextLayout);
		// A caller can label the back button through the back_title extra. When
		// StringUtils2.isEmpty reports the value empty, the label falls back to 返回.
		String title = getIntent().getStringExtra("back_title");
		if (backTextView != null) {
			backTextView.setText(StringUtils2.isEmpty(title) ? "返回" : title);
		}
	}

	/**
	 * Assigned in onCreate as a WeakActivityHandler and null before that. Messages still queued
	 * after the activity has been garbage-collected are dropped.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler;

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void onHandleMessage(Message msg) {
		handleMessage(msg);
	}

	public void setActionBarTitleRes(int titleId) {
		actionBar = ActionBarUtils.setupActionBarWithResId(this, titleId);
	}

	public void setActionBarTitle(String title) {
		actionBar = ActionBarUtils.setupActionBarWithTitle(this, title);
	}

	protected void openActivityForResult(Class targetActivity, int code) {
		openActivityWithBundleForResult(targetActivity, null, code);
	}

	public void openActivity(Class targetActivity) {
		openActivityWithBundle(targetActivity, null);
	}

	/**
	 * A null bundle starts the target with no extras; the openActivity and openActivityForResult
	 * shortcuts always pass null.
	 */
	protected void openActivityWithBundle(Class targetActivity, Bundle bundle) {
		Intent intent = new Intent(this, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openActivityWithBundleForResult(Class targetActivity,
			Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	protected void showKeyboard(View focusView) {
		// The input method manager is fetched again on every call and cached in
		// inputMethodManager. Flag 0 requests an ordinary, non-forced show.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(focusView, 0);
	}

	/**
	 * Entry point used by WeakActivityHandler. It passes the message through onHandleMessage to
	 * handleMessage, so each of the three layers is its own override point.
	 */
	public void dispatchMessage(Message msg) {
		onHandleMessage(msg);
	}

	/**
	 * 隐藏
	 */
	public void hideKeyboard(View focusView) {
		// Only the view's window token is used, so any view attached to this window will do.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}

	protected void showKeyboardDelayed(View view, long delayMillis) {
		// Each call creates its own Timer, which runs the task once after delayMillis on the
		// Timer's own background thread. cancel in the finally block ends that thread after the
		// single run, even if showKeyboard throws.
		final Timer timer = new Timer();
		final ShowViewTask task = new ShowViewTask(this, view);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, delayMillis);
	}

	private void bindClick(View view) {
		if (view != null) {
			if (view == backLayout) {
				view.setOnClickListener(new BackClickListener(this));
			} else {
				view.setOnClickListener(this);
			}
		}
	}

	public AlertDialog showAlert(String title, String message) {
		try {
			// Any failure while building or showing the dialog is printed and swallowed. The
			// return value is then whatever alertDialog already held, which may be null or an
			// older dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			alertDialog = builder.setTitle(title).setMessage(message)
					.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return alertDialog;
	}

	public void showProgress() {
		// A new dialog is created only when none exists or the previous one is no longer showing,
		// so repeated calls while one is visible do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing())
			progressDialog = ProgressDialog.show(this, "提示", "正在处理，请稍等...");
	}

	public void hideProgress() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	public void dismissAlert() {
		if ((alertDialog != null) && (alertDialog.isShowing())) {
			alertDialog.dismiss();
		}
	}

	public void applyTitleBarStatus(Activity activity) {
		// Below API 19 the window flag is skipped, but the tint is still configured.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}
		// The three apply methods differ only in the color resource: titlebar_bg here, light_gray
		// and transparent in the next two.
		SystemBarTint barColor = new SystemBarTint(activity);
		barColor.setTintVisible(true);
		barColor.setTintResource(R.color.titlebar_bg);
	}

	public void applyLightStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}

		SystemBarTint barColor = new SystemBarTint(activity);
		barColor.setTintVisible(true);
		barColor.setTintResource(R.color.light_gray);
	}

	public void applyTransparentStatus(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}

		SystemBarTint barColor = new SystemBarTint(activity);
		barColor.setTintVisible(true);
		barColor.setTintResource(R.color.transparent);
	}

	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean on) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// bits ^ 0xFFFFFFFF is the bitwise complement of bits, so the AND clears only the
			// translucent-status bit. For example, with bits 0x04000000 the mask is 0xFBFFFFFF.
			// Every caller in this class passes on as true.
			winParams.flags &= (bits ^ 0xFFFFFFFF);
		}
		window.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setContentView and every subclass hook below, so handler already exists
		// when those hooks run.
		handler = new WeakActivityHandler(this);

		// The order matters. The layout comes first so initTitleBar's lookups find the views, and
		// the title bar is set up before initViews so subclasses can use its fields. Status-bar
		// tint follows the views, the token receiver is registered before initData, and listeners
		// are attached after the data.
		setContentView(this.getLayoutId());
		context = this;
		activityContext = this;
		initTitleBar();
		initViews();

		if (!skipStatusBar) {
			if (transparentStatusBar) {
				applyTransparentStatus(this);
			} else if (lightStatusBar) {
				applyLightStatus(this);
			} else {
				applyTitleBarStatus(this);
			}
		}

		registerTokenReceiver();
		initData();

		initListeners();
		registerSmsObserver();

		// close this tab
		closeReceiver = new CloseTabReceiver(this);
		// Every BaseActivity registers for the close-tab action, so one such broadcast finishes
		// every instance that is still registered.
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.rallevel.vxin.CLOSE_MAIN_TAB");
		registerReceiver(closeReceiver, closeFilter);
	}

	private void registerTokenReceiver() {
		// Created only when enabled, so in onDestroy a null tokenReceiver means there is nothing
		// to unregister.
		if (tokenReceiverEnabled) {
			tokenReceiver = new TokenReceiver();
			tokenReceiver.activity = this;
			IntentFilter tokenFilter = new IntentFilter();
			tokenFilter.addAction("com.rallevel.vxin.tokenchanage");
			registerReceiver(tokenReceiver, tokenFilter);
		}
	}

	protected boolean handleBack() {
		// Returns false only when navigateToHome is off and the activity simply finishes; in every
		// other path it returns true.
		boolean gohome = true;
		if (!this.navigateToHome) {
			gohome = false;
			finish();
		} else {
			Intent mainAction = new Intent(context,
					HostMainFragmentActivity.class);
			ActivityManager actManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at the most recent task only. If its base activity is
			// HostMainFragmentActivity, finishing is enough. Otherwise, including when no task is
			// returned, StartActivity is started before finishing.
			List tasks = actManager.getRunningTasks(1);
			if (tasks.size() > 0
					&& ((ActivityManager.RunningTaskInfo) tasks.get(0)).baseActivity
							.equals(mainAction.getComponent())) {
				finish();
			} else {
				openActivity(StartActivity.class);
				finish();
			}
		}

		return gohome;
	}

	@Override
	public void onBackPressed() {
		handleBack();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed and the reference dropped so no dialog stays attached to the
		// destroyed activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		// Both receivers were registered on this activity, so they are unregistered here. The
		// token receiver is non-null only if tokenReceiverEnabled was true during onCreate.
		if (this.tokenReceiver != null) {
			unregisterReceiver(tokenReceiver);
		}

		// Subclass teardown hooks run in this order: releaseResources (which calls releaseData),
		// cleanUp, then unregisterSmsObserver.
		releaseResources();

		cleanUp();
		unregisterSmsObserver();

		if (this.closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}

	public void releaseResources() {
		releaseData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button uses the same routing as the back key, through handleBack.
		case android.R.id.home:
			handleBack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 处理点击事件
	 */
	public void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void onTokenChanged() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (applyBarTheme) {
			ResumeStatsTracker.getInstance(this).track();
		}

		if (applyStatusBarColor) {
			TokenManager.getInstance(this).refresh();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
