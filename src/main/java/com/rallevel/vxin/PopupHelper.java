package com.rallevel.vxin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds the drop-down menus of the title bars: the layout's rows (the root's children that have
 * an id) send their clicks to the given listener.
 */
public class PopupHelper {

	public static PopupWindow createPopupWindow(Context context, int layoutId,
			View.OnClickListener listener) {
		View content = LayoutInflater.from(context).inflate(layoutId, null);
		if (content instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) content;
			for (int i = 0; i < group.getChildCount(); i++) {
				View row = group.getChildAt(i);
				if (row.getId() != View.NO_ID) {
					row.setOnClickListener(listener);
				}
			}
		}
		PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		return window;
	}
}
