/*
 * Base activity that measures the screen in onCreate and builds a right-side SlidingMenu sized
 * from that width. It also offers helpers for a tinted, translucent status bar. onCreate must fill
 * screenWidth before initSlidingMenu runs, because the menu width is derived from it.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 侧边栏活动基类
 */
public class SlidingBaseActivity extends FragmentActivity {

    public SlidingMenu slidingMenu;
    protected DisplayMetrics metrics;
    protected int screenWidth;
    protected int screenHeight;

    /**
     * The menu width is four fifths of the screen width, with the integer division done first; a
     * 1080-pixel screen gives 216 × 4 = 864 pixels.
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);

        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // 设置滑动菜单视图的宽度
        slidingMenu.setBehindWidth(screenWidth / 5 * 4);

        // 设置滑动菜单视图的偏移量
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        // 设置阴影的宽度
        slidingMenu.setShadowWidth(3);
        // 设置菜单滚动比例
        slidingMenu.setBehindScrollScale(0.3f);
        // 设置阴影的图片
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setLongClickable(false);
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(Activity activity) {

        // Before KitKat the translucent flag is skipped and only the tint is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(activity, true);
        }

        SystemBarTint tintManager = new SystemBarTint(activity);
        tintManager.setTintVisible(true);
        tintManager.setTintResource(R.color.titlebar_bg);
    }

    @TargetApi(19)
    protected void setTranslucentFlag(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Turning the flag on ORs in the translucent-status flag, keeping every other window flag.
        if (on)
            params.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags);
        else
            params.flags = (0xFBFFFFFF & params.flags);
        window.setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read before initSlidingMenu, whose width calculation needs screenWidth.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        initSlidingMenu();


    }
}
