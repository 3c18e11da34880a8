/*
 * Shows the files of one folder, passed in as the mediaDatas list extra, and lets the user switch
 * into a manage mode to select entries for download or deletion. The 管理/取消 title button toggles
 * the adapter's selection mode and the submit bar; selectedFiles holds the chosen TaskDataMedia
 * entries and updateDeleteButton mirrors its size on the delete label. downloadSelectedFiles saves
 * each selection under AppConfig.attachmentDir after checking that the target path stays inside
 * that folder. The bottom bar opens FileDirSelectorActivity with MAX_NUM 9, and its result is
 * turned into MediaItem entries and forwarded with the folder details to CreateFolderActivity,
 * after which this activity finishes.
 */
package com.rallevel.vxin.location.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.location.adapter.FolderAdapter;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileFolderMoreActivity extends BaseActivity {
    private FileFolderMoreActivity self;
    private int toType;
    /**
     * Replaced in initData by the list from the intent; the adapter displays that list.
     */
    private ArrayList mediaDatas;
    private String folderId;

    FolderAdapter fileAdapter;
    /**
     * Holds TaskDataMedia entries, as downloadSelectedFiles casts them; its size is shown on the
     * delete button.
     */
    ArrayList selectedFiles;
    private ListView listView;
    private TextView deleteView;
    private LinearLayout bottomBar;
    private TextView downloadView;
    AlertDialog confirmDialog;
    LinearLayout submitBar;
    /**
     * Phone numbers from the intent; delete is offered only when the stored phone matches this or
     * mobile.
     */
    private String creatorMobile;
    private String mobile;
    String postId;
    String folderName;

    Context context;

    {
        selectedFiles = new ArrayList<>();
        mediaDatas = new ArrayList();
    }

    /**
     * Uses the xUtils download with resume on and automatic renaming off, writing to dir/fileName;
     * FileDownloadCallback receives the file name.
     */
    private void downloadFile(String tag, String fileName, File dir) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(tag, dir + "/" + fileName, true, false,
                new FileDownloadCallback(this, fileName));
    }

    /**
     * Canonical paths resolve .. and symbolic links, and the trailing separator stops a sibling
     * such as /att2 matching /att. With dir /data/att and fileName ../x, the target resolves to
     * /data/x, which lacks the prefix /data/att/, so the result is false. Any IOException also
     * gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Needs context already set, which initData does before calling this.
     */
    private void initFileViews() {
        listView = (ListView) findViewById(R.id.list_view);
        downloadView = (TextView) findViewById(R.id.filedown);
        deleteView = (TextView) findViewById(R.id.filedel);

        // Only the folder creator or the user whose phone matches mobile keeps the delete button;
        // everyone else has it hidden.
        if (AppConfig.getPhone(context).equals(creatorMobile) || AppConfig.getPhone(context).equals(mobile)) {
            deleteView.setOnClickListener(new SendFilesClickListener(this));
        }else {
            deleteView.setVisibility(View.GONE);
        }
        submitBar = (LinearLayout) findViewById(R.id.ll_view_submit);
        downloadView.setOnClickListener(new ForwardFilesClickListener(this));
    }

    private void initFolderView() {
        setTitleText(folderName);
        bottomBar = (LinearLayout) findViewById(R.id.ll_right_image_menu2);
        rightImageMenu.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);
        rightMenuText.setText("管理");
        bottomBar.setOnClickListener(this);
    }

    /**
     * With nothing selected both buttons stop taking clicks and the label reads 删除（0）; otherwise
     * the count is shown, e.g. 删除（3） for three entries.
     */
    final void updateDeleteButton() {
        int count = this.selectedFiles.size();
        if (count == 0) {
            downloadView.setClickable(false);
            deleteView.setClickable(false);
            deleteView.setText("删除（0）");
            return;
        }
        this.downloadView.setClickable(true);
        this.deleteView.setText("删除（" + String.valueOf(count) + "）");
        this.deleteView.setClickable(true);
    }

    /**
     * Needs listView from initFileViews and mediaDatas from the intent; item taps go to
     * FileFolderItemClickListener.
     */
    private void initListView() {
        this.fileAdapter = new FolderAdapter(context, mediaDatas);
        this.listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new FileFolderItemClickListener(this));
    }

    /**
     * Offline, only a toast appears; otherwise the confirm dialog sends its two buttons to
     * FileFolderDeleteClickListener and FileFolderCancelClickListener and is kept in
     * confirmDialog.
     */
    final void showDeleteConfirm() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            String title = "提示";
            String content = "你确定要删除选中的文件吗？";
            String okText = "确定";
            String cancelText = "取消";
            confirmDialog = DialogUtils.showAlertDialog(context, title, content, okText, cancelText,
                    new FileFolderDeleteClickListener(this),
                    new FileFolderCancelClickListener(this));
        }
    }

    @SuppressLint({"SdCardPath"})
    final void downloadSelectedFiles() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            String dirPath = AppConfig.attachmentDir;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Iterator iterator = selectedFiles.iterator();
            while (iterator.hasNext()) {
                TaskDataMedia mediaItem = (TaskDataMedia) iterator.next();
                String tag = mediaItem.getUrl();
                String fileName = mediaItem.getFileName();
                String path = new StringBuilder(dirPath).append("/").append(fileName).toString();

                // Entries with no URL or name, or whose name would place the file outside the
                // attachment folder, are skipped with a toast.
                if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(fileName)
                        || !isInsideDir(dir, new File(path))) {
                    Toast.makeText(context, " 无法下载 " + fileName, Toast.LENGTH_SHORT).show();
                } else {
                    File fileItem = new File(path);
                    // An existing file of that name counts as already downloaded, so no request is
                    // made for it.
                    if (!fileItem.exists()) {
                        downloadFile(tag, fileName, dir);
                    } else {
                        Toast.makeText(context, new StringBuilder().append(fileName).append(" 已下载").toString(), Toast.LENGTH_SHORT).show();
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Reset happens only on the online branch; when offline the selection and manage mode
            // stay as they were.
            submitBar.setVisibility(View.GONE);
            rightMenuText.setText("管理");
            fileAdapter.setSelectionMode(false);
            selectedFiles.clear();
            fileAdapter.deselectAll();
        } else {
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.folder_item_new;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * context and self are set first because the view setup reads context; toType falls back to 5
     * when absent.
     */
    @Override
    public void initData() {
        this.context = this;
        this.self = this;
        Intent intent = getIntent();
        folderId = intent.getExtras().getString("folderId");
        creatorMobile = intent.getStringExtra("creatormobile");
        toType = intent.getExtras().getInt("toType", 5);
        mobile = intent.getStringExtra("mobile");

        this.folderName = getIntent().getStringExtra("folderName");
        this.postId = getIntent().getStringExtra("postId");

        // Overrides the list made by the instance initializer with the one from the intent.
        mediaDatas = (ArrayList) intent.getSerializableExtra("mediaDatas");
        initFolderView();
        initFileViews();
        initListView();
    }

    public void onPageStart() {

    }

    public void onPageStop() {

    }

    public void onPagePause() {

    }

    public void onPageDestroy() {

    }

    /**
     * Only a RESULT_OK (-1) reply to request 100 carrying data is handled; other request codes
     * reach the empty default branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int reqCode = requestCode;
        if (resultCode == -1) {
            switch (reqCode) {
                default:
                    break;
                case 100:
                    if (data != null) {
                        //获取选择的model
                        List<MessageRecord> models = (ArrayList<MessageRecord>) data.getSerializableExtra("OfficeFileModel_List");
                        List mediaItems = new ArrayList<>();

                        for (int i = 0; i < models.size(); i++) {
                            int kind = models.get(i).getKind();
                            int type;
                            // Maps the record kind to a media type: 1 to 100, 2 to 101, 3 to 102,
                            // 4 to 105, anything else to 100.
                            switch (kind) {
                                case 1:
                                    type = 100;
                                    break;
                                case 2:
                                    type = 101;
                                    break;
                                case 3:
                                    type = 102;
                                    break;
                                case 4:
                                    type = 105;
                                    break;
                                default:
                                    type = 100;
                                    break;
                            }

                            String mediaId = models.get(i).getMessageId();
                            MediaItem item = new MediaItem(mediaId, type);
                            // Detail is type, session id and content joined by commas, e.g. kind
                            // 3, session s1, content a.pdf gives 102,s1,a.pdf; the MediaItem path
                            // holds the message id.
                            String acttachDetail=type+","+models.get(i).getSessionId()+","+models.get(i).getContent();
                            item.setMediaDetail(acttachDetail);
                            mediaItems.add(item);
                        }
                        Intent intent = new Intent(activityContext, CreateFolderActivity.class);
                        intent.putExtra("postId", postId);
                        intent.putExtra("toType", toType);

                        // canSelect is false and the new items travel under FileModel_list as a
                        // Serializable list.
                        intent.putExtra("canSelect", false);
                        intent.putExtra("folderId", folderId);
                        intent.putExtra("folderName", folderName);
                        intent.putExtra("FileModel_list", (Serializable) mediaItems);
                        this.startActivity(intent);

                        // Finishing removes this screen from the back stack, so leaving
                        // CreateFolderActivity does not return here.
                        finish();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // The label text doubles as the mode flag: 管理 means selection is off, 取消 means it is on.
        if (v == rightTextMenu) {
            if (rightMenuText.getText().toString().equals("管理")) {
                rightMenuText.setText("取消");
                submitBar.setVisibility(View.VISIBLE);
                fileAdapter.setSelectionMode(true);
            } else {
                // Cancelling drops every selection and resets the label to zero but leaves each
                // button's clickable state as updateDeleteButton last set it.
                selectedFiles.clear();
                fileAdapter.deselectAll();
                rightMenuText.setText("管理");
                submitBar.setVisibility(View.GONE);
                fileAdapter.setSelectionMode(false);
                deleteView.setText("删除（0）");
            }
            fileAdapter.notifyDataSetChanged();
        }
        // Request code 100 is the one onActivityResult waits for.
        if (v == bottomBar) {
            Intent intent = new Intent(activityContext, FileDirSelectorActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("MAX_NUM", 9);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        }
    }
}
