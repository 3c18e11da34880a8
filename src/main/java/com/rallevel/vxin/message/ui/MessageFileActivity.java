/*
 * Shows a conversation's file messages, grouped into four buckets by how many days ago each was
 * sent, and lets the user select files to forward, download or delete. onCreate reads the message
 * list from the launching Intent and builds the buckets into a DateGroupAdapter. Edit mode, the
 * selection list, the "changed" flag and the delete button live in static fields, so they persist
 * across instances. Those fields must be reset on exit, which closeWithResult does. The title-bar
 * text button and the options-menu edit item both toggle the same edit mode.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.message.adapter.DateGroupAdapter;
import com.rallevel.vxin.message.group.MessageList;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.api.MsgController;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MessageFileActivity extends Activity implements View.OnClickListener {

    protected ListView fileListView;
    /**
     * Filled from the "msgMediaItems" Intent extra; loadMessages requires it to be non-null.
     */
    public ArrayList<MessageModel> mediaItems;
    /**
     * Holds only the non-empty MessageList buckets, newest first, and is handed to the adapter.
     */
    protected ArrayList groups = new ArrayList();

    public DateGroupAdapter adapter;
    /**
     * Static, so one selection list, edit flag, change flag and delete button are shared by every
     * instance and stay set after finish. closeWithResult resets them and onDestroy releases
     * deleteView.
     */
    public static ArrayList<MessageModel> selectedItems = new ArrayList<MessageModel>();
    public static boolean editMode = false, resultChanged = false;
    public static TextView deleteView;
    public TextView resendView, downloadView;

    private LinearLayout backLayout;
    private LinearLayout rightImageMenuLayout;
    private LinearLayout rightTextMenuLayout;
    private TextView titleView;
    private TextView rightTextOption;
    public RelativeLayout bottomLayout;
    Dialog dialog = null;

    public String groupId;
    public int sessionType;
    MsgDbDao dbDao;

    MenuItem editMenuItem;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity act, boolean on) {
        Window win = act.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void bindViews() {
        fileListView = (ListView) findViewById(R.id.picListView);
        bottomLayout = (RelativeLayout) findViewById(R.id.buttom_rl);
        resendView = (TextView) findViewById(R.id.tv_resend);
        downloadView = (TextView) findViewById(R.id.tv_download);
        deleteView = (TextView) findViewById(R.id.tv_del);
        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        resendView.setOnClickListener(this);
    }

    private void readIntentExtras() {
        mediaItems = (ArrayList) getIntent().getSerializableExtra("msgMediaItems");
        groupId = getIntent().getStringExtra("groupId");
        // A missing "sessionType" extra falls back to 1; a missing "groupId" leaves groupId null.
        sessionType = getIntent().getIntExtra("sessionType", 1);
    }

    /**
     * Rebuilds the grouped list from mediaItems. Each message is placed by its day count: 0–7 goes
     * to the first bucket, 8–14 to the second, 15–30 to the third and over 30 to the fourth. For
     * example, a message 10 days old is over 7 but not over 14, so it lands in the second bucket.
     * Clearing groups first lets a repeat call avoid duplicate buckets.
     */
    final void loadMessages() {
        groups.clear();
        String title_1 = "一周内";
        String title_2 = "一周前";
        String title_3 = "二周前";
        String title_4 = "一月前";

        MessageList first = new MessageList();
        first.setName(title_1);

        MessageList second = new MessageList();
        second.setName(title_2);

        MessageList third = new MessageList();
        third.setName(title_3);

        MessageList fourth = new MessageList();
        fourth.setName(title_4);

        // An empty list only shows a toast and sets no adapter, so adapter stays null; the edit
        // toggles check for that before refreshing.
        if (mediaItems.size() > 0) {
            Iterator iterator = mediaItems.iterator();

            while (iterator.hasNext()) {
                MessageModel messageModel = (MessageModel) iterator.next();
                int group = -1;
                // The message time is turned into a string before getDaysAgo reads it.
                int diff = StringUtils2.getDaysAgo("" + messageModel.getTime());
                // A negative day count leaves group at -1, so that message appears in no bucket.
                if (diff >= 0) {
                    if (diff > 7) {
                        if (diff > 14) {
                            if (diff > 30) {
                                group = 4;
                            } else {
                                group = 3;
                            }

                        } else {
                            group = 2;
                        }

                    } else {
                        group = 1;
                    }
                }


                switch (group) {
                    case -1:
                        // negative age: message is skipped
                        break;
                    case 1:
                        first.addMessage(messageModel);
                        break;
                    case 2:
                        second.addMessage(messageModel);
                        break;
                    case 3:
                        third.addMessage(messageModel);
                        break;
                    case 4:
                    // The default branch is never reached by the nested ifs above, which only
                    // yield -1 to 4.
                    default:
                        fourth.addMessage(messageModel);
                        break;
                }
            }

            // Empty buckets are left out so no header shows without items. The order of these
            // checks sets the on-screen order.
            if (first.getMessages().size() > 0) {
                groups.add(first);
            }
            if (second.getMessages().size() > 0) {
                groups.add(second);
            }
            if (third.getMessages().size() > 0) {
                groups.add(third);
            }
            if (fourth.getMessages().size() > 0) {
                groups.add(fourth);
            }
            // The adapter is replaced on every call and gets the conversation's groupId and
            // sessionType.
            adapter = new DateGroupAdapter(this, groups, null, groupId, sessionType);
            fileListView.setAdapter(adapter);

        } else {

            Toast.makeText(this, "没有文件聊天记录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
        rightTextMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);

        titleView = (TextView) findViewById(R.id.tv_title);
        rightTextOption = (TextView) findViewById(R.id.tv_right_text_option);

        rightImageMenuLayout.setVisibility(View.GONE);
        rightTextMenuLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        rightTextMenuLayout.setOnClickListener(this);

        titleView.setText("文件");
    }

    /**
     * 转发
     */
    private void forwardSelected() {
        // Opens contact selection with a GroupSelectListener bound to this activity, which handles
        // the chosen contacts.
        ContactSelection.selectContacts(this,
                new GroupSelectListener(this), true, false, null, false, 0);
    }

    private void downloadSelected() {
        // Runs SaveFilesTask with a progress indicator; the task gets this activity twice, as its
        // Context and as its owner.
        BackgroundTask curTask = new SaveFilesTask(this, this);
        curTask.setShowProgress(true);
        curTask.start();
    }

    /**
     * Returns RESULT_OK only if resultChanged was set; otherwise the caller gets the default
     * result. All shared static state is reset before finishing, so the next instance starts out
     * of edit mode with nothing selected.
     */
    private void closeWithResult() {
        if (resultChanged) {
            setResult(RESULT_OK, new Intent());
        }
        resultChanged = false;
        editMode = false;
        selectedItems.clear();
        finish();
    }

    /**
     * Returns the text after the last '/'. For example, "/sdcard/a/b.txt" gives "b.txt", a path
     * ending in '/' gives "", and a name with no '/' gives null. end is the string length, so its
     * -1 check never fails.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        String filename = null;
        if (start != -1 && end != -1) {
            filename = pathandname.substring(start + 1, end);

        } else {
            return null;
        }
        return filename;
    }

    //删除确认框
    public void showDeleteDialog() {
        // dbDao is looked up again each time the dialog opens, and the dialog is kept in the
        // dialog field.
        dbDao = MsgDbDao.getInstance();
        dialog = DialogUtils.showAlertDialog(this,
                "提示", "确定把选中的文件从会话记录中删除吗？", "确定", "取消",
                new FileDeleteConfirmListener(this),
                new FileDeleteCancelListener(this));
    }

    /**
     * On KitKat and later, the status bar is made translucent before the tint is applied. The tint
     * itself is set on every version.
     */
    public void initStatusBar(Activity act) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(act, true);
        }
        SystemBarTint tintManager = new SystemBarTint(act);
        tintManager.setTintVisible(true);
        tintManager.setTintResource(R.color.titlebar_bg);
    }

    /**
     * Starts one media download through a new MsgController. The message and progress bar go to
     * FileDownloadCallback, which receives the outcome.
     */
    public void downloadMedia2(MessageModel message, String contacter, final ProgressBar bar) {
        MsgController msgController = new MsgController(this);
        msgController.downloadMedia(message, contacter, new FileDownloadCallback(this, message, bar));
    }

    //复制单个文件
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    public void showDownloadSuccess() {
        ToastUtils.showToast(this, "文件已下载");
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the title bar and the bottom action bar.
        switch (v.getId()) {
            case R.id.ll_back:
                closeWithResult();
                break;
            case R.id.ll_right_text_menu:
                // Entering edit mode shows the action bar, resets the delete label to zero and
                // clears the selection. Leaving hides the bar but keeps the selection until the
                // next entry or close.
                editMode = !editMode;
                if (editMode) {
                    rightTextOption.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                    deleteView.setText("删除（0）");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    selectedItems.clear();
                } else {
                    rightTextOption.setText("编辑");
                    deleteView.setText("删除（0）");
                    bottomLayout.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_resend://转发
                if (selectedItems.size() > 0) {
                    // Forwarding is capped at 9 files; a larger selection only shows a toast.
                    if (selectedItems.size() > 9) {
                        Toast.makeText(this, " 一次最多只能转发9个文件", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Iterator iterator = selectedItems.iterator();
                    while (iterator.hasNext()) {
                        MessageModel message = (MessageModel) iterator.next();
                        String localPathName = message.getMediaResource();
                        // Each selected file needs a non-empty local path that exists on disk. The
                        // first one that fails shows a toast and aborts the whole forward.
                        if (TextUtils.isEmpty(localPathName)) {
                            Toast.makeText(this, "只能转发已下载的文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File(localPathName);
                        if (!file.exists()) {
                            Toast.makeText(this, "只能转发已下载的文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    forwardSelected();
                } else {

                    Toast.makeText(this, " 请先选择文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_download://下载文件
                if (selectedItems.size() > 0) {
                    downloadSelected();
                } else {

                    Toast.makeText(this, " 请先选择文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_del:
                // Deleting needs at least one selected item; the actual deletion waits for the
                // dialog's confirm listener.
                if (selectedItems.size() > 0) {
                    showDeleteDialog();

                } else {

                    Toast.makeText(this, " 请先选择文件", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagefile);

        initStatusBar(this);
        initTitleBar();
        // Extras must be read before loadMessages, and bindViews must set fileListView before the
        // adapter is attached.
        readIntentExtras();
        bindViews();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Clears the static delete button only if it belongs to this instance, so a newer
        // instance's button is left in place.
        if (deleteView != null && deleteView.getContext() == this) {
            deleteView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_edit, menu);
        // Kept so onOptionsItemSelected can switch its title between edit and cancel.
        editMenuItem = menu.findItem(R.id.menu_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true; closeWithResult has already set the result and
        // called finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult();
            System.out.println("按下了back键   onKeyDown()");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
         // Same toggle as the title-bar button, but it updates the menu item title instead of the
         // title-bar text.
         if (id == R.id.menu_edit) {

             editMode = !editMode;
             if (editMode) {
                 editMenuItem.setTitle("取消");
                 bottomLayout.setVisibility(View.VISIBLE);
                 deleteView.setText("删除（0）");
                 if (adapter != null) {
                     adapter.notifyDataSetChanged();
                 }
                 selectedItems.clear();
             } else {
                 editMenuItem.setTitle("编辑");
                 deleteView.setText("删除（0）");
                 bottomLayout.setVisibility(View.GONE);
                 if (adapter != null) {
                     adapter.notifyDataSetChanged();
                 }
             }

             return super.onOptionsItemSelected(item);
         }

        // The Up/home button closes with the same result handling as Back.
        if (item.getItemId() == android.R.id.home) {

            closeWithResult();
        }
        return super.onOptionsItemSelected(item);
    }
}
