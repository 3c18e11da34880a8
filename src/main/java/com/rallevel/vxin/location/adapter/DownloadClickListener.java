/*
 * Handles a click on one file row of FolderAdapter. Without network it shows a toast; otherwise it
 * asks the adapter's FileDownloader to open or download the file by media id and name. It then
 * refreshes the adapter so the row's download/open label is recomputed.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.NetworkUtils;

class DownloadClickListener implements View.OnClickListener {
        private final com.rallevel.vxin.notice.TaskDataMedia file;
        final FolderAdapter adapter;

        DownloadClickListener(FolderAdapter fol, com.rallevel.vxin.notice.TaskDataMedia file) {
            this.adapter = fol;
			this.file = file;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
                Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
				adapter.downloader.openOrDownload(adapter.context, file.getMediaId(),
						file.getMediaName());
				adapter.notifyDataSetChanged();
            }
        }
    }
