// Stand-in for the SlidingMenu library: a FrameLayout that holds the content and a left and a
// right (secondary) menu over it, and shows, hides and toggles them without animation. The opened
// and closed listeners are told once the change is done (posted to the main thread).
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private int behindOffset;
	private int shadowWidth;
	private float behindScrollScale;
	private Drawable shadowDrawable;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		// A shown menu takes the touches over the content it covers.
		menu.setClickable(true);
		secondaryMenu.setClickable(true);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/**
	 * Moves the activity's content views into this view and puts this view in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			parent.removeViewAt(0);
			content.addView(child, lp);
		}
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** The width of a shown menu, in pixels. */
	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	/** How much content stays in sight beside a shown menu, in pixels (when no width is set). */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset((int) getContext().getResources().getDimension(resId));
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public View getContent() {
		return content;
	}

	public void setMenu(int layoutResId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	/** The left menu's holder; hidden (isShown() false) while the menu is closed. */
	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(int layoutResId) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenu, true);
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu.removeAllViews();
		secondaryMenu.addView(view);
	}

	/** The right menu's holder; hidden (isShown() false) while the menu is closed. */
	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
	}

	public boolean isSecondaryMenuShowing() {
		return secondaryMenu.getVisibility() == VISIBLE;
	}

	/** Shows the menu on the side the mode names (the right one for RIGHT). */
	public void showMenu() {
		open(mode == RIGHT ? secondaryMenu : menu);
	}

	public void showSecondaryMenu() {
		open(secondaryMenu);
	}

	public void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onClosedListener != null) {
					onClosedListener.onClosed();
				}
			}
		});
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void open(FrameLayout which) {
		if (which.getVisibility() == VISIBLE) {
			return;
		}
		FrameLayout other = which == menu ? secondaryMenu : menu;
		other.setVisibility(GONE);
		LayoutParams lp = (LayoutParams) which.getLayoutParams();
		if (behindWidth > 0) {
			lp.width = behindWidth;
		} else if (behindOffset > 0 && getWidth() > behindOffset) {
			lp.width = getWidth() - behindOffset;
		} else {
			lp.width = LayoutParams.MATCH_PARENT;
		}
		which.setLayoutParams(lp);
		which.setVisibility(VISIBLE);
		which.bringToFront();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onOpenedListener != null) {
					onOpenedListener.onOpened();
				}
			}
		});
	}
}
