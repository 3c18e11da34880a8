/*
 * Empties the selector's set of chosen paths first, then reloads the file list with the flag set,
 * so the reload runs with no paths selected.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

/**
 * 清除选择按钮点击监听.
 */
class ClearSelectionClickListener implements View.OnClickListener {
    final FileSelectorActivity activity;

    ClearSelectionClickListener(FileSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除已选文件
        activity.selectedPaths.clear();
        FileSelectorActivity.reloadFiles(activity, true);
    }
}
