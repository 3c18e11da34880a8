/*
 * Screen for the blocking time window. It reads the switch state saved under "porbid_switch" and
 * the begin and end times, defaulting to 22:00 and 07:00, and shows the time rows only while the
 * switch is on. One shared time picker serves both rows: tag records which row opened it, and
 * onTimeSet saves that time as "HH:mm" and then rewrites "forbid_data_set" with every minute of
 * the window. Back and the back row either just finish, or first launch StartActivity when the
 * host activity is not the task root.
 */
package com.rallevel.vxin.moremoulde.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.rallevel.vxin.utils.datetimepicker.time.OnTimeSetListener;
import com.rallevel.vxin.utils.datetimepicker.time.RadialPickerLayout;
import com.rallevel.vxin.utils.datetimepicker.time.TimePickerFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 骚扰拦截页面
 */
public class FirewallActivity extends FragmentActivity implements
		View.OnClickListener, OnTimeSetListener {

	/**
	 * Time rows, hidden together with the dividers by setDividersVisible when the switch is off.
	 */
	LinearLayout beginTimeLayout, endTimeLayout;
	private TextView beginTimeView, endTimeView;
	private CheckBox switchCheckBox;

	private Calendar calendar = Calendar.getInstance();
	/**
	 * One picker instance is shared by both rows; tag decides which row a chosen time is saved to.
	 */
	private TimePickerFragment dialog;
	//时间目标	1：开始时间		2：结束时间
	private int tag = 0;
	Context context;
	/** 是否可以返回到主页 */
	boolean NEED_RESUME = true;
	View line1, line2;

	CompoundButton.OnCheckedChangeListener listener = new FirewallSwitchListener(
			this);

	/**
	 * 时间格式化
	 */
	private String convertTime(int hourOfDay, int minute) {
		// Pads hour and minute to two digits each, so (7, 5) gives "07:05" and (14, 30) gives
		// "14:30". Works for picker values 0–23 and 0–59.
		String result = "00:00";
		if (hourOfDay > 9 && minute > 9) {
			result = hourOfDay + ":" + minute;
		} else if (hourOfDay > 9 && minute <= 9) {
			result = hourOfDay + ":0" + minute;
		} else if (hourOfDay <= 9 && minute > 9) {
			result = "0" + hourOfDay + ":" + minute;
		} else if (hourOfDay <= 9 && minute <= 9) {
			result = "0" + hourOfDay + ":0" + minute;
		}
		return result;
	}

	/**
	 * 返回骚扰时间列表，每隔一分钟一个，如[18:30,18:31,18:32,...,08:29]
	 */
	private Set getNumberArray(String begin, String end) {
		Set result = new HashSet();
		// Both inputs must be "HH:mm"; a string without a colon or with non-digits throws.
		int beginHour = Integer.parseInt(begin.split("\\:")[0]);
		int endHour = Integer.parseInt(end.split("\\:")[0]);
		int beginMin = Integer.parseInt(begin.split("\\:")[1]);
		int endMin = Integer.parseInt(end.split("\\:")[1]);
		
		Calendar beginC = Calendar.getInstance();
		beginC.setTime(new Date());
		beginC.set(Calendar.HOUR_OF_DAY, beginHour);
		beginC.set(Calendar.MINUTE, beginMin);
		
		Calendar endC = Calendar.getInstance();
		endC.setTime(new Date());
		endC.set(Calendar.HOUR_OF_DAY, endHour);
		endC.set(Calendar.MINUTE, endMin);
		
		// A begin later than the end means the window crosses midnight, so the end moves to the
		// next day.
		if (beginC.getTime().getTime() > endC.getTime().getTime()) {
			endC.add(Calendar.DATE, 1);
		}
		
		// Equal begin and end yield an empty set. Without this guard, the do-while would run a
		// full day, 1440 minutes, before matching again.
		if (!begin.equals(end)) {
			// Adds the current minute before stepping, so begin is included and end excluded; the
			// stop test compares only hour and minute. Example: 22:00 to 07:00 gives 540 entries,
			// 22:00 through 06:59.
			do {
				String tmp = convertTime(beginC.get(Calendar.HOUR_OF_DAY), beginC.get(Calendar.MINUTE));
				result.add(tmp);
				beginC.add(Calendar.MINUTE, 1);
				
			} while (beginC.get(Calendar.HOUR_OF_DAY) != endC
					.get(Calendar.HOUR_OF_DAY)
					|| beginC.get(Calendar.MINUTE) != endC.get(Calendar.MINUTE));
		}
		
		return result;
		

	}

	private void setupStatusBar(Activity activity) {
		// 4.4以上会有透明状态栏的开启
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}

		// 状态栏
		SystemBarTint bar = new SystemBarTint(activity);
		bar.setTintVisible(true);
		bar.setTintResource(R.color.titlebar_bg);

	}

	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean flag) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// True sets the translucent status bit and false clears it. The attributes only take
		// effect once written back with setAttributes.
		if (flag) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 设置时间
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		// A tag of 0 saves no time, yet the set below is still rebuilt. The set is built from the
		// two visible texts, so a failed preference write keeps the old time in the window.
		switch (tag) {
		case 1:
			if (PreferenceUtils.putString(context, "forbid_begin_time", convertTime(hourOfDay, minute))) {
				beginTimeView.setText(convertTime(hourOfDay, minute));
				Toast.makeText(context, "已设置开始时间为:" + convertTime(hourOfDay, minute), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 2:
			if (PreferenceUtils.putString(context,"forbid_end_time", convertTime(hourOfDay, minute))) {
				endTimeView.setText(convertTime(hourOfDay, minute));
				Toast.makeText(context, "已设置结束时间为:" + convertTime(hourOfDay, minute), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		// 创建时间数组
		// 开始时间-结束时间
		// 08:30-15:17=[08:30,08:31,....,15:16]
		PreferenceUtils.putStringSet(context, "forbid_data_set",
				getNumberArray(beginTimeView.getText().toString(), 
						endTimeView.getText().toString()));
				
	}

	/**
	 * Shows or hides both dividers and both time rows as one group; GONE removes their space.
	 */
	public void setDividersVisible(boolean isShow) {
		if (isShow) {
			line1.setVisibility(View.VISIBLE);
			beginTimeLayout.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			endTimeLayout.setVisibility(View.VISIBLE);
		} else {
			line1.setVisibility(View.GONE);
			beginTimeLayout.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			endTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs setContentView and context set first, as onCreate does, because findViewById and the
	 * preference reads depend on them.
	 */
	public void initViews() {

		switchCheckBox = (CheckBox) findViewById(R.id.cb_check);
		// The switch is restored before the listener is attached, so loading it does not fire
		// FirewallSwitchListener.
		boolean isOpen = PreferenceUtils.getBooleanOrDefault(context, "porbid_switch", false);
		switchCheckBox.setChecked(isOpen);

		line1 = findViewById(R.id.v_line1);
		line2 = findViewById(R.id.v_line2);
		beginTimeLayout = (LinearLayout) findViewById(R.id.ll_begin_time);
		endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
		beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
		endTimeView = (TextView) findViewById(R.id.tv_end_time);
		String defaultBeginTime = PreferenceUtils.getStringOrDefault(context, "forbid_begin_time", "22:00");
		String defaultEndTime = PreferenceUtils.getStringOrDefault(context, "forbid_end_time", "07:00");
		beginTimeView.setText(defaultBeginTime);
		endTimeView.setText(defaultEndTime);
		findViewById(R.id.ll_back).setOnClickListener(this);
		beginTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		switchCheckBox.setOnCheckedChangeListener(listener);

		// Seeded with the hour and minute of calendar, not with the saved begin or end time.
		dialog = TimePickerFragment.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false, false);

		
		setDividersVisible(isOpen);
	}

	
	/**
	 * Returns false only when NEED_RESUME is false; each path finishes the activity.
	 */
	protected boolean finishOrReturnToHost() {
		boolean isActivityAlive = true;
		if (!NEED_RESUME) {
			FirewallActivity.this.finish();
			isActivityAlive = false;
		} else {
			Intent mainIntent = new Intent(context, HostMainFragmentActivity.class);
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
			// If the top task's root is HostMainFragmentActivity, finishing returns there.
			// Otherwise StartActivity is launched first, so the user lands on it.
			if (tasks.size() > 0 && tasks.get(0).baseActivity.equals(mainIntent.getComponent())) {
				FirewallActivity.this.finish();
			} else {
				startActivity(new Intent(FirewallActivity.this, StartActivity.class));
				FirewallActivity.this.finish();
			}
		}
		return isActivityAlive;
	}
	
	
	@Override
	public void onBackPressed() {
		finishOrReturnToHost();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_back:
			finishOrReturnToHost();
			break;
		case R.id.ll_begin_time:
			// Set before show so onTimeSet saves to the begin row; the end branch uses 2.
			tag = 1;
			dialog.setVibrate(true);
			dialog.setCloseOnSingleTapMinute(false);
			// The "timepicker" tag is what onCreate looks up to rebind the picker after
			// recreation.
			dialog.show(getSupportFragmentManager(), "timepicker");
			break;
		case R.id.ll_end_time:
			tag = 2;
			dialog.setVibrate(true);
			dialog.setCloseOnSingleTapMinute(false);
			dialog.show(getSupportFragmentManager(), "timepicker");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firewall);
		context = this;
		initViews();
		setupStatusBar(this);
		// Rebinds a picker that was showing before recreation, so its result reaches this
		// instance. tag comes back with it, so such a result sets the row the picker was opened for.
		if (savedInstanceState != null) {
			tag = savedInstanceState.getInt("tag");
			// 重建后重新绑定已显示的时间选择框
			TimePickerFragment restoredDialog = (TimePickerFragment) getSupportFragmentManager()
					.findFragmentByTag("timepicker");
			if (restoredDialog != null) {
				restoredDialog.setOnTimeSetListener(this);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tag", tag);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item finishes directly, without the task check in finishOrReturnToHost.
		if (item.getItemId() == android.R.id.home) {
			finish(); 
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
