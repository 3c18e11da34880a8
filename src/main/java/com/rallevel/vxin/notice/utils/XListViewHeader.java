/*
 * A pull-to-refresh header whose visible height the list sets as the user drags. Its arrow,
 * progress bar and hint text follow three states: idle, release to refresh, and refreshing.
 * setState runs the arrow flip animations only on the transitions that need them.
 */
package com.rallevel.vxin.notice.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clock.scf.xin.R;

public class XListViewHeader extends LinearLayout {

	/**
	 * Milliseconds each arrow flip takes.
	 */
	private final int ROTATE_DURATION = 180;

	/**
	 * The Container.
	 */
	private LinearLayout container;

	/**
	 * The Arrow.
	 */
	private ImageView arrow;

	/**
	 * The Text view.
	 */
	private TextView hintText;

	/**
	 * The Progress bar.
	 */
	private ProgressBar progressBar;

	/**
	 * The Rotate up.
	 */
	private Animation rotateUp;

	/**
	 * The Rotate down.
	 */
	private Animation rotateDown;

	/**
	 * The State.
	 */
	private int state = 0;

	/**
	 * Instantiates a new X list view header.
	 * 
	 * @param context
	 *            the context
	 */
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Init view.
	 * 
	 * @param context
	 *            the context
	 */
	private void initView(Context context) {

		// Zero height makes the header start collapsed, and bottom gravity keeps its content
		// pinned to the bottom edge as the height grows.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);

		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		this.addView(container, layoutParams);
		this.setGravity(Gravity.BOTTOM);

		// findViewById on this finds these views only because the container was added above.
		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Rotates about the arrow's center; fillAfter keeps it flipped after the animation ends,
		// and rotateDown reverses it.
		rotateUp = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setDuration(ROTATE_DURATION);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setDuration(ROTATE_DURATION);
		rotateDown.setFillAfter(true);
	}

	/**
	 * Gets visiable height.
	 * 
	 * @return visiable height
	 */
	public int getVisiableHeight() {
		// Returns the last laid-out height, which can lag behind setVisiableHeight until the next
		// layout pass.
		return container.getHeight();
	}

	/**
	 * Sets state. 0: 正常, 1: 松开刷新, 2: 正在刷新
	 * 
	 * @param newState
	 *            the state
	 */
	public void setState(int newState) {
		// Repeating the current state returns at once, so repeated calls do not restart an
		// animation.
		if (newState == state) {
			return;
		}

		if (newState == 2) {
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (newState) {
		case 0:
			// For example, going from 1 to 0 flips the arrow back down, while going from 2 to 0
			// has no rotation to reverse and only clears it.
			if (state == 1) {
				arrow.startAnimation(rotateDown);
			}
			if (state == 2) {
				arrow.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (state != 1) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateUp);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		// Any other value shows the arrow, keeps the old text and is still stored as the state.
		default:
		}

		state = newState;
	}

	/**
	 * Sets visiable height.
	 * 
	 * @param height
	 *            the height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights clamp to zero (for example, -20 gives 0), so the container never gets a
		// negative height.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

}
