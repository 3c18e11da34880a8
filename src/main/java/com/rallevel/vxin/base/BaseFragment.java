/*
 * Base for fragments that inflate their layout once and keep the root view when the fragment's
 * view is recreated. It wires the same title-bar ids as the activity base and, in
 * onActivityCreated, runs initTitleBar, initViews, token-receiver registration and initData in
 * that order. Handler messages reach handleMessage through FragmentHandler and onHandleMessage.
 * Title-bar clicks other than back reach onClickEvent, while back finishes the host activity.
 */
package com.rallevel.vxin.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected boolean titleBarEnabled = true;
	protected boolean statusBarEnabled = true;
	protected boolean tokenReceiverEnabled = false;
	protected boolean skipStatusBar = false;

	public Context context;
	protected View rootView;

	/**
	 * Created together with the fragment and holds it strongly, unlike the activity base's weakly
	 * referencing handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new FragmentHandler(this);

	protected LinearLayout titleBarLayout; // 返回按钮
	protected LinearLayout leftImageLayout; // 左边图
	protected LinearLayout leftTextLayout; // 左边文字
	protected LinearLayout rightImageLayout; // 右边图
	protected LinearLayout rightTextLayout; // 右边文字
	protected TextView titleView; // 标题
	protected TextView backTextView; // 返回
	protected TextView leftTextView; // 左边文字
	protected TextView rightTextView; // 右边文字
	protected ImageView leftImageView; // 左边图
	protected ImageView rightImageView; // 右边图

	protected AlertDialog alertDialog;

	private TokenReceiver tokenReceiver;

	/**
	 * 
	 * 获取资源布局Id
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	public void handleMessage(Message msg) {
	}

	/**
	 * 释放资源
	 */
	protected void releaseResources() {
	}

	public void showToast(String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置标题栏
	 */
	private void initTitleBar() {
		// getView() returns the view only after onCreateView has returned, so this must run from
		// onActivityCreated or later. Ids missing from the layout leave null fields, which
		// bindClick skips.
		titleBarLayout = (LinearLayout) getView().findViewById(R.id.ll_back);
		leftImageLayout = (LinearLayout) getView().findViewById(
				R.id.ll_left_image_option);
		leftTextLayout = (LinearLayout) getView().findViewById(
				R.id.ll_left_text_option);
		rightImageLayout = (LinearLayout) getView().findViewById(
				R.id.ll_right_image_menu);
		rightTextLayout = (LinearLayout) getView().findViewById(
				R.id.ll_right_text_menu);
		titleView = (TextView) getView().findViewById(R.id.tv_title);
		backTextView = (TextView) getView().findViewById(R.id.tv_back);
		leftTextView = (TextView) getView().findViewById(
				R.id.tv_left_text_option);
		rightTextView = (TextView) getView().findViewById(
				R.id.tv_right_text_option);
		leftImageView = (ImageView) getView().findViewById(
				R.id.iv_left_image_option);
		rightImageView = (ImageView) getView().findViewById(
				R.id.iv_right_image_option);

		bindClick(titleBarLayout);
		bindClick(leftImageLayout);
		bindClick(leftTextLayout);
		bindClick(rightImageLayout);
		bindClick(rightTextLayout);
	}

	private void bindClick(View view) {
		if (view != null) {
			// The ll_back layout, stored as titleBarLayout, finishes the host activity; every
			// other item sends its click to onClickEvent.
			if (view == titleBarLayout) {
				view.setOnClickListener(new BackFragmentClickListener(this));
			} else {
				view.setOnClickListener(this);
			}
		}
	}

	private void registerTokenReceiver() {
		if (tokenReceiverEnabled) {
			IntentFilter tokenFilter = new IntentFilter();
			tokenFilter.addAction("com.rallevel.vxin.tokenchanage");
			context.registerReceiver(tokenReceiver, tokenFilter);
		}
	}

	public void onHandleMessage(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initTitleBar runs before initViews so subclasses find the title-bar fields filled, and
		// initData runs last.
		initTitleBar();
		initViews();
		registerTokenReceiver();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed and dropped, then releaseResources lets the subclass free its
		// own state.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (tokenReceiver != null) {
			context.unregisterReceiver(tokenReceiver);
		}

		releaseResources();
	}

	/**
	 * 处理点击事件
	 */
	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// context is the host activity and is reassigned on every view creation. showToast and
		// registerTokenReceiver use it, so both need onCreateView to have run.
		context = this.getActivity();
		// The root view is inflated only once for the fragment instance, so a recreated view
		// reuses the same widgets and their state.
		if (rootView == null) {

			rootView = inflater.inflate(getLayoutId(),
					container, false);
		}
		ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
		// A kept root view may still be attached to its previous container. Android rejects adding
		// a view that already has a parent, so it is detached first.
		if (parentViewGroup != null) {
			parentViewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
