/*
 * Caches the views of one FolderAdapter file row: type icon, name, size, download area and label,
 * and selection marker.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FileViewHolder {
	public ImageView iconImage;
	public TextView nameText;
	public TextView sizeText;
	public RelativeLayout downloadLayout;
	public TextView downloadText;
	public ImageView selectorImage;
	final FolderAdapter adapter;

	public FileViewHolder(FolderAdapter fol) {
		this.adapter = fol;
	}
}
