/*
 * Holds the views of one msgnamiclist_item post row, filled in by PostListAdapter.getView and
 * passed to AssetCardClickListener with the adapter it was made for.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.notice.view.MyGridView;

public class PostViewHolder {
    public TextView name;
    public TextView time;
    public LinearLayout attachmentLayout;
    public TextView attachmentCount;
    public LinearLayout contentLayout;
    public TextView content;
    public TextView likeCount;
    public ImageView likeIcon;
    
    public TextView commentCount;
    public MyGridView photoGrid;
    public LinearLayout infoView;
    final PostListAdapter adapter;

    public PostViewHolder(PostListAdapter adapter) {
        this.adapter = adapter;
    }
}
