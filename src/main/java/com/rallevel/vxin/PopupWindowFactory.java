/*
 * Builds a focusable, wrap-content popup from a layout resource whose root must be a ViewGroup.
 * Every direct child of that root gets the same click listener, so that one listener receives
 * clicks for all items and must tell them apart by the view it is given.
 */
package com.rallevel.vxin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.clock.scf.xin.R;

public class PopupWindowFactory {
	public static PopupWindow createPopupWindow(Context context, int viewResId,
			View.OnClickListener listener) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = mLayoutInflater.inflate(viewResId, null);
		ViewGroup viewGroup = (ViewGroup) popupWindowView;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setOnClickListener(listener);
		}
		PopupWindow mPopupWindow = new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup and the back key dismiss it on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setContentView(popupWindowView);
		mPopupWindow.setAnimationStyle(R.style.windowAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		return mPopupWindow;
	}
}
