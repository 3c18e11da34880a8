/*
 * Caches the views of one row in the post list, so that a recycled row can be refilled without
 * looking its views up again. The per-row click listeners share it: SearchClickListener reads
 * commentEdit and hides sendButton. reset clears the praise and delete icon state left by the
 * previous post.
 */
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

public class DynamicViewHolder2 {
    ImageView headImage;
    RelativeLayout commentContainer;
    TextView attachCount;
    LinearLayout commentLayout;
    LinearLayout commentListLayout;
    TextView contentText;
    View topLine;
    RelativeLayout likeContainer;
    LinearLayout contentLayout;
    ImageView likeIcon;
    MyGridView photoGrid;
    LinearLayout infoView;
    TextView likeCount;
    LinearLayout likeLayout;
    TextView timeText;
    TextView nameText;
    ImageView videoCover;
    LinearLayout attachLayout;
    ImageView deleteIcon;
    EditText commentEdit;
    Button sendButton;
    LinearLayout videoLayout;


    /**
     * Returns a reused row to the not-praised look: the no-like icon, with the delete icon hidden.
     */
    public void reset() {
        likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
        deleteIcon.setVisibility(View.GONE);
    }
}
