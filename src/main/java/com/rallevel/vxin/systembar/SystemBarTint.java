/*
 * Adds tint views behind a translucent status bar and navigation bar. The constructor works out
 * which bars are translucent from the activity theme and the window flags, and builds a
 * SystemBarConfig for the measurements. It drops navigation tinting when the device reports no
 * navigation bar, then adds a view to the decor view for each remaining bar. The views start
 * hidden; setTintVisible shows or hides them, and setTintResource changes the status bar
 * background.
 */
package com.rallevel.vxin.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

// 设置沉浸式模式
public class SystemBarTint {
    static {
        // Runs once when the class loads; any reflection failure leaves mainKeysProp null, and it
        // is also null before KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                mainKeysProp = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProp = null;
            }
        }
    }
    /**
     * Declared with no initializer, so the value set by the static block above is kept rather than
     * reset.
     */
    static String mainKeysProp;

    private final SystemBarConfig config;
    /**
     * Each translucent flag also records whether its tint view was created; setTintResource and
     * setTintVisible touch a view only when its flag is true.
     */
    private boolean translucentStatus;
    private boolean translucentNavigation;
    private View statusBarTintView;
    private View navBarTintView;
    private boolean tintVisible;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A window flag set in code turns the flag on even when the theme attribute is false.
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }

            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }

        // config must exist before the tint views are added, since both add methods size their
        // views from it.
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // device might not have virtual navigation keys
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }

        if (translucentStatus) {
            addStatusBarTint(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addNavBarTint(activity, decorViewGroup);
        }
    }

    private void addStatusBarTint(Context c, ViewGroup decor) {
        statusBarTintView = new View(c);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With the navigation bar on the side, the status tint stops short of it by the bar's
        // width; translucentNavigation has already been cleared above when there is no navigation
        // bar.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setBackgroundColor(0x99000000);
        statusBarTintView.setVisibility(View.GONE);
        decor.addView(statusBarTintView);
    }

    private void addNavBarTint(Context c, ViewGroup decor) {
        navBarTintView = new View(c);
        FrameLayout.LayoutParams params;
        // At the bottom the tint spans the full width at the bar's height; otherwise it is a
        // full-height strip of the bar's width on the right.
        if (config.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarTintView.setLayoutParams(params);
        navBarTintView.setBackgroundColor(0x99000000);
        navBarTintView.setVisibility(View.GONE);
        decor.addView(navBarTintView);
    }

    public void setTintResource(int resId) {
        if (translucentStatus) {
            statusBarTintView.setBackgroundResource(resId);
        }
    }

    public void setTintVisible(boolean visible) {
        tintVisible = visible;
        if (translucentStatus) {
            statusBarTintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (translucentNavigation) {
            navBarTintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
