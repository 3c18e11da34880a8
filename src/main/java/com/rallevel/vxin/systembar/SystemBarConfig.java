package com.rallevel.vxin.systembar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

/**
 * Sizes of the system bars of the device, read from the framework's dimensions; the status bar's
 * from the window's insets where the system reports them (API 30), so a device without one gets no
 * tint over the screen's own title bar.
 */
class SystemBarConfig {
	private final int statusBarHeight;
	private final int navBarHeight;
	private final int navBarWidth;
	private final boolean hasNavigationBar;
	private final boolean navigationAtBottom;

	SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
		Resources res = activity.getResources();
		statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getWindowManager().getCurrentWindowMetrics()
				.getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top : dimen(res, "status_bar_height");
		boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		navBarHeight = dimen(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
		navBarWidth = dimen(res, "navigation_bar_width");
		hasNavigationBar = navBarHeight > 0;
		DisplayMetrics dm = res.getDisplayMetrics();
		navigationAtBottom = dm.widthPixels < dm.heightPixels || Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
	}

	private static int dimen(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	int getStatusBarHeight() {
		return statusBarHeight;
	}

	boolean hasNavigationBar() {
		return hasNavigationBar;
	}

	boolean isNavigationAtBottom() {
		return navigationAtBottom;
	}

	int getNavBarHeight() {
		return navBarHeight;
	}

	int getNavBarWidth() {
		return navBarWidth;
	}
}
