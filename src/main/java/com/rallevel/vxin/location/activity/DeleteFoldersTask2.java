/*
 * Deletes what the user selected in PhotoFolderMoreActivity, removing either single media files or
 * the whole folder, and then updates the activity. doInBackground calls performDelete, which
 * returns a two-element array. Element 0 is "0" for a media deletion or "1" for a folder deletion,
 * and element 1 is the server response. handleResult reads that array and treats a response
 * containing 成功 as success. On success it either prunes the grid (type 0) or finishes the activity
 * (type 1). The task reads and writes the activity's selectedMedia, mediaAdapter, folderName and
 * postId.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.location.util2.RequestBuilder;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.Iterator;

/**
 * 删除文件夹或媒体服务器上的文件
 */
class DeleteFoldersTask2 extends BackgroundTask {
    final DeleteConfirmListener owner;

    DeleteFoldersTask2(final DeleteConfirmListener owner, Context context) {
        super(context);
        this.owner = owner;
    }


    /**
     * 删除成功或失败的相关操作
     */
    @Override
    public void onSuccess(Object result) {
        handleResult((String[]) result);
    }

    public void handleResult(String[] resultArray) {
        String succType = resultArray[0];
        String succResult = resultArray[1];

        // 删除成功的相关操作
        if (succResult.contains("成功")) {
            Toast.makeText(this.owner.activity.context, "删除成功。", Toast.LENGTH_SHORT).show();
            // Type "0" keeps the folder, so the deleted items leave the adapter and the grid exits
            // selection mode. Type "1" means the folder itself is gone, so the activity closes.
            if (succType.equals("0")) {
                Iterator iterator = this.owner.activity.selectedMedia.iterator();

                while (iterator.hasNext()) {
                    TaskDataMedia mTaskDataMedia = (TaskDataMedia) iterator.next();
                    this.owner.activity.mediaAdapter.removeItem(mTaskDataMedia);
                }

                this.owner.activity.bottomLayout.setVisibility(View.GONE);
                this.owner.activity.manageText.setText("管理");
                this.owner.activity.mediaAdapter.setSelectionMode(false);
                // selectedMedia is cleared only after the loop above has used it to remove the
                // items from the adapter.
                this.owner.activity.selectedMedia.clear();
                this.owner.activity.mediaAdapter.uncheckAll();
                this.owner.activity.mediaAdapter.notifyDataSetChanged();
            } else {
                this.owner.activity.finish();
            }
            // 失败的相关操作
        } else {
            Toast.makeText(this.owner.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    public String[] performDelete() {

        String[] resultArray = new String[2];

        RequestBuilder builder = new RequestBuilder();

        /**
         * 有未勾选的文件则只删除媒体服务器上的文件
         */
        if (!(this.owner.activity.selectedMedia.size() == this.owner.activity.mediaAdapter.getCount())) {
            String mediaIds = "";
            Iterator iterator = this.owner.activity.selectedMedia.iterator();

            while (iterator.hasNext()) {
                TaskDataMedia  mTaskDataMedia = (TaskDataMedia) iterator.next();

                String mediaOId = mTaskDataMedia.getMediaId();
                String mediaName=mTaskDataMedia.getMediaName();
                // Items with an empty id or name are skipped. Any id that is used must contain
                // "mediaId=", because lastIndexOf would return -1 and substring(-1) throws. For
                // example, "...mediaId=42" becomes "42".
                if ((!(TextUtils.isEmpty(mediaOId))) && (!(TextUtils.isEmpty(mediaName)))) {
                    int index = mediaOId.lastIndexOf("mediaId=");
                    mediaOId = mediaOId.substring(index);
                    mediaOId = mediaOId.replace("mediaId=", "");
                    // Each id gets a trailing comma, for example "42,57,". The last comma is cut
                    // after the loop.
                    mediaIds += mediaOId + ",";
                }

            }

            int length = mediaIds.length();
            // When no usable id was found, the method returns type "0" with an empty response and
            // does not call the server. handleResult then reports failure.
            if (length == 0) {
                resultArray[0] = "0";
                resultArray[1] = "";
                return resultArray;
            }
            // Drops the final comma, so "42,57," becomes "42,57".
            mediaIds = mediaIds.substring(0, length - 1);
            String temp  = builder.buildMediaRequest(this.owner.activity.context, this.owner.activity.folderName,
                    mediaIds, this.owner.activity.postId, "0");

            //删除媒体文件的URLStr
            String deleteMediaUrlStr = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteMediaOfFolders");
            // The same variable first holds the request body built by RequestBuilder and then the
            // server's response.
            temp = PersonPostsHandle.sendPostRequest(deleteMediaUrlStr, temp);
            resultArray[0] = "0";
            resultArray[1] = temp;
            // 所有文件都勾选则直接删除文件夹
        } else {
            //删除文件夹的URLStr
            String deleteFoldersUrlStr = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteFolders");
            String temp = builder.buildBasicRequest(this.owner.activity.context,
                    this.owner.activity.folderName, this.owner.activity.postId, "0");

            temp = PersonPostsHandle.sendPostRequest(deleteFoldersUrlStr, temp);
            resultArray[0] = "1";
            resultArray[1] = temp;
        }

        return resultArray;
    }

    @Override
    public Object doInBackground() {
        return performDelete();
    }
}
