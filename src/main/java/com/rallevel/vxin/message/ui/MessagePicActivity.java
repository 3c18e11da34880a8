/*
 * Shows a conversation's picture messages, grouped into four buckets by how many days ago each was
 * sent, and lets the user select pictures to forward, save or delete. onCreate binds views, reads
 * the message list from the launching Intent and builds the buckets into a PicGroupAdapter. Edit
 * mode, the selection list and the delete button are static, shared across instances, while
 * hasChanged belongs to each instance. closeWithResult returns RESULT_OK when hasChanged is set,
 * then resets the static state and finishes.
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
import com.rallevel.vxin.message.adapter.PicGroupAdapter;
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
import java.util.Iterator;
import java.util.List;

public class MessagePicActivity extends Activity implements View.OnClickListener {

    protected ListView listView;
    public PicGroupAdapter adapter;
    /**
     * Filled from the "msgMediaItems" Intent extra; loadMessages requires it to be non-null.
     */
    public List<MessageModel> mediaItems;
    /**
     * Holds only the non-empty MessageList buckets, newest first, for the adapter.
     */
    protected ArrayList groups = new ArrayList();
    /**
     * Only when true does closeWithResult return RESULT_OK. Unlike the static flags, it starts
     * false in every new instance.
     */
    public boolean hasChanged = false;

    public String groupId;
    public int sessionType;
    MsgDbDao dbDao;

    private LinearLayout backLayout;
    private LinearLayout rightImageMenuLayout;
    private LinearLayout rightTextMenuLayout;
    private TextView titleView;
    private TextView rightTextOption;
    public TextView fontLookView, downloadView;
    /**
     * Static, so the delete button, selection and edit flag are shared by every instance and stay
     * set after finish. closeWithResult and onDestroy reset them.
     */
    public static TextView deleteView;
    public static ArrayList<MessageModel> selectedItems = new ArrayList<MessageModel>();
    public static boolean editMode = false;
    public RelativeLayout bottomLayout;
    Dialog dialog = null;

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

    private void readIntentExtras() {
        mediaItems = (ArrayList) getIntent().getSerializableExtra("msgMediaItems");
        groupId = getIntent().getStringExtra("groupId");
        // A missing "sessionType" extra defaults to 1.
        sessionType = getIntent().getIntExtra("sessionType", 1);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.picListView);
        bottomLayout = (RelativeLayout) findViewById(R.id.buttom_rl);
        fontLookView = (TextView) findViewById(R.id.tv_fontlook);
        downloadView = (TextView) findViewById(R.id.tv_download);
        deleteView = (TextView) findViewById(R.id.tv_del);
        fontLookView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * Rebuilds the grouped picture list. A day count of 0–7 goes to the first bucket, 8–14 to the
     * second, 15–30 to the third and over 30 to the fourth. For example, a 20-day-old picture is
     * over 14 but not over 30, so it goes to the third bucket. groups is cleared first so repeated
     * calls do not stack buckets.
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

        // With no pictures, only a toast is shown and adapter stays null, which the edit toggles
        // guard against.
        if ( 0 < mediaItems.size()) {
            Iterator iterator = mediaItems.iterator();

            while(iterator.hasNext()) {
                MessageModel messageModel = (MessageModel) iterator.next();
                int group = -1;
                int diff = StringUtils2.getDaysAgo("" + messageModel.getTime());
                // A negative day count keeps group at -1, and the switch then drops that message.
                if(diff >= 0) {
                    if(diff > 7) {
                        if(diff > 14) {
                            if(diff > 30) {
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
                    // The default branch is never reached, because group is always -1 to 4 here.
                    default:
                        fourth.addMessage(messageModel);
                        break;
                }
            }

            // Empty buckets are skipped; the order of these checks is the display order.
            if(first.getMessages().size() > 0) {
                groups.add(first);
            }
            if(second.getMessages().size() > 0) {
                groups.add(second);
            }
            if(third.getMessages().size() > 0) {
                groups.add(third);
            }
            if(fourth.getMessages().size() > 0) {
                groups.add(fourth);
            }
            // A new adapter replaces any earlier one and carries the conversation's groupId and
            // sessionType.
            adapter = new PicGroupAdapter(this, groups,null, groupId, sessionType);
            listView.setAdapter(adapter);

        } else {

            Toast.makeText(this, "没有图片聊天记录", Toast.LENGTH_SHORT).show();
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

        titleView.setText("相册");
    }

    private void downloadSelected() {
        // Runs PicSaveTask with progress shown, passing this activity as both its Context and its
        // owner.
        BackgroundTask curTask = new PicSaveTask(this, this);
        curTask.setShowProgress(true);
        curTask.start();
    }

    /**
     * hasChanged itself is not reset, but it ends with this instance; the static edit mode and
     * selection are cleared before finish.
     */
    private void closeWithResult() {
        if(hasChanged) {
            setResult(RESULT_OK, new Intent());
        }

        editMode = false;
        selectedItems.clear();
        finish();
    }

    private void forwardSelected() {
        // Opens contact selection; PicForwardSelectListener receives the chosen contacts for this
        // activity.
        ContactSelection.selectContacts(this,
                new PicForwardSelectListener(this), true, false, null, false, 0);
    }

    /**
     * Returns the text after the last '/'. For example, "/a/b.jpg" gives "b.jpg", and a string
     * with no '/' gives null. end can never be -1.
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
        // Fetches dbDao each time the dialog opens; PicDeleteConfirmListener and
        // PicDeleteCancelListener handle the two buttons.
        dbDao = MsgDbDao.getInstance();
        dialog = DialogUtils.showAlertDialog(this,
                "提示", "确定把选中的图片从会话记录中删除吗？", "确定", "取消",
                new PicDeleteConfirmListener(this),
                new PicDeleteCancelListener(this));
    }

    public void initStatusBar(Activity act) {

        // The translucent bar is applied only on KitKat and later; the tint is set on every
        // version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(act, true);
        }
        SystemBarTint tintManager = new SystemBarTint(act);
        tintManager.setTintVisible(true);
        tintManager.setTintResource(R.color.titlebar_bg);
    }

    //复制单个文件
    public void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                // The streams are closed here after a full copy. The finally block closes them
                // again, and any exception from that second close is ignored.
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            // Reached after a failed read or write, so streams opened before the failure are still
            // closed.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void showDownloadSuccess() {
        ToastUtils.showToast(this, "图片已下载");
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar and the bottom bar's forward, save and delete buttons.
        switch (v.getId()) {
            case R.id.ll_back:
                closeWithResult();
                break;
            case R.id.ll_right_text_menu:
                // Entering edit mode clears the selection and shows the action bar with a zero
                // count. Leaving only hides the bar.
                editMode = !editMode;
                if(editMode) {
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
            case R.id.tv_download:
                // Saving needs at least one selected picture; otherwise a toast prompts for a
                // selection.
                if(selectedItems.size()>0){
                    downloadSelected();
                }else{
                    Toast.makeText(this," 请先选择图片",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_del:
                // Deletion only opens the confirm dialog; the dialog's listeners act on the
                // selection.
                if(selectedItems.size()>0){
                    showDeleteDialog();

                }else{

                    Toast.makeText(this," 请先选择图片",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_fontlook:
                if (selectedItems.size() > 0) {
                    // At most 9 pictures can be forwarded at once. Unlike the file screen, local
                    // copies are not checked before forwarding.
                    if (selectedItems.size() > 9) {
                        Toast.makeText(this, " 一次最多只能转发9张图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    forwardSelected();
                } else {

                    Toast.makeText(this, " 请先选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagepic);

        initStatusBar(this);
        initTitleBar();
        // bindViews must set listView before loadMessages attaches the adapter, and
        // readIntentExtras must supply mediaItems first.
        bindViews();
        readIntentExtras();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Only this instance's button is released from the static field, so a newer instance keeps
        // its own.
        if (deleteView != null && deleteView.getContext() == this) {
            deleteView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_edit, menu);
        // Stored so the menu toggle can change this item's title.
        editMenuItem = menu.findItem(R.id.menu_edit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, since closeWithResult already calls finish.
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_edit) {
            // Mirrors the title-bar toggle, but shows the state on the menu item's title.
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

        // The home button closes with the same result logic as Back.
        if (id == android.R.id.home) {

            closeWithResult();
        }
        return super.onOptionsItemSelected(item);
    }
}
