/*
 * Shows the user's system contacts under the title "嘟友" in an XListView with an alphabet side bar
 * for jumping by letter. initViews wires the views, starts the adapter with no data and asks
 * ContactGroupManager.getSystemContact for contacts through DuduFriendCallback. Each message with
 * what 100 appends its ArrayList to the adapter, so data can arrive in several batches. A
 * broadcast receiver on the system-contact update action is registered and removed through the
 * ContactSelection hooks.
 */
package com.rallevel.vxin.companet;

import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.contacts.adapter.SysContactsAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.notice.utils.XListView;

import java.util.ArrayList;

public class AddDuduFriendActivity extends ContactSelection implements AbsListView.OnScrollListener{

    SysContactsAdapter contactAdapter = null;

    XListView contactList;

    private AlphabetScrollBar letterScrollBar;

    private TextView letterNotice;

    private DuduFriendUpdateReceiver updateReceiver;

    /**
     * Messages with this what carry an ArrayList of contacts to append, not a full replacement.
     */
    private final int messageWhat = 100;

    private String userId;

    @Override
    public void initViews(){

        //获取用户id
        userId = AppConfig.getPhone(context);
        contactList = (XListView)findViewById(R.id.lv_local_contact);
        letterScrollBar = (AlphabetScrollBar)findViewById(R.id.asb_local_contact);
        letterNotice = (TextView)findViewById(R.id.tv_contact_letter_notice);
        setTitleText("嘟友");
        findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);

        // The side bar writes the touched letter into letterNotice; LetterScrollListener handles
        // the touch itself.
        letterScrollBar.setTextView(letterNotice);
        letterScrollBar.setOnTouchBarListener(new LetterScrollListener(this));

        // Both pull gestures are off, so the list only holds what handleMessage appends.
        contactList.setPullLoadEnable(false);
        contactList.setPullRefreshEnable(false);

        registerForContextMenu(contactList);

        // Created with a null list; contacts enter only through appendContacts.
        contactAdapter = new SysContactsAdapter(this, null, true);
        contactList.setAdapter(contactAdapter);
        bindItemClick();
        ContactGroupManager.getInstance().getSystemContact(context,false,new DuduFriendCallback(this));
    }

    @Override
    public void refreshAdapters(){

    }

    /**
     * 为view绑定点击事件
     */
    private void bindItemClick(){
        contactList.setOnItemClickListener(new DuduFriendItemClickListener(this));
    }

    /**
     * 滚动滚动方法
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {

    }

    /**
     * 滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){

    }

    /**
     * handler更新界面
     */
    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            case messageWhat:
                // Appending means a repeated load adds to the list instead of replacing it.
                contactAdapter.appendContacts((ArrayList)msg.obj);
                break;
        }
    }

    /**
     * 注册通讯录更新广播
     */
    @Override
    public void registerUpdateReceiver(){
        updateReceiver = new DuduFriendUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Listens on a literal action string; the update receiver holds this activity.
        filter.addAction("com.rallevel.vxin.contacts.syscontact.update");
        registerReceiver(updateReceiver, filter);
    }

    /**
     * 取消通讯录更改广播
     */
    @Override
    public void unregisterUpdateReceiver(){
        // Guards the case where registerUpdateReceiver was never called.
        if (null != updateReceiver){
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public int getLayoutId(){
        return R.layout.n_add_dudufirend_layout;
    }


}
