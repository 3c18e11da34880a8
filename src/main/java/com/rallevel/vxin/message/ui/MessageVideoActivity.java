/*
 * Shows a chat's video messages grouped by age and lets the user select some to save, delete or
 * forward. onCreate reads the message list, group id and session type from the intent. loadGroups
 * then sorts the messages into up to four age buckets and hands the non-empty ones to a
 * VideoGroupAdapter. An edit toggle, reachable from the title bar and from the options menu, shows
 * the bottom button bar and resets the selection. The static selectedItems list and isEditMode
 * flag are read by the buttons and are cleared whenever the screen closes through
 * finishWithResult.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.message.adapter.VideoGroupAdapter;
import com.rallevel.vxin.message.group.MessageList;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageVideoActivity extends Activity implements
        View.OnClickListener {

    /**
     * Static, so the list outlives this instance. It is read by the bottom-bar buttons and emptied
     * both on entering edit mode and in finishWithResult.
     */
    public static ArrayList<MessageModel> selectedItems = new ArrayList<MessageModel>();
    public static boolean isEditMode;
    public VideoGroupAdapter adapter;
    public List<MessageModel> mediaItems;
    protected ArrayList groups;
    protected ListView listView;
    private TextView titleText, rightTextOption;
    private LinearLayout backLayout, rightImageMenu, rightTextMenu;
    public TextView downloadText, fontLookText;
    /**
     * Static view reference; onDestroy clears it only while it still belongs to this instance.
     */
    public static TextView deleteText;
    public RelativeLayout bottomLayout;
    /**
     * When true, finishWithResult returns RESULT_OK to the caller; otherwise no result is set.
     */
    public boolean hasResult;
    public String groupId;
    public int sessionType;
    Dialog dialog;
    MsgDbDao dbDao;
    MenuItem editMenuItem;

    public MessageVideoActivity() {
        groups = new ArrayList();
        hasResult = false;
        dialog = null;
    }

    @TargetApi(19)
    private void setTranslucentFlag(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Turning the flag on ORs the translucent-status flag into the window's existing flags
        // rather than replacing them.
        if (on)
            params.flags = params.flags
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        else
            params.flags = (params.flags & (0xFBFFFFFF));
        // Attribute changes only take effect once they are written back to the window.
        window.setAttributes(params);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.picListView);
        bottomLayout = (RelativeLayout) findViewById(R.id.buttom_rl);
        fontLookText = (TextView) findViewById(R.id.tv_fontlook);
        downloadText = (TextView) findViewById(R.id.tv_download);
        deleteText = (TextView) findViewById(R.id.tv_del);
        downloadText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        fontLookText.setOnClickListener(this);
    }


    /**
     * Must run before loadGroups, which reads all three values; a missing sessionType defaults to
     * 1.
     */
    private void readIntentExtras() {
        mediaItems = (ArrayList) getIntent().getSerializableExtra(
                "msgMediaItems");
        groupId = getIntent().getStringExtra("groupId");
        sessionType = getIntent().getIntExtra("sessionType", 1);
    }


    final void loadGroups() {

        // Clearing first lets the method run again without duplicating groups.
        groups.clear();

        MessageList withinWeek = new MessageList();
        withinWeek.setName("一周内");

        MessageList weekAgo = new MessageList();
        weekAgo.setName("一周前");

        MessageList twoWeeksAgo = new MessageList();
        twoWeeksAgo.setName("二周前");

        MessageList monthAgo = new MessageList();
        monthAgo.setName("一月前");


        if (mediaItems.size() > 0) {
            for (Object item : mediaItems) {

                MessageModel mediaItem = (MessageModel) item;

                // getDaysAgo receives the timestamp as a string; a negative result leaves the
                // message out of every bucket.
                int days = StringUtils2.getDaysAgo(mediaItem.getTime() + "");
                if (days >= 0) {

                    // The upper bounds are inclusive, so the buckets are 0–7 days, 8–14, 15–30 and
                    // over 30. A message 10 days old lands in the second group and one 30 days old
                    // in the third.
                    if (days <= 7) {
                        withinWeek.addMessage(mediaItem);
                    } else if (days <= 14) {
                        weekAgo.addMessage(mediaItem);
                    } else if (days <= 30) {
                        twoWeeksAgo.addMessage(mediaItem);
                    } else {
                        monthAgo.addMessage(mediaItem);
                    }
                }
            }


            // Only non-empty buckets become groups, added newest to oldest, so the adapter never
            // receives an empty group.
            if (withinWeek.getMessages().size() > 0) {
                groups.add(withinWeek);
            }
            if (weekAgo.getMessages().size() > 0) {
                groups.add(weekAgo);
            }
            if (twoWeeksAgo.getMessages().size() > 0) {
                groups.add(twoWeeksAgo);
            }
            if (monthAgo.getMessages().size() > 0) {
                groups.add(monthAgo);
            }

            adapter = new VideoGroupAdapter(this, groups, null, groupId, sessionType);
            listView.setAdapter(adapter);

        } else {
            // With no messages no adapter is created, which is why both edit toggles check adapter
            // for null.
            Toast.makeText(this, "没有视频聊天记录", Toast.LENGTH_SHORT).show();
        }
    }


    private void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightImageMenu = (LinearLayout) findViewById(R.id.ll_right_image_menu);
        rightTextMenu = (LinearLayout) findViewById(R.id.ll_right_text_menu);

        titleText = (TextView) findViewById(R.id.tv_title);
        rightTextOption = (TextView) findViewById(R.id.tv_right_text_option);

        // The image menu is hidden and the text menu shown; onClick switches its label between
        // edit and cancel.
        rightImageMenu.setVisibility(View.GONE);
        rightTextMenu.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        rightTextMenu.setOnClickListener(this);

        titleText.setText("视频");

    }

    private void convertVideos() {
        // Opens contact selection with a VideoForwardSelectListener bound to this activity;
        // onClick only reaches this with one to nine videos selected.
        ContactSelection.selectContacts(this, new VideoForwardSelectListener(this), true, false, null, false, 0);
    }


    private void downloadVideos() {
        // The task receives this activity in both constructor arguments; progress display is
        // enabled before execute so it applies from the start.
        BackgroundTask task = new SaveMediaTask(this, this);
        task.setShowProgress(true);
        task.execute();
    }

    private void finishWithResult() {
        if (hasResult) {
            setResult(RESULT_OK, new Intent());
        }
        // Edit state and selection are static, so they are reset here; otherwise the next instance
        // would open in edit mode with stale selections.
        isEditMode = false;
        selectedItems.clear();
        finish();
    }

    public String getFileName(String filePath) {
        String fileName = null;
        // Returns the text after the last slash, e.g. "/x/y/a.mp4" gives "a.mp4"; a path without a
        // slash gives null.
        int slash = filePath.lastIndexOf("/");
        int length = filePath.length();
        if (slash != -1 && length != -1)
            fileName = filePath.substring(slash + 1, length);
        return fileName;
    }


    public void showDeleteDialog() {
        // The DAO and the dialog are kept in fields on this activity, which both button listeners
        // receive.
        dbDao = MsgDbDao.getInstance();
        dialog = DialogUtils.showAlertDialog(this, "提示", "确定把选中的视频从会话记录中删除吗？",
                "确定", "取消", new DeleteMessagesClickListener(this), new DismissClickListener(this));
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(Activity activity) {

        // The translucent flag exists from KitKat on; on older releases only the tint step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(activity, true);
        }

        // Colours the status bar area with the title bar colour.
        SystemBarTint tintManager = new SystemBarTint(activity);
        tintManager.setTintVisible(true);
        tintManager.setTintResource(R.color.titlebar_bg);
    }

    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source does nothing. Any I/O error is printed and swallowed, so the method
            // returns normally either way.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        // Copies in 1444-byte chunks and prints the running total after each read;
                        // a 3000-byte file is read as 1444, 1444 and 112.
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The nested finally blocks close the output before the input, and each
                        // stream is closed even when the copy throws.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public void showDownloadedToast() {
        ToastUtils.show(MessageVideoActivity.this, "视频已下载");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_back:

                finishWithResult();
                break;

            case R.id.ll_right_text_menu:

                // Entering edit mode clears the selection and resets the delete label to a count
                // of 0. Leaving hides the bar but keeps selectedItems as they are.
                isEditMode = !isEditMode;
                if (isEditMode == true) {
                    rightTextOption.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                    deleteText.setText("删除（0）");

                    // Rebinds the list rows after the mode change.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    selectedItems.clear();
                } else {
                    rightTextOption.setText("编辑");
                    deleteText.setText("删除（0）");
                    bottomLayout.setVisibility(View.GONE);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                break;

            case R.id.tv_download:

                // Save, delete and forward all refuse an empty selection with the same toast.
                if (selectedItems.size() > 0) {
                    downloadVideos();
                } else {
                    Toast.makeText(MessageVideoActivity.this, " 请先选择视频", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_del:
                if (selectedItems.size() > 0) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(MessageVideoActivity.this, " 请先选择视频", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_fontlook:
                if (selectedItems.size() > 0) {
                    // Forwarding is limited to nine videos at once; ten or more only shows a
                    // toast.
                    if (selectedItems.size() > 9) {
                        Toast.makeText(MessageVideoActivity.this, " 一次最多只能转发9个视频", Toast.LENGTH_SHORT).show();
                    } else {
                        convertVideos();
                    }
                } else {
                    Toast.makeText(MessageVideoActivity.this, " 请先选择视频", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below. readIntentExtras and initViews
        // must both precede loadGroups, which uses mediaItems and listView.
        setContentView(R.layout.activity_messagepic);
        setStatusBarColor(MessageVideoActivity.this);
        initTitleBar();
        readIntentExtras();

        initViews();

        loadGroups();
    }

    @Override
    protected void onDestroy() {
        // Nulls the static view only if it still belongs to this instance. A newer instance's view
        // is kept, and the destroyed activity is no longer held through the view.
        if (deleteText != null && deleteText.getContext() == this) {
            deleteText = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_edit, menu);
        // Kept so onOptionsItemSelected can switch its title between edit and cancel.
        editMenuItem = menu.findItem(R.id.menu_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so closing always goes through finishWithResult's reset and
            // result.
            finishWithResult();
            System.out.println("按下了back键   onKeyDown()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_edit) {
            // Same toggle as the title-bar button, except that the label change goes to the menu
            // item.
            isEditMode = !isEditMode;
            if (isEditMode == true) {
                editMenuItem.setTitle("取消");
                bottomLayout.setVisibility(View.VISIBLE);
                deleteText.setText("删除（0）");

                if (adapter != null)
                    adapter.notifyDataSetChanged();
                selectedItems.clear();
            } else {
                editMenuItem.setTitle("编辑");
                deleteText.setText("删除（0）");
                bottomLayout.setVisibility(View.GONE);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            return super.onOptionsItemSelected(item);
        }

        // The home button closes the screen the same way as back.
        if (id == android.R.id.home) {
            finishWithResult();
        }

        return super.onOptionsItemSelected(item);
    }

}
