/*
 * Builds the load-more footer from a layout. The list can collapse it, expand it, move its content
 * with a bottom margin, and switch its hint between idle, release-to-load and loading. All sizing
 * goes through the layout params of contentView.
 */
package com.rallevel.vxin.notice.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;

/**
 * ListView底部的加载更多视图
 */
public class XListViewFooter extends LinearLayout {

	/**
	 * 底部的内容区域
	 */
	public RelativeLayout contentView;

	/**
	 * Each footer keeps its own content. hide, show and the margin methods act on the content of
	 * this footer.
	 */
	private Context context;

	/**
	 * 默认提示的view
	 */
	private TextView hintView;

	/**
	 * 正在加载的进度条
	 */
	private LinearLayout loadingLayout;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// Inflated without a parent, so its params are set explicitly after addView to make it
		// span the width.
		LinearLayout rootView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);

		this.addView(rootView);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		contentView = (RelativeLayout) rootView
				.findViewById(R.id.xlistview_footer_content);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.xlistview_footer_load);
		hintView = (TextView) rootView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void hide() {
		// A zero height collapses the content while the footer view itself stays in place, and
		// show restores its natural height. These casts assume contentView sits directly inside a
		// LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int margin) {
		// Negative margins are ignored; for example, -5 leaves the current margin unchanged, while
		// 0 is accepted.
		if (margin < 0) {
			return ;
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = margin;
		contentView.setLayoutParams(lp);
	}

	/**
	 * state: 1 松开加载, 2 正在加载, 其他为正常
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Both views are hidden first, so exactly one of them is visible when this returns. For
		// example, state 2 shows only the loading layout, and state 0 or 7 shows the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);

		if (state == 1){
			this.hintView.setVisibility(View.VISIBLE);
			this.hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2){
			loadingLayout.setVisibility(View.VISIBLE);
		}else{
			this.hintView.setVisibility(View.VISIBLE);
			this.hintView.setText(R.string.xlistview_footer_hint_normal);
		}

	}
}
