/*
 * Button handler in PhotoFolderMoreActivity. When no media is selected it shows a toast; otherwise
 * it opens a new PhotoViewLauncher on selectedMedia, starting at index 0, the first selected item.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.location.util2.PhotoViewLauncher;

class PhotoShareClickListener implements View.OnClickListener {
   final PhotoFolderMoreActivity activity;

   PhotoShareClickListener(PhotoFolderMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if(this.activity.selectedMedia.size() < 1) {
         Toast.makeText(this.activity.context, "请先选择文件", Toast.LENGTH_SHORT).show();
      } else {
         PhotoViewLauncher mPhotoViewLauncher = new PhotoViewLauncher();
         mPhotoViewLauncher.show(this.activity.context, this.activity.selectedMedia, 0);
      }

   }
}
