/*
 * Toggles a file's selection when a row is tapped while fileAdapter is in selection mode. Outside
 * that mode a tap does nothing here.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.TaskDataMedia;

class FileFolderItemClickListener implements AdapterView.OnItemClickListener{
	final FileFolderMoreActivity activity;
	FileFolderItemClickListener(final FileFolderMoreActivity activity){
		this.activity = activity;
	}
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(activity.fileAdapter.isSelectionMode()){
            TaskDataMedia item = (TaskDataMedia) activity.fileAdapter.getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.file_selector);
            // The item's downloaded flag serves as its selected flag. It decides which way the
            // toggle goes and is kept in step with selectedFiles and the checkbox image.
            if (item.isDownloaded()) {
                activity.selectedFiles.remove(item);
                item.setDownloaded(false);
                imageView.setBackgroundResource(R.drawable.n_checkbox);
            } else {
                imageView.setBackgroundResource(R.drawable.n_checkbox_checked);
                activity.selectedFiles.add(item);
                item.setDownloaded(true);
            }
            // This runs after every toggle, once selectedFiles has already been updated.
            activity.updateDeleteButton();
        }
    }
}
