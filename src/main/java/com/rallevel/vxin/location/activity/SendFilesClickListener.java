/*
 * Click handler for FileFolderMoreActivity that needs at least one selected file. When
 * selectedFiles is empty it shows a short toast; with one file or more it calls showDeleteConfirm.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.Toast;

class SendFilesClickListener implements View.OnClickListener {

    final FileFolderMoreActivity folderActivity;

    SendFilesClickListener(FileFolderMoreActivity folderActivity) {
        super();
        this.folderActivity = folderActivity;
    }

    @Override
    public void onClick(View v) {
        if (folderActivity.selectedFiles.size() < 1)
            Toast.makeText(folderActivity.context,
                    "\u8BF7\u5148\u9009\u62E9\u6587\u4EF6",
                    Toast.LENGTH_SHORT).show();
        else
            folderActivity.showDeleteConfirm();
    }
}
