package com.rallevel.vxin.utils.commview.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A list whose rows open a menu (built by the SwipeMenuCreator) when swiped to the left; a click
 * on a menu item goes to the SwipeMenuItemClickListener with the row's position.
 */
public class SwipeMenuListView extends ListView {

	private static final int SWIPE_DISTANCE_DP = 40;

	private SwipeMenuCreator menuCreator;
	private SwipeMenuItemClickListener menuItemClickListener;
	private SwipeStateListener swipeListener;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private PopupWindow menuWindow;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(SwipeStateListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			if (downPosition != INVALID_POSITION && swipeListener != null) {
				swipeListener.onSwipeStart(downPosition - getHeaderViewsCount());
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = downX - ev.getX();
			float dy = Math.abs(ev.getY() - downY);
			int position = downPosition;
			downPosition = INVALID_POSITION;
			if (position != INVALID_POSITION && swipeListener != null) {
				swipeListener.onSwipeEnd(position - getHeaderViewsCount());
			}
			float min = SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (position != INVALID_POSITION && dx > min && dx > dy) {
				openMenu(position - getHeaderViewsCount());
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (downPosition != INVALID_POSITION && swipeListener != null) {
				swipeListener.onSwipeEnd(downPosition - getHeaderViewsCount());
			}
			downPosition = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Opens the swipe menu of the row at position (counted without header views).
	 */
	public SwipeMenu openMenu(final int position) {
		closeMenu();
		if (menuCreator == null || position < 0) {
			return null;
		}
		final SwipeMenu menu = new SwipeMenu(getContext());
		menuCreator.createMenu(menu);
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		int height = 0;
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (row != null) {
			height = row.getHeight();
		}
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItem(i);
			LinearLayout cell = new LinearLayout(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				cell.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				cell.addView(title);
			}
			final int index = i;
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			bar.addView(cell, new LinearLayout.LayoutParams(item.getWidth(),
					height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
		}
		menuWindow = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuWindow.setOutsideTouchable(true);
		if (row != null && row.getWindowToken() != null) {
			menuWindow.showAsDropDown(row, row.getWidth(), -row.getHeight());
		}
		return menu;
	}

	public void closeMenu() {
		if (menuWindow != null) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
}
