/*
 * Holds the views of one cover row (a left image, a right button and the picture) together with
 * the owning activity.
 */
package com.rallevel.vxin.contacts.activity;

import android.widget.Button;
import android.widget.ImageView;

public final class CoverViewHolder
{
  public ImageView leftButton;
  public Button rightButton;
  public ImageView imageView;
  final CoverActivity activity;

  public CoverViewHolder(CoverActivity activity)
  {
    this.activity = activity;
  }
}
