/*
 * Handles a click on one AttachAdapter row by handing the adapter's dataList and items, plus the
 * position captured at bind time, to the host chosen by the adapter's type field.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

import com.rallevel.vxin.location.util2.PhotoViewLauncher;

class AttachClickListener implements View.OnClickListener {

    final AttachAdapter adapter;
    private final int position;

    AttachClickListener(final AttachAdapter adapter, final int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View v) {

        // Each branch dereferences a host field that only the matching constructor sets. A type
        // outside 0 to 6 does nothing.
        if (adapter.type == 0) {
            adapter.noticeView.onMediaClick(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 1) {
            adapter.typeHotActivity.openAttachment(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 2) {
            adapter.taskDetail.openAttachment(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 3) {
            adapter.myTaskActivity.openAttachment(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 4) {
            adapter.locationTaskDetail.openAttachment(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 5) {
            adapter.assetActivity.openPhotoPreview(adapter.dataList, adapter.items, position, 0);
        } else if (adapter.type == 6) {
            // The launcher is built on the first click and then kept on the adapter.
            if(adapter.locationHelper==null) {
                adapter.locationHelper = new PhotoViewLauncher();
            }
            adapter.locationHelper.show(adapter.context, adapter.dataList, position);
        }

    }
}
