/*
 * Button handler in PhotoFolderMoreActivity. When selectedMedia is empty it shows a toast asking
 * the user to pick files; otherwise it calls operateSelectedFiles.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.Toast;

class PhotoOperationClickListener implements View.OnClickListener {
   final PhotoFolderMoreActivity activity;

   PhotoOperationClickListener(PhotoFolderMoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if(this.activity.selectedMedia.size() < 1) {
         Toast.makeText(this.activity.context, "请先选择文件", Toast.LENGTH_SHORT).show();
      } else {
         this.activity.operateSelectedFiles();
      }

   }
}
