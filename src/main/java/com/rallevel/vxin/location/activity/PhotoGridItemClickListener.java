/*
 * Toggles a media item's selection in PhotoFolderMoreActivity's grid while the adapter is in
 * selection mode. Clicks outside that mode do nothing.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.TaskDataMedia;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
   final PhotoFolderMoreActivity activity;

   PhotoGridItemClickListener(PhotoFolderMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Items can only be selected while the adapter is in edit mode
      if(this.activity.mediaAdapter.isSelectionMode()) {
         TaskDataMedia mTaskDataMedia = (TaskDataMedia)this.activity.mediaAdapter.getItem(position);
         ImageView mImageView = (ImageView)view.findViewById(R.id.file_selector);
         // The item's downloaded flag serves as its selected flag here. A set flag means the item
         // is already selected, so the click removes it from selectedMedia, shows the empty
         // checkbox and clears the flag. Otherwise the item is added and checked. The checkbox
         // drawable is changed directly on the clicked view, and onSelectionChanged lets the
         // activity react.
         if(mTaskDataMedia.isDownloaded()) {
            this.activity.selectedMedia.remove(mTaskDataMedia);
            mImageView.setBackgroundResource(R.drawable.n_checkbox);
            mTaskDataMedia.setDownloaded(false);
         } else {
            mImageView.setBackgroundResource(R.drawable.n_checkbox_checked);
            this.activity.selectedMedia.add(mTaskDataMedia);
            mTaskDataMedia.setDownloaded(true);
         }

         this.activity.onSelectionChanged();
      }

   }
}
