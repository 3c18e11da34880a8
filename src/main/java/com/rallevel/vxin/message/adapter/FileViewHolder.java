/*
 * Caches the widgets of one file row so FileListAdapter looks them up once per inflated view.
 * Listeners hold the same holder to change that row's checkbox, label and progress bar.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FileViewHolder {
    public ImageView typeIcon;
    public TextView nameText;
    public RelativeLayout downloadLayout;
    public ImageView selectIcon;
    public TextView downloadText;
    public ProgressBar progressBar;
    public TextView sizeText;
    public RelativeLayout itemLayout;
    final FileListAdapter owner;

    public FileViewHolder(FileListAdapter adapter) {
        owner = adapter;
    }
}
