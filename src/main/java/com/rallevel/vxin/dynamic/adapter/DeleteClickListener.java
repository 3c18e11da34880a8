/*
 * Handles a tap on a post's delete badge. With no network it only shows a toast. Otherwise it
 * opens a confirmation dialog, keeps it in adapter.dialog, and hands itself to both dialog
 * listeners so the confirm step can reach the adapter and this post's id and position.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class DeleteClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    String dynamicId;
    int position;

    public DeleteClickListener(DynamicAdapter adapter, String dynamicId,
                               int position) {
        this.adapter = adapter;
        this.dynamicId = dynamicId;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "网络异常，请检查网络",
                    Toast.LENGTH_SHORT).show();
        } else {
            adapter.dialog = DialogUtils.showAlertDialog(adapter.context, "提示",
                    "你确定要删除该条动态吗？", "确定", "取消",
                    new DeleteConfirmListener(this),
                    new DismissDialogListener(this));

        }
    }
}
