/*
 * Deletes either a whole folder or the selected files in it for FileFolderMoreActivity, which it
 * reaches through the confirming delete listener. deleteFolders returns a two-element array. Index
 * 0 is "1" when every listed item is selected and the folder itself is deleted, or "0" for a
 * partial delete. Index 1 is the server reply. handleDeleteResult finishes the activity after a
 * folder delete. After a partial delete it removes the selected items from the adapter and leaves
 * selection mode.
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

import java.util.ArrayList;

class DeleteFoldersTask extends BackgroundTask{
    private final FileFolderDeleteClickListener parent;
    DeleteFoldersTask(final FileFolderDeleteClickListener parent, final Context context){
        super(context);
        this.parent = parent;
    }
    @Override
    public void onSuccess(Object result) {
        handleDeleteResult((String[]) result);
    }

    public void handleDeleteResult(String[] result){
        final String type = result[0];
        final String requestResult = result[1];
        // An empty reply, returned when no selected item had a usable id, fails this check and
        // shows the failure toast.
        if (requestResult.contains("成功")) {
            Toast.makeText(parent.activity.context, "删除成功", Toast.LENGTH_SHORT).show();
            if (type.equals("0")) {
                // Items are removed from the adapter before selectedFiles is cleared below.
                // Clearing first would leave nothing to remove.
                for (TaskDataMedia item : (ArrayList<TaskDataMedia>) parent.activity.selectedFiles) {
                    parent.activity.fileAdapter.removeItem(item);
                }
                // The screen then leaves selection mode: the submit bar is hidden, the right
                // button text is reset, selections are dropped and the list is redrawn.
                parent.activity.submitBar.setVisibility(View.GONE);
                parent.activity.rightTextView.setText("管理");
                parent.activity.fileAdapter.setSelectionMode(false);
                parent.activity.selectedFiles.clear();
                parent.activity.fileAdapter.deselectAll();
                parent.activity.fileAdapter.notifyDataSetChanged();
            } else
                parent.activity.finish();
        } else
            Toast.makeText(parent.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
    }

    public String[] deleteFolders(){
        String[] result = new String[2];
        RequestBuilder builder = new RequestBuilder();
        // Selecting as many files as the adapter shows counts as deleting the folder, so the
        // folder-level request is sent instead of a list of ids.
        if (parent.activity.selectedFiles.size() == parent.activity.fileAdapter.getCount()) {
            result[1] = PersonPostsHandle.sendPostRequest(XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteFolders"), builder.buildBasicRequest(parent.activity.context, parent.activity.folderName, parent.activity.postId, "1"));
            result[0] = "1";
        } else {
            String Ids = "";
            for (TaskDataMedia item : (ArrayList<TaskDataMedia>) parent.activity.selectedFiles) {
                String mediaid = item.getMediaId();
                String medianame = item.getMediaName();
                // Items with an empty media id or name are skipped. Each kept id is the text after
                // the last "mediaId=", followed by a comma, e.g. "...?mediaId=42" gives "42,".
                if (!(TextUtils.isEmpty(mediaid) || TextUtils.isEmpty(medianame))) {
                    Ids = Ids + mediaid.substring(mediaid.lastIndexOf("mediaId=")).replace("mediaId=", "") + ",";
                }
            }
            // If no selected item yielded an id, no request is sent, and an empty reply with type
            // "0" is returned.
            if (Ids.isEmpty()) {
                result[0] = "0";
                result[1] = "";
                return result;
            }
            // The trailing comma is cut off, so "42,43," is sent as "42,43".
            String requestXml = builder.buildMediaRequest(parent.activity.context, parent.activity.folderName, Ids.substring(0, Ids.length() - 1),parent.activity.postId, "1");
            result[1] = PersonPostsHandle.sendPostRequest(XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "deleteMediaOfFolders"), requestXml);
            result[0] = "0";
        }
        return result;
    }

    @Override
    public Object doInBackground() {
        return deleteFolders();
    }
}
