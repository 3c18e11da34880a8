/*
 * Caches the four views of one comment row so CommentAdapter can bind them without new lookups.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder {
  public TextView nameText;
  public TextView timeText;
  public TextView contentText;
  public ImageView headImage;
  final CommentAdapter adapter;

  public CommentViewHolder(CommentAdapter adapter) {
    this.adapter = adapter;
  }
}
