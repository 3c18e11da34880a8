package com.rallevel.vxin.thrid;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.clock.scf.xin.R;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.ui.ChatFragment;
import com.rallevel.vxin.message.ui.GroupSettingFragment;
import com.rallevel.vxin.message.ui.SlidingBaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileCache;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat that content shared from another app goes into (extras chatType 0 with the picked
 * person in ContactSelection.selectedContacts, or chatType 1 with groupId / sessionId / chatName of
 * a group). It finds or creates the chat, shows it, and sends the shared text there once.
 */
public class ShareByMsg extends SlidingBaseActivity implements SlidingMenu.OnClosedListener {

    /** The title and the line under it (online state of a person). */
    static final class TitleBar {
        private final TextView title;
        private final TextView subtitle;

        TitleBar(TextView title, TextView subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        void setTitle(CharSequence text) {
            title.setText(text);
        }

        void setSubtitle(CharSequence text) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(text);
        }
    }

    Context context;

    int chatType;

    String groupId;

    String sessionId;

    String chatId;

    String chatName;

    String sessionName;

    int sessionClass;

    int messageCount;

    String messageId;

    String peerPhone;

    String peerNumber;

    String highlightText;

    List localContacts;

    ArrayList members;

    ArrayList contactModels;

    ArrayList<MessageModel> messageList = new ArrayList<MessageModel>();

    /** The messages the chat shows: the same list that the history fills. */
    ArrayList chatData = messageList;

    MsgDbDao msgDbDao;

    MsgChatHandler chatApi;

    MsgController contactApi;

    MsgDetailsHandler historyApi;

    FileCache cache;

    FileCache statusCache;

    ContactNameResolver nameResolver;

    TitleBar actionBar;

    TextView menuHeader;

    HashMap fragments;

    ChatFragment chatFragment;

    GroupSettingFragment groupSettingFragment;

    GroupSettingFragment menuFragment;

    Handler contactsHandler;

    Handler dataHandler;

    Handler messageHandler;

    Handler uiHandler = new Handler();

    private CloseActivityReceiver closeReceiver;

    private GroupChangeReceiver groupReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_share_msg);
        chatType = getIntent().getIntExtra("chatType", 0);
        sessionClass = chatType;
        groupId = getIntent().getStringExtra("groupId");
        sessionId = getIntent().getStringExtra("sessionId");
        chatName = getIntent().getStringExtra("chatName");
        sessionName = chatName;
        msgDbDao = MsgDbDao.getInstance();
        chatApi = new MsgChatHandler(this);
        contactApi = new MsgController(this);
        historyApi = new MsgDetailsHandler(this);
        cache = FileCache.getInstance(this);
        statusCache = cache;
        nameResolver = new ContactNameResolver(this);
        menuHeader = (TextView) findViewById(R.id.tv_title);
        actionBar = new TitleBar(menuHeader, (TextView) findViewById(R.id.tv_subtitle));
        actionBar.setTitle(chatName);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_right_image_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.showSecondaryMenu();
            }
        });
        ShareMsgHandler setup = new ShareMsgHandler(this);
        contactsHandler = setup;
        dataHandler = setup;
        messageHandler = new ShareStatusHandler(this);
        slidingMenu.setSecondaryMenu(R.layout.activity_right_menu);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(this));
        closeReceiver = new CloseActivityReceiver(this);
        registerReceiver(closeReceiver, new IntentFilter("closeActivityFlag"));
        groupReceiver = new GroupChangeReceiver(this);
        IntentFilter names = new IntentFilter("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
        names.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
        registerReceiver(groupReceiver, names);
        TaskExecutor.getInstance().execute(new LoadContactsTask(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        unregisterReceiver(groupReceiver);
        super.onDestroy();
    }

    private void show(int container, Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void attachChatFragment(ChatFragment fragment) {
        show(R.id.fragment_container, fragment);
    }

    void attachSettingFragment(GroupSettingFragment fragment) {
        menuFragment = fragment;
        show(R.id.right_menu_container, fragment);
    }

    /** The chat's members (a group's, or null for a person): the menu shows them. */
    void loadMembers(ArrayList list, boolean refresh) {
        if (list != null && groupSettingFragment != null) {
            groupSettingFragment.updateGroupInfo(list, sessionId, sessionClass, chatId);
        }
    }

    /** Loads the chat's history, then sends the shared content into the chat. */
    void loadMessages(String chat, int count, boolean updateSession) {
        if (chat != null) {
            historyApi.getChatMsgByGroupId(chat, 0, 20, new MessageHistoryCallback(this, count, updateSession,
                    sessionId));
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendShared();
            }
        }, 500);
    }

    /** Sends the shared text once, when the chat exists and shows. */
    void sendShared() {
        String text = BaseThridActivity.sharedText;
        if (BaseThridActivity.sharedStream != null) {
            text = text == null ? BaseThridActivity.sharedStream : text + "\n" + BaseThridActivity.sharedStream;
        }
        if (text == null || isFinishing()) {
            return;
        }
        if (chatId == null || chatFragment == null || chatFragment.getView() == null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendShared();
                }
            }, 500);
            return;
        }
        BaseThridActivity.sharedText = null;
        BaseThridActivity.sharedStream = null;
        MessageModel message = new MessageModel();
        message.setContent(text);
        message.setSessionId(chatId);
        message.setWho(AppConfig.getPhone(this));
        message.setMsgType(2);
        message.setCategory(0);
        message.setTime(System.currentTimeMillis());
        message.setMessageId(String.valueOf(System.currentTimeMillis()));
        chatFragment.sendMessage2(message, sessionId, chatId, peerPhone, sessionClass);
    }

    @Override
    public void onClosed() {
        if (chatFragment != null) {
            chatFragment.initChat(chatData, members, chatId, msgDbDao, sessionId, sessionClass, 1);
        }
    }
}
