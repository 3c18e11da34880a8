package com.rallevel.vxin.location.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.view.MyGridView;

/**
 * Caches a list row's child views so the adapter can rebind them. The fields are package-visible
 * and are never set in this class.
 */
public class DynamicViewHolder2 {
    ImageView avatarIcon;
    LinearLayout commentContainer;
    TextView commentCountView;
    LinearLayout commentListContainer;
    LinearLayout commentRowContainer;
    TextView contentView;
    View divider;
    RelativeLayout footerLayout;
    RelativeLayout actionLayout;
    ImageView likeIcon;
    MyGridView photoGrid;
    LinearLayout praiseContainer;
    TextView praiseCountView;
    LinearLayout praiseListContainer;
    TextView timeView;
    TextView titleView;
    ImageView moreIcon;
    LinearLayout replyBarLayout;
    ImageView praiseHintIcon;
    EditText replyInput;
    Button sendButton;
    LinearLayout replyContainer;


    /**
     * Returns a reused row to the not-praised look: the no-like icon, with the praise hint hidden.
     */
    public void resetLikeState() {
        likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
        praiseHintIcon.setVisibility(View.GONE);
    }
}
