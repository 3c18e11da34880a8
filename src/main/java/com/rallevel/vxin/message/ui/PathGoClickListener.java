/*
 * When the confirm button is tapped, takes whatever text the path field holds and hands it to the
 * activity, which lists that directory.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

/**
 * 路径输入确认点击监听.
 */
class PathGoClickListener implements View.OnClickListener {
    final FileSelectorActivity activity;

    PathGoClickListener(FileSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 显示指定目录的文件
        String path = activity.pathText.getText().toString();
        activity.showDirectory(path);
    }
}
