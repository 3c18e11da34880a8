/*
 * Main message tab: it shows the chat sessions under a header holding search, colleague-circle and
 * group-dynamic entries. initViews wires the views and starts a delayed task that calls loadChats;
 * the loaded list arrives as handler message 4369, and showSessions builds a fresh adapter from
 * it. initData registers four broadcast receivers, for list refresh, message refresh, received
 * messages and dynamic counts, and onDestroyView removes them through releaseResources. The dialog
 * and session_adapter fields are shared with the helper listeners in this package, which dismiss
 * the clear-all dialog and remove deleted rows.
 */
package com.rallevel.vxin.contacts.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.recent.adapter.MessageSessionAdapter;
import com.rallevel.vxin.dynamic.model.UpCountAction;
import com.rallevel.vxin.dynamic.activity.DynamicActivity;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.group.ui.GroupDynamicListActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItemClickListener;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.rallevel.vxin.utils.search.SearchDialogHelper;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

public class MessageListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    MsgDbDao msgDao;
    private SwipeMenuListView messageListView;
    MsgChatHandler chatHandler;
    private View headerView;
    /**
     * Holds the clear-all confirmation dialog while it is open; the confirm and cancel listeners
     * dismiss it and reset it to null.
     */
    Dialog dialog = null;
    /**
     * Null until the first session list arrives and rebuilt on every load; the swipe-delete path
     * reads it to find and remove rows.
     */
    MessageSessionAdapter session_adapter;
    private ListRefreshReceiver listRefreshReceiver;
    private MessageRefreshReceiver messageRefreshReceiver;
    private MessageReceivedReceiver messageReceivedReceiver;
    private UnreadBadgeReceiver dynamicReceiver;
    // 同事圈未读气泡
    TextView tv_new_counts_colleague_circle;
    // 群圈未读气泡
    TextView tv_new_counts_group_dynamic;
    private LinearLayout ll_search;
    private RelativeLayout rl_colleague_circle;
    private RelativeLayout rl_group_dynamic;
    String searchText;
    String groupName;
    private boolean hasBeenVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.n_main_message_layout;
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Only message 4369 is handled; its obj is cast unchecked to a session list, so the sender
        // must put an ArrayList of MessageSessionModel there.
        switch (msg.what) {
            // 会话列表数据已加载
            case 4369:
                showSessions((ArrayList<MessageSessionModel>) msg.obj);
                break;

        }
    }

    @Override
    protected void initViews() {
        msgDao = MsgDbDao.getInstance();
        chatHandler = new MsgChatHandler(getActivity());
        // getView() must be non-null here, so this runs only after the fragment's view has been
        // created.
        messageListView = (SwipeMenuListView) getView().findViewById(R.id.lv_message);
        titleView.setText("消息");
        titleBarLayout.setVisibility(View.GONE);
        leftImageLayout.setVisibility(View.GONE);
        rightTextLayout.setVisibility(View.VISIBLE);
        rightImageLayout.setVisibility(View.VISIBLE);
        leftTextLayout.setVisibility(View.GONE);
        rightImageView.setBackgroundResource(R.drawable.n_create_chat);
        rightTextView.setText("清空");
        // The header is inflated without a parent and added as a non-adapter row, which shifts
        // every session row down by one list position.
        headerView = LayoutInflater.from(context).inflate(R.layout.n_main_message_header, null);
        ll_search = (LinearLayout) headerView.findViewById(R.id.ll_search);
        TextView tv_search = (TextView) headerView.findViewById(R.id.tvSearchHint);
        tv_search.setHint("搜索(聊天记录)");
        rl_colleague_circle = (RelativeLayout) headerView.findViewById(R.id.rl_colleague_circle);
        rl_group_dynamic = (RelativeLayout) headerView.findViewById(R.id.rl_group_dynamic);
        tv_new_counts_colleague_circle = (TextView) headerView.findViewById(R.id.tv_colleague_circle_count);
        tv_new_counts_group_dynamic = (TextView) headerView.findViewById(R.id.tv_group_dynamic_count);

        ll_search.setOnClickListener(this);
        rl_colleague_circle.setOnClickListener(this);
        rl_group_dynamic.setOnClickListener(this);
        messageListView.setOnItemClickListener(this);
        // The header goes in before any adapter is set, because showSessions sets the adapter
        // later; older platform versions require headers to be added before setAdapter.
        messageListView.addHeaderView(headerView);
        messageListView.setMenuCreator(new DeleteMenuCreator(this));
        // menuItemListener is a field initializer, so it already exists when this line runs.
        messageListView.setOnMenuItemClickListener(menuItemListener);
        messageListView.setOnSwipeListener(new SessionSwipeListener(this));
        // Sessions load only after the task's short pause, when it calls loadChats on the UI
        // thread.
        new DelayedLoadTask(this).execute();
        PostSync.getInstance().refreshInBackground(context);
    }

    final void loadChats() {
        Log.d("Loryn", "s2");
        // The current user's phone number keys the lookup, and UnreadCountCallback receives the
        // result.
        chatHandler.getAllChats(AppConfig.getPhone(context), new UnreadCountCallback(this));
    }

    @Override
    protected void initData() {
        // Each registration here must be balanced by releaseResources; all four receivers are
        // registered on the host activity, not on the fragment.
        registerMessageReceivedReceiver();
        registerListRefreshReceiver();
        registerMessageRefreshReceiver();
        registerDynamicReceiver();
    }

    @Override
    protected void releaseResources() {
        // Each field is nulled after unregistering, so a repeated call skips receivers already
        // removed instead of unregistering them twice, which the platform rejects with an
        // exception.
        if (listRefreshReceiver != null) {
            getActivity().unregisterReceiver(listRefreshReceiver);
            listRefreshReceiver = null;
        }
        if (messageRefreshReceiver != null) {
            getActivity().unregisterReceiver(messageRefreshReceiver);
            messageRefreshReceiver = null;
        }
        if (messageReceivedReceiver != null) {
            getActivity().unregisterReceiver(messageReceivedReceiver);
            messageReceivedReceiver = null;
        }
        if (dynamicReceiver != null) {
            getActivity().unregisterReceiver(dynamicReceiver);
            dynamicReceiver = null;
        }

    }

    /**
     * 展现会话列表
     *
     * @param msgSessionList 会话数据
     */
    void showSessions(ArrayList<MessageSessionModel> msgSessionList) {
        // A new adapter replaces the old one on every load instead of updating it, so swipe
        // positions always refer to the latest list.
        session_adapter = new MessageSessionAdapter(msgSessionList, getActivity());
        messageListView.setAdapter(session_adapter);
    }

    /**
     * 注册页面刷新动作
     */
    public void registerListRefreshReceiver() {
        // This receives the same action that ClearSessionsConfirmListener broadcasts after
        // clearing every session.
        listRefreshReceiver = new ListRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
        getActivity().registerReceiver(listRefreshReceiver, filter);
    }

    /**
     * 注册接收消息动作
     */
    public void registerMessageReceivedReceiver() {
        messageReceivedReceiver = new MessageReceivedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(messageReceivedReceiver, filter);
    }

    /**
     * 注册群动态未读消息个数变更时的广播通知
     */
    public void registerDynamicReceiver() {
        dynamicReceiver = new UnreadBadgeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(UpCountAction.upCountAction);
        getActivity().registerReceiver(dynamicReceiver, filter);
    }

    /**
     * 注册消息刷新动作
     */
    public void registerMessageRefreshReceiver() {
        // The null check keeps a second call from registering another receiver for the same
        // action.
        if (messageRefreshReceiver == null) {
            messageRefreshReceiver = new MessageRefreshReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
            getActivity().registerReceiver(messageRefreshReceiver, filter);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Branches compare the clicked view by identity. Taps on the title bar and the left-side
        // views do nothing, and the clear-all dialog is stored in the dialog field so that its
        // confirm and cancel listeners can dismiss it and reset it.
        if (v == titleBarLayout || v == leftImageLayout || v == leftTextLayout) {

        } else if (v == rightImageLayout) {
            // 跳转至发起多人会话页
            openContactPicker();
        } else if (v == rightTextLayout) {
            // 清空消息
            dialog = DialogUtils.showAlertDialog(context, "提示", "确定清除所有会话吗？", "确定", "取消", new ClearSessionsConfirmListener(this), new CancelDialogListener2(this));
        } else if (v == ll_search) {
            // 打开搜索框
            SearchDialogHelper.getInstance(context).show(16, null);
        } else if (v == rl_colleague_circle) {
            // 同事圈
            String idUser = PreferenceUtils.getString2(context, AppConfig.getPhone(context) + "_colleague_circle");
            // The colleague-circle id is read from preferences under a key made of the user's
            // phone plus a fixed suffix, e.g. phone 13800000000 reads the key
            // 13800000000_colleague_circle.
            Intent intent = new Intent(context, DynamicActivity.class);
            intent.putExtra("postId", idUser);
            intent.putExtra("dy_type", "2");
            intent.putExtra("back_title", "消息");
            startActivity(intent);
        } else if (v == rl_group_dynamic) {
            // 群动态列表页面
            Intent intent = new Intent(context, GroupDynamicListActivity.class);
            intent.putExtra("back_title", "消息");
            startActivity(intent);
        }
    }

    /**
     * Built when the fragment is constructed, before initViews hands it to the list view.
     */
    SwipeMenuItemClickListener menuItemListener = new MenuItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.logInfo("cz", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Receivers are unregistered when the view goes away, because they were registered against
        // the activity, which outlives this view.
        releaseResources();

        AppLogger.logInfo("cz", "");

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        openChatAt(position);
    }

    private void openChatAt(int position) {
        if (position > -1) {
            // getAdapter() returns the list's header-wrapping adapter, so the position counts the
            // header: tapping position 0 yields a null item and opens nothing, while position 1 is
            // the first session.
            MessageSessionModel session = (MessageSessionModel) messageListView.getAdapter().getItem(position);
            Intent intent = new Intent();
            // Only sessions whose channel is 0 open the chat screen; taps on others do nothing.
            if (session != null && session.getChannel() == 0) {
                intent.setClass(getActivity(),
                        MessageChatActivity.class);
                intent.putExtra("contactName", session.getName());
                intent.putExtra("groupId", session.getId());
                intent.putExtra("sessionId",
                        session.getSessionId());
                intent.putExtra("receiverTime",
                        session.getNewTime());
                intent.putExtra("contacts", session.getContact());
                intent.putExtra("sessionType",
                        session.getSessionClass());
                intent.putExtra("isNoRead",
                        session.getUnreadCount());

                intent.putExtra("back_title", "消息");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AppLogger.logInfo("cz", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.logInfo("cz", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab becomes visible, the colleague-circle row is shown once contacts are
        // ready and a background post refresh starts; the row is never hidden here.
        if (isVisibleToUser) {
            if (!hasBeenVisible) {
                hasBeenVisible = true;
            }
            ContactManager cm = ContactManager.getInstance();
            if (cm.isReady()) {
                rl_colleague_circle.setVisibility(View.VISIBLE);
            }
            PostSync.getInstance().refreshInBackground(context);
        }
    }

    /**
     * 打开联系人选择页，用于创建群会话
     */
    private void openContactPicker() {
        // The selection result is delivered to GroupCreateListener.
        Activity act = getActivity();
        ContactSelection.select(act, new GroupCreateListener(this), true, false, null, false, 0);
    }
}
