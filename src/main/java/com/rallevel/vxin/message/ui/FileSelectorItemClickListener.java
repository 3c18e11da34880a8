/*
 * Handles taps in the file selector list. A tap on a file adds or removes its path in the
 * activity's selection, limited by FileDirSelectorActivity.maxNum. A tap on any other entry
 * resolves that entry's path and lists the folder. The record's read flag mirrors the selection,
 * so after each file tap the adapter is notified and the activity refreshes its selection display.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallevel.vxin.message.group.MessageRecord;

import java.util.List;

/**
 * 文件列表item点击监听.
 */
class FileSelectorItemClickListener implements AdapterView.OnItemClickListener {
    final FileSelectorActivity activity;

    FileSelectorItemClickListener(FileSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageRecord record = activity.fileAdapter.getMessage(position);
        // A positive kind marks a file entry; a kind of zero or less is handled as a folder.
        if (record.getKind() > 0) {
            String filePath = record.getMessageId();
            // 已选中的文件重复点击表示取消选中
            if (activity.selectedPaths.contains(filePath)) {
                activity.selectedPaths.remove(filePath);
                record.setRead(false);
            }
            // 没有达到上限可以继续增加文件
            else if (FileDirSelectorActivity.maxNum <= 0
                    || activity.selectedPaths.size() < FileDirSelectorActivity.maxNum) {
                activity.selectedPaths.add(filePath);
                record.setRead(true);
            }
            // 达到上限添加失败
            else {
                Toast.makeText(activity, "附件选择已达到上限", Toast.LENGTH_SHORT).show();
            }
            activity.fileAdapter.notifyDataSetChanged();
            activity.refreshSelection();
        }
        else {
            // For folders the message id holds the path; if it resolves to null, the path field is
            // set with null and the list is left as it was.
            String currentFolder = FileSelectorActivity.resolvePath(activity,
                record.getMessageId(), true);
            activity.pathText.setText(currentFolder);
            if (currentFolder != null) {
                // 查看指定目录的文件
                List filelist = activity.loadFiles(currentFolder);
                activity.fileAdapter.setItems(filelist);
            }
        }
    }
}
