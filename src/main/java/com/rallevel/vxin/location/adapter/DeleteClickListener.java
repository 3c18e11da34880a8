/*
 * Reacts to a tap on a post's delete icon by opening a confirmation dialog and storing it in the
 * adapter's dialog field. Its confirm and cancel buttons get listeners that reach the adapter,
 * post id and row through this object.
 */
package com.rallevel.vxin.location.adapter;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;

class DeleteClickListener implements View.OnClickListener {

    String postId = null;
    /**
     * The row index captured when the row was bound. DeleteTask removes the item at this index on
     * success.
     */
    int position = 0;
    final DynamicListAdapter2 adapter;

    public DeleteClickListener(DynamicListAdapter2 adapter, String postId, int position) {
        this.adapter = adapter;
        this.postId = postId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no network a toast is shown and no dialog opens.
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.dialog = DialogUtils.showAlertDialog(adapter.context, "提示", "你确定要删除该条动态吗？", "确定", "取消",
                new DeleteConfirmListener(this), new DeleteCancelListener(this));
    }
}
