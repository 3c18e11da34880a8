/*
 * Sets up the activity's action bar with a title, home-up flags, a background colour and an icon,
 * and sends the user back to the main screen when leaving an activity. The resource-id and title
 * entry points funnel into setupActionBarWithHomeUp, which picks the colour and passes one flag to
 * configureActionBar for all three home settings. That method applies each value to the activity's
 * action bar.
 */
package com.rallevel.vxin.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.app.ui.StartActivity;

import java.util.List;

public class ActionBarUtils {
	/**
	 * Resolves the string resource to text, then takes the same path as a plain title, with
	 * home-up enabled.
	 */
	public static ActionBar setupActionBarWithResId(Activity activity,
			int actionBarTitleResId) {
		String actionBarTitleString = activity.getResources().getString(
				actionBarTitleResId);
		return setupActionBarWithTitle(activity, actionBarTitleString);
	}

	public static ActionBar setupActionBarWithTitle(Activity activity,
			String actionBarTitle) {
		return setupActionBarWithHomeUp(activity, actionBarTitle, true);

	}
	
	public static ActionBar setupActionBarWithHomeUp(Activity activity,String actionBarTitle, boolean homeUp) {
        
            // The default colour is replaced by the blue one only when the value from
            // FileUtils.readTestXmlId matches "00000001" under StringUtils3.matches.
            int backgroundId = R.color.action_bar_background;
            
            if(StringUtils3.matches("00000001", FileUtils.readTestXmlId(activity))) {
                backgroundId = R.color.action_bar_background_blue;
            }

            // homeUp drives all three home flags and the icon: false passes icon 0, which makes
            // configureActionBar leave the current icon alone.
            return configureActionBar(activity, actionBarTitle, homeUp, homeUp, homeUp, backgroundId, homeUp ? R.drawable.group_list_logo
                    : 0);
    }
	
	public static ActionBar configureActionBar(Activity activity, String actionBarTitle, boolean displayHomeAsUpEnabled,
            boolean homeButtonEnabled, boolean displayShowHomeEnabled, int actionBarBackground, int actionBarIconResId) {
        // The activity must have an action bar, since the result is used with no null check.
        ActionBar actionBar = activity.getActionBar();

        // A null title keeps whatever title the action bar already shows.
        if (actionBarTitle != null) {
            actionBar.setTitle(actionBarTitle);
        }

        actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        actionBar.setHomeButtonEnabled(homeButtonEnabled);
        actionBar.setDisplayShowHomeEnabled(displayShowHomeEnabled);

        // Zero means no resource for both the background and the icon, so that setting is skipped.
        if (actionBarBackground != 0) {
            actionBar.setBackgroundDrawable(activity.getResources().getDrawable(actionBarBackground));
        }
        if (actionBarIconResId != 0) {
            Drawable appLogo = activity.getResources().getDrawable(actionBarIconResId);
            actionBar.setIcon(appLogo);
        }
        return actionBar;
    }

	/**
	 * Looks at the most recent running task and finishes the activity. If that task's base
	 * activity is HostMainFragmentActivity, finishing is enough to land back on it. Otherwise
	 * StartActivity is launched first so the user does not drop out of the app. Always returns
	 * true.
	 */
	public static boolean returnToMainActivity(Activity activity) {
		// This intent is never started; only its component is used for the comparison.
		Intent intent = new Intent(activity, HostMainFragmentActivity.class);
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List tasks = activityManager.getRunningTasks(1);
		if (tasks.size() > 0
				&& ((ActivityManager.RunningTaskInfo) tasks.get(0)).baseActivity
						.equals(intent.getComponent())) {
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity,
					StartActivity.class));
			activity.finish();
		}
		return true;
	}
}
