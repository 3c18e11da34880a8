/*
 * Offers a single upload button for a folder: tapping it opens FileDirSelectorActivity with
 * request code 100 and MAX_NUM 9, and the returned MessageRecord list is turned into MediaItem
 * entries. Those entries, with the post id, folder id, folder name and toType read from the
 * launching intent, are passed to CreateFolderActivity, and this activity then finishes. The
 * kind-to-type mapping and the mediaDetail layout match the result handling in
 * FileFolderMoreActivity.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileUploadActivity extends BaseActivity {

    private String postId;
    private String folderId;
    private String folderName;
    private int toType;
    private String mobileCreator;
    private String mobile;

    private Button uploadButton;

    /**
     * Must run before setupViews, which shows folderName as the title; toType falls back to 0
     * here, where FileFolderMoreActivity uses 5.
     */
    private void readIntentExtras() {
        this.postId=getIntent().getStringExtra("postId");
        folderId = getIntent().getStringExtra("folderId");
        folderName = getIntent().getStringExtra("folderName");
        mobileCreator = getIntent().getStringExtra("creatormobile");
        mobile = getIntent().getStringExtra("mobile");
        toType = getIntent().getIntExtra("toType", 0);
    }

    private void setupViews() {
        this.setTitleText(this.folderName);
        this.rightImageMenu.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_dynamic_file_upload;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initData() {
        readIntentExtras();
        setupViews();

        uploadButton = (Button) findViewById(R.id.button_upload);
        // Registers this activity as the listener, so taps arrive in onClickEvent.
        uploadButton.setOnClickListener(this);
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
     * Only a RESULT_OK reply to request 100 carrying data is handled; any other request code falls
     * to the default branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int reqCode = requestCode;
        if (resultCode == RESULT_OK) {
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
                            // Kind 1 maps to 100, 2 to 101, 3 to 102, 4 to 105, and any other kind
                            // to 100.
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
                            MediaItem item = new MediaItem(mediaId,type);
                            // Detail joins type, session id and content with commas, e.g. kind 2,
                            // session s1, content b.doc gives 101,s1,b.doc.
                            String acttachDetail=type+","+models.get(i).getSessionId()+","+models.get(i).getContent();
                            item.setMediaDetail(acttachDetail);
                            mediaItems.add(item);
                        }

                        Intent intent = new Intent(activityContext, CreateFolderActivity.class);
                        //传递数据
                        intent.putExtra("postId", postId);
                        intent.putExtra("toType",toType);
                        // canSelect is false, and the items travel under FileModel_list as a
                        // Serializable list.
                        intent.putExtra("canSelect",false);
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
        // Request code 100 sent here is the one onActivityResult waits for.
        switch (v.getId()) {
            case R.id.button_upload:
                //调起文件浏览
                Intent intent = new Intent(activityContext, FileDirSelectorActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("MAX_NUM", 9);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }
}
