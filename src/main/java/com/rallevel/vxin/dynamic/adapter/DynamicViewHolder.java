/*
 * Holds the views of one post row in the dynamic feed: text fields, the like and more icons,
 * counters, the image grid, the comment and praise sections, and the inline input box with its
 * button. The listener classes get this holder so they can change a row's views directly.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.view.MyGridView;

public class DynamicViewHolder {

	TextView contentView;
	TextView timeView;
	ImageView statusIcon;
	ImageView likeIcon;
	ImageView moreIcon;
	ImageView likeBadge;
	TextView commentCountView;
	TextView praiseCountView;
	TextView titleView;
	Button searchButton;
	View divider;

	MyGridView imageGrid;
	LinearLayout commentLayout;
	LinearLayout praiseLayout;
	LinearLayout loadingLayout;
	LinearLayout replyLayout;
	LinearLayout actionLayout;
	LinearLayout footerLayout;
	LinearLayout detailLayout;
	EditText searchInput;

	RelativeLayout searchBarLayout;
	RelativeLayout searchContainer;

	/**
	 * Sets the row to look not liked: it shows the nolike icon and sets the like badge to GONE so
	 * it takes no space.
	 */
	public void resetLikeState() {
		likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
		likeBadge.setVisibility(View.GONE);
	}
}
