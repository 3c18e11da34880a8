/*
 * Shows one conversation as a pull-to-refresh message list and sends text, voice, picture, file
 * and location messages from it. It also runs the copy, resend, delete and forward actions of the
 * context menu. The constructor, or later initChat and initChatWithHighlight through loadMessages,
 * points the fragment at a session: it sets groupId, sessionId, sessionType, the contacts and the
 * messages list. Every send goes through sendMessage2, usually after prepareAndSend has filled in
 * the sender, time, id and status. sendMessage2 appends the message to the messages list that was
 * handed to the adapter, refreshes the adapter, hands the message to MsgController and reloads the
 * session list. onCreateView must inflate rootView before onActivityCreated builds the views, and
 * initChat needs the adapter made there; the receivers registered in onActivityCreated are
 * unregistered in onDestroy.
 */
package com.rallevel.vxin.message.ui;

import com.rallevel.vxin.message.utils.LegacyNotification;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.clock.scf.xin.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.message.adapter.ConversationAdapter;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusRunnable;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.notice.utils.XListViewListener;
import com.rallevel.vxin.notice.utils.XListView;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quasatro.ngn.media.NgnMediaType;

/**
 * 聊天界面类
 *
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment implements View.OnClickListener,
        XListViewListener {

    final String className = this.getClass().getSimpleName();
    String audioSuffix = ".amr";
    Handler mainHandler = new Handler();
    /**
     * onDestroy removes any pending post of this runnable from mainHandler, so it cannot run after
     * the fragment is gone.
     */
    private Runnable pendingRunnable = new RecordTimerRunnable(this);
    int pageSize = 0;
    Context context;
    String sessionId;
    String groupId;
    MsgDbDao msgDao;
    /**
     * Unread count when the chat was opened; a positive value makes the constructor mark the
     * session read and makes loadMessages reload the session and send a read status.
     */
    private int unreadCount = 0;
    double amplitude;
    LinearLayout voiceLayout;
    TextView recordTimeText;
    TextView voiceTipsText;
    private ImageView bandImage;
    MsgController msgController;
    Button sendButton;
    Button voiceButton;
    EditText inputEdit;
    String senderAccount;
    LinearLayout sendLayout;
    ImageButton addFunctionButton;
    XListView listView;
    private ProgressDialog progressDialog = null;
    /**
     * Shown messages, oldest first; sends append to it, deletes remove from it by adapter index,
     * and loadMoreMessages uses its size as the history offset.
     */
    ArrayList messages;
    private View rootView;
    private LinearLayout photoButton;
    LinearLayout functionLayout;
    private LinearLayout locationButton;
    private LinearLayout memberInfoButton;
    private LinearLayout videoButton;
    private LinearLayout fileButton;
    private LinearLayout sipCallButton;
    private RelativeLayout chatLayout;
    private InputMethodManager inputMethodManager;
    private Animation rotateOpenAnimation;
    Animation rotateCloseAnimation;

    ConversationAdapter adapter;
    private MessageReceiver messageReceiver;
    /**
     * Filled by clear and addAll rather than reassigned, so this field keeps the same list object
     * across reloads.
     */
    ArrayList contacts = new ArrayList();
    boolean loading = false;
    String contactName;
    int sessionType;
    private ContactNameResolver contactResolver;
    private MsgDetailsHandler detailsHandler;
    private TokenReceiver tokenReceiver;
    String recordPath;
    float recordDuration;

    static final String voicePath = FileConfig.VoicePath;
    String phoneNumber;
    String token;
    String companyCode;

    com.rallevel.vxin.message.utils.AmrRecorder timeFormatter;
    int currentPage = 0;

    /**
     * Lets a highlighted search result jump the list to the top only on the first load; later
     * loads scroll to the end.
     */
    private boolean firstLoad = true;
    private String highlightText;
    Dialog locationDialog = null;
    /**
     * deleteMessage and both resend paths post an empty message with what 0 to this handler after
     * changing messages.
     */
    Handler uiHandler = new ChatMessageHandler(this);
    /**
     * Holds messages.size() as it was just before each history page request.
     */
    int loadedCount = 0;
    private ChatBackgroundReceiver chatBgReceiver;

    /**
     * No-argument constructor for the framework's re-creation of the fragment; in that case
     * context, msgDao, msgController and detailsHandler stay null until initChat supplies a DAO.
     */
    public ChatFragment() {

    }

    /**
     * Copies the session data and builds the message helpers from the given context; the contacts
     * are copied into the field's own list.
     */
    public ChatFragment(Context context, ArrayList messages,
                        List contacts, String groupId, MsgDbDao msgDao,
                        String sesionId, int sessionType, String contactName, int unreaded) {
        this.context = context;
        this.msgDao = msgDao;
        this.groupId = groupId;
        this.sessionId = sesionId;
        this.contacts.clear();
        this.contacts.addAll(contacts);
        this.sessionType = sessionType;
        this.contactName = contactName;
        this.messages = messages;
        detailsHandler = new MsgDetailsHandler(context);
        msgController = new MsgController(context);
        unreadCount = unreaded;

        // phoneNumber is only derived for a single chat (sessionType 0) with exactly one contact,
        // taken from that CallRecord's remark; in every other case it stays null, and it is what
        // sends and SIP calls use.
        if (sessionType == 0 && contacts.size() == 1) {
            phoneNumber = ((CallRecord) contacts.get(0)).getRemark();
        }
        // Marking the session read runs off the UI thread on the shared TaskExecutor, and only
        // when there was something unread.
        if (unreadCount > 0) {
            TaskExecutor.getInstance().execute(
                    new MarkReadRunnable(this, msgDao, groupId));
        }
    }

    /**
     * 填充消息信息并发送
     */
    final void prepareAndSend(MessageModel message, int category) {

        // Stamps an outgoing message: session, sender, msgType 2, the caller's category, and the
        // current time. The id joins the clock with the media resource, so at time 1234 a picture
        // "/p/a.jpg" gets the id "1234/p/a.jpg".
        message.setSessionId(groupId);
        message.setWho(this.senderAccount);
        message.setMsgType(2);
        message.setCategory(category);
        message.setTime(System.currentTimeMillis());
        message.setMessageId(System.currentTimeMillis()
                + message.getMediaResource());

        // The status is 0 when connected and -1 when offline; sendMessage2 makes the same check
        // again just before sending.
        if (NetworkUtils.isConnected(GlobalContext.getContext())) {
            Log.i("ChatLog", "debug : groupId = " + this.groupId
                    + " sendContact = " + this.senderAccount);
            message.setMsgStatus(0);
        } else {
            message.setMsgStatus(-1);
        }

        sendMessage2(message, sessionId, this.groupId, phoneNumber, sessionType);
    }

    private void selectContactToForward(MessageModel message) {
        // The forward callback receives both the single message and a one-item list holding it.
        ArrayList messages = new ArrayList();
        messages.add(message);
        ContactSelection.selectContacts(getActivity(), new ForwardCallback(this,
                message, messages), true, false, null, false, 0);
    }

    /**
     * 初始话聊天消息
     */
    private void loadMessages(ArrayList messages, List contactList,
                              String groupId, MsgDbDao msgDao, String SessionId,
                              int sessionType, int isNoRead, String highlightText) {
        // Re-points the fragment at a session and redraws the list. It uses adapter, listView and
        // inputEdit, so it may only run after onActivityCreated has called initViews.
        this.msgDao = msgDao;
        this.groupId = groupId;
        this.sessionId = SessionId;
        contacts.clear();
        contacts.addAll(contactList);
        this.sessionType = sessionType;
        this.messages = messages;
        unreadCount = isNoRead;
        this.highlightText = highlightText;

        if (sessionType == 0 && contactList.size() == 1) {
            phoneNumber = ((CallRecord) contactList.get(0)).getRemark();
        }

        // The adapter is refreshed with the new contacts; the messages list it shows is the one
        // assigned just above.
        adapter.refresh(contactList);
        if (adapter.getCount() > 0) {
            listView.requestFocusFromTouch();
            // When highlight text is given for the first time, the list goes to position 0, the
            // top; otherwise it goes to position getCount(), the end, where the newest messages
            // are.
            if (highlightText != null && !"".equals(highlightText)
                    && firstLoad) {
                listView.setSelection(0);
                firstLoad = false;
            } else {
                listView.setSelection(adapter.getCount());
            }
            listView.clearFocus();
        }
        inputEdit.requestFocusFromTouch();
        // isNoRead and unreadCount hold the same value here, since unreadCount was just assigned
        // from it.
        if (isNoRead > 0) {
            new SessionLoadTask(context, groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    msgDao);
        }
        // A read status with the value 1 is sent only for a one-contact session, only while
        // online, and only if something was unread.
        if (NetworkUtils.isConnected(GlobalContext.getContext()) && contactList.size() == 1
                && unreadCount > 0) {
            TaskExecutor.getInstance().execute(
                    new SendStatusRunnable(this.senderAccount,
                            this.phoneNumber, 1l, this.context));
        }
        if (getActivity() instanceof MessageChatActivity) {
            MessageChatActivity activity = (MessageChatActivity) getActivity();
            // When the host activity carries messages to forward (resendType other than -1), each
            // one is re-stamped and sent into this session, with resendType used as its category.
            if (activity.resendType != -1) {
                // 转发消息
                for (MessageModel message : (ArrayList<MessageModel>) activity.resendMsgList) {
                    prepareAndSend(message, activity.resendType);
                }
            }
        }
    }

    /**
     * 发送语音消息
     */
    final void sendVoiceMessage() {
        // A voice message keeps its duration, truncated to an int, as its content: a
        // recordDuration of 4.7 is sent as "4". recordPath becomes the media resource, and the
        // category is 3.
        MessageModel message = new MessageModel();
        message.setContent(String.valueOf((int) recordDuration));
        message.setMediaResource(recordPath);
        prepareAndSend(message, 3);
    }

    /**
     * 初始化按钮的效果
     */
    private void initAnimations() {
        // The plus button turns 135 degrees about its own centre over 300 ms when the panel opens,
        // and turns back from 135 to 0 when it closes. setFillAfter keeps each final angle once
        // the animation ends.
        rotateOpenAnimation = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateOpenAnimation.setDuration(300);
        rotateOpenAnimation.setFillAfter(true);
        rotateCloseAnimation = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateCloseAnimation.setDuration(300);
        rotateCloseAnimation.setFillAfter(true);
    }

    /**
     * Slides the band image 43 dp to the right and back, 1000 ms each way. Integer.MAX_VALUE
     * repeats with REVERSE make it run until stopBandAnimation clears it.
     */
    final void startBandAnimation() {
        Animation myAnimation = new TranslateAnimation(0.0f, DimenUtils.dpToPx(43),
                0.0f, 0.0f);
        myAnimation.setInterpolator(new LinearInterpolator());
        myAnimation.setDuration(1000);
        myAnimation.setRepeatCount(Integer.MAX_VALUE);
        myAnimation.setRepeatMode(Animation.REVERSE);
        myAnimation.setFillAfter(true);
        myAnimation.setFillEnabled(true);
        bandImage.startAnimation(myAnimation);
    }

    final void stopBandAnimation() {
        bandImage.clearAnimation();
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        // Looks up every widget in rootView, so onCreateView must already have run; the sender
        // account is the phone number stored in AppConfig.
        senderAccount = AppConfig.getPhone(getActivity());
        sendButton = (Button) rootView.findViewById(R.id.msg_chat_send_btn);

        addFunctionButton = (ImageButton) rootView
                .findViewById(R.id.msg_chat_add_funtion_btn);
        addFunctionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        voiceButton = (Button) rootView.findViewById(R.id.msg_chat_voice_btn);
        // Touch events on the voice button are handled by VoiceRecordTouchListener.
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this));

        inputEdit = (EditText) rootView
                .findViewById(R.id.msg_chat_input_content_edit);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        inputEdit = (EditText) rootView
                .findViewById(R.id.msg_chat_input_content_edit);

        photoButton = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_get_photo_btn);
        fileButton = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_send_file_btn);
        videoButton = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_send_video_btn);
        sipCallButton = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_sipcall_btn);

        // The SIP call entry only makes sense for a single chat, where phoneNumber can be set;
        // INVISIBLE hides it but keeps its space in the layout.
        sipCallButton.setVisibility(sessionType == 0 ? View.VISIBLE
                : View.INVISIBLE);

        photoButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        sipCallButton.setOnClickListener(this);

        inputEdit.setOnClickListener(this);

        functionLayout = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_funtion_layout);

        locationButton = (LinearLayout) rootView
                .findViewById(R.id.msg_chat_get_loc_btn);
        locationButton.setOnClickListener(this);

        memberInfoButton = (LinearLayout) rootView
                .findViewById(R.id.msg_member_info_cart_btn);
        memberInfoButton.setOnClickListener(this);

        chatLayout = (RelativeLayout) rootView
                .findViewById(R.id.msg_chat_layout);

        listView = (XListView) rootView.findViewById(R.id.lv_chat_content);

        sendLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_layout);
        voiceLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_voice_layout);
        recordTimeText = (TextView) rootView.findViewById(R.id.tv_record_time);
        voiceTipsText = (TextView) rootView.findViewById(R.id.tv_voice_tips);
        bandImage = (ImageView) rootView.findViewById(R.id.iv_band);

        // Only pulling down is enabled, and onRefresh routes that pull to onLoadMore to fetch
        // older history.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        // The adapter gets this fragment together with the session's messages, contacts, id and
        // type.
        adapter = new ConversationAdapter(getActivity(), messages,
                contacts, this, sessionId, sessionType);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ChatTouchListener(this));
        registerContextMenu();

        // Starts the list at position getCount(), its end, so the newest messages are in view.
        if (adapter != null && adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount());
        }
        loadBackground();
    }

    /**
     * Loads the chat background from the stored file named by the row's "background_value"; a
     * value "b.jpg" is read from storageRoot + "/group_background/b.jpg". In a single chat the
     * phone number is the key; otherwise the key is the sessionId, which is skipped when it
     * contains "-". Nothing changes if no row is found.
     */
    private void loadBackground() {
        GroupDao groupDao = new GroupDao(context);
        if (sessionType == 0) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                Map recodeData = groupDao.queryBackground(AppConfig.getPhone(context),
                        phoneNumber);
                if (recodeData != null) {
                    String imageName = recodeData.get("background_value")
                            .toString();
                    Bitmap bitmap = HeadImageLoader.decodeBitmap(AppConfig.storageRoot
                            + "/group_background/" + imageName);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    listView.setBackgroundDrawable(drawable);
                }
            }
        } else {
            if (!TextUtils.isEmpty(sessionId) && (!sessionId.contains("-"))) {
                Map recodeData = groupDao.queryBackground(AppConfig.getPhone(context),
                        sessionId);
                if (recodeData != null) {
                    String imageName = recodeData.get("background_value")
                            .toString();
                    Bitmap bitmap = HeadImageLoader.decodeBitmap(AppConfig.storageRoot
                            + "/group_background/" + imageName);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    listView.setBackgroundDrawable(drawable);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Gets the input method service the first time it is needed, and reuses it after that.
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(
                    inputEdit.getWindowToken(), 0);
        else {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Requests the next page of 20 older messages, starting at the number already shown: with 40
     * loaded, it asks for offset 40 and count 20. HistoryChatCallback receives the result.
     */
    final void loadMoreMessages() {
        loadedCount = messages.size();
        Log.d("ChatLog", "pageSize:" + pageSize);
        detailsHandler.getChatMsgByGroupId(groupId, messages.size(), 20,
                new HistoryChatCallback(this));
    }

    public void registerContextMenu() {
        listView.setOnCreateContextMenuListener(new MessageContextMenuListener(this));
    }

    /**
     * Deletes the message at this adapter index from the database and from messages, then updates
     * the session list's preview.
     */
    public void deleteMessage(int index) {
        String name = null;
        MessageModel message = (MessageModel) adapter
                .getItem(index);
        msgDao.deleteMessageById(message.get_id() + "");
        ToastUtils.show(getActivity(), "删除成功");
        messages.remove(index);
        uiHandler.sendEmptyMessage(0);
        // If the deleted message was the last one (its index now equals the count) and others
        // remain, the new last message becomes the preview. With 5 messages, deleting index 4
        // leaves a count of 4, so item 3 is used. In a group session (type 1) its sender is shown
        // by contact name, or by the raw sender value if no name is found.
        if (index == adapter.getCount() && index > 0) {
            MessageModel temp = (MessageModel) adapter
                    .getItem(index - 1);
            if (sessionType == 1
                    && temp.getWho() != null) {
                name = contactResolver.lookupName(temp.getWho());
                if (name == null) {
                    name = temp.getWho();
                }
            }
            msgDao.updateSessionListBySessionId(temp, name);
        } else if (adapter.getCount() == 0) {
            MessageModel emptyMessage = new MessageModel();
            emptyMessage.setTime(System.currentTimeMillis());
            emptyMessage.setSessionId(groupId);
            emptyMessage.setContent("无记录");
            msgDao.updateSessionListBySessionId(emptyMessage, null);
        }
    }

    /**
     * When online, the old row and list entry are removed and the message is sent again with
     * status 0 and a new time, so it moves to the end of the list.
     */
    public void resendMessage(MessageModel msg) {
        if (NetworkUtils.isConnected(GlobalContext.getContext())) {
            msgDao.deleteMessageById(msg.get_id() + "");
            messages.remove(msg);
            msg.setMsgStatus(0);
            msg.setTime(System.currentTimeMillis());
            this.sendMessage2(msg, this.sessionId,
                    this.groupId, phoneNumber, this.sessionType);
            uiHandler.sendEmptyMessage(0);
        } else {
            // 发送不成功
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Offline, notification id 520 is first cancelled and then posted again, so repeated
            // failures show a single notification. The same 520 is the PendingIntent request code,
            // and FLAG_UPDATE_CURRENT replaces the extras of the earlier intent.
            mNotificationManager.cancel(520);
            // The broadcast, limited to this app's package, carries what is needed to reopen this
            // chat; isNoRead is 0 because nothing is unread.
            Intent intent = new Intent();
            intent.setAction("kakao.action.BringToFront").setPackage(context.getPackageName());
            intent.putExtra("contactName", this.contactName);
            intent.putExtra("groupId", this.groupId);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("contacts", this.contacts);
            intent.putExtra("sessionType", this.sessionType);
            intent.putExtra("isNoRead", 0);
            PendingIntent pendIntent = PendingIntent.getBroadcast(context,
                    520, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification();
            notification.tickerText = "消息发送不成功！";
            notification.icon = R.drawable.logo;
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_ALL;
            LegacyNotification.setLatestEventInfo(notification, context, "提示", "消息发送不成功！",
                    pendIntent);
            mNotificationManager.notify(520, notification);
            ToastUtils.show(GlobalContext.getContext(), "请检查网络连接");
        }
    }

    /**
     * 此方法用于发送消息
     */
    public void sendMessage2(final MessageModel message, final String sessionId,
                             final String groupId, final String phoneNumber, int sessionType) {
        // Single entry point for every send: it sets the status from the current connectivity and
        // shows the message at the end of the list before MsgController sends it.
        // SendResultCallback gets the message and sessionId so it can report the result for that
        // message.
        if (NetworkUtils.isConnected(GlobalContext.getContext())) {
            message.setMsgStatus(0);
        } else {
            message.setMsgStatus(-1);
        }
        messages.add(message);
        adapter.refresh(contacts);
        listView.setSelection(adapter.getCount());
        Log.d("ChatLog", "test send sessionId = " + sessionId);
        new MsgController(getActivity()).sendMessage(message, sessionId, groupId, phoneNumber,
                sessionType, new SendResultCallback(this, message, sessionId));
        // the stored message is the session's newest: the session list takes it in
        new SessionLoadTask(context, groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                msgDao);
    }

    public void setContactName(String name) {
        this.contactName = name;
    }

    /**
     * Loads a session with no highlight, so the list opens at its end.
     */
    public void initChat(ArrayList messages, List contacts,
                         String groupId,
                         MsgDbDao msgDao, String sessionId, int sessionType,
                         int isNoRead) {
        loadMessages(messages, contacts, groupId, msgDao, sessionId,
                sessionType, isNoRead, null);
    }

    /**
     * Loads a session whose first load opens at the top when highlightText is non-empty.
     */
    public void initChatWithHighlight(ArrayList messages,
                                      List contactList, String groupId,
                                      MsgDbDao msgDao, String sessionId, int sessionType,
                                      int isNoRead, String highlightText) {
        loadMessages(messages, contactList, groupId, msgDao, sessionId,
                sessionType, isNoRead, highlightText);

    }

    /**
     * A pull-down is handled the same way as load-more.
     */
    @Override
    public void onRefresh() {
        onLoadMore();
    }

    /**
     * Registers three receivers at priority 1000, for new messages, a new token and a changed chat
     * background. onDestroy unregisters each one that is set.
     */
    public void registerReceivers() {
        messageReceiver = new MessageReceiver(this);
        final IntentFilter messageFilter = new IntentFilter();
        messageFilter.setPriority(1000);
        messageFilter.addAction(
                "com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(messageReceiver, messageFilter);

        tokenReceiver = new TokenReceiver(this);
        final IntentFilter tokenFilter = new IntentFilter();
        tokenFilter.setPriority(1000);
        tokenFilter
                .addAction("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN");
        getActivity().registerReceiver(tokenReceiver, tokenFilter);

        chatBgReceiver = new ChatBackgroundReceiver(this);
        IntentFilter chatBgFilter = new IntentFilter();
        chatBgFilter.setPriority(1000);
        chatBgFilter.addAction("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
        getActivity().registerReceiver(chatBgReceiver, chatBgFilter);
    }

    /**
     * Hides the keyboard the same way hideKeyboard does, then collapses the function panel only if
     * it is showing, turning the plus button back.
     */
    public void hideFunctionLayout() {
        // 隐藏软键盘
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(
                    inputEdit.getWindowToken(), 0);
        else {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    inputEdit.getWindowToken(), 0);
        }
        if (functionLayout.getVisibility() == View.VISIBLE) {
            functionLayout.setVisibility(View.GONE);
            addFunctionButton.clearAnimation();
            addFunctionButton.startAnimation(rotateCloseAnimation);
        }
    }

    /**
     * Created empty in onActivityCreated; releasePlayers releases every entry as a MediaPlayer.
     */
    private ArrayList players;

    public void releasePlayers() {
        // Returns early when the list was never created or is empty, which is the case if
        // onActivityCreated did not run.
        if (players == null || players.size() <= 0) {
            return;
        }
        int i = 0;
        for (Object player : players) {
            Log.d("ChatLog", "stop" + i);
            ((MediaPlayer) player).release();
            i++;
        }
    }

    /**
     * Fetches older history after a delay of 2000 ms, posted on uiHandler through
     * RefreshChatRunnable.
     */
    @Override
    public void onLoadMore() {
        uiHandler.postDelayed(new RefreshChatRunnable(this),
                2000);
    }

    /**
     * The order matters: receivers first (only if not yet registered, so re-creation does not
     * register them twice), then the keyboard service, then the views, which need rootView.
     * contactResolver, which deleteMessage uses, and the button animations come after.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (messageReceiver == null) {
            registerReceivers();
        }
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        players = new ArrayList();
        contactResolver = new ContactNameResolver(getActivity());
        initAnimations();
    }

    /**
     * Handles only RESULT_OK. The request codes match the launches in onClick: 2 is the map, 5 the
     * picture picker and 100 the file picker; 3 appends a chosen phrase and 4 a contact card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            MessageModel message;
            switch (requestCode) {
                case 2:
                    // 发送地图定位
                    String addrStr = data.getStringExtra("addrStr");
                    Bundle b = data.getExtras();
                    String pat = b.getString("mapImageUrl");
                    String coordinate = b.getString("coordinate");
                    message = new MessageModel();
                    message.setMediaContent(pat);
                    message.setMediaResource(pat);
                    message.setSessionId(groupId);
                    message.setWho(senderAccount);
                    message.setContent(coordinate + "_" + addrStr);
                    message.setMsgType(2);
                    message.setCategory(6);
                    message.setTime(System.currentTimeMillis());
                    if (NetworkUtils.isConnected(GlobalContext.getContext())) {
                        Log.i("ChatLog", "debug : groupId = " + this.groupId
                                + " sendContact = " + this.senderAccount);
                        message.setMsgStatus(0);
                    } else {
                        message.setMsgStatus(-1);
                    }
                    sendMessage2(message, this.sessionId, this.groupId,
                            phoneNumber, this.sessionType);

                    Log.e("ChatLog", "onActivityResult  pat:" + pat
                            + " coordinate:" + coordinate);
                    hideFunctionLayout();
                    break;
                case 5:

                    // Each chosen picture path goes out as its own message of category 1, in the
                    // list's order.
                    ArrayList<String> list = data.getStringArrayListExtra("pic_list");
                    data.getBooleanExtra("yuantou", false);
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            String strPicPath = (String) iterator.next();
                            message = new MessageModel();
                            message.setMediaContent(strPicPath);
                            message.setMediaResource(strPicPath);
                            prepareAndSend(message, 1);
                        }
                    }
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        addFunctionButton.clearAnimation();
                        addFunctionButton.startAnimation(rotateCloseAnimation);
                    }
                    break;
                case 4:
                    String memberMsg = "";
                    // A contact card is only written when exactly one contact is selected. The
                    // stored contact found by that phone supplies the name, phone and
                    // organisation; without a match, the selection's own name and phone are used
                    // with the organisation "个人通讯录". With two or more selected, nothing is
                    // appended.
                    if (ContactSelection.selectedContacts.size() > 0) {
                        for (CallRecord record : ContactSelection.selectedContacts
                                .values()) {
                            if (ContactSelection.selectedContacts.size() == 1) {
                                if (ContactManager.getInstance() != null) {
                                    CallRecord item = ContactManager.getInstance()
                                            .findByPhone(context, record.getRemark());
                                    if (item != null) {
                                        memberMsg = "姓名：" + item.getName()
                                                + "\r\n" + "手机："
                                                + item.getRemark() + "\r\n"
                                                + "组织：" + item.getUrl();
                                    } else {
                                        memberMsg = "姓名：" + record.getName()
                                                + "\r\n" + "手机："
                                                + record.getRemark() + "\r\n"
                                                + "组织：" + "个人通讯录";
                                    }
                                }
                            }
                        }
                    }
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        addFunctionButton.clearAnimation();
                        addFunctionButton.startAnimation(rotateCloseAnimation);
                    }
                    // The static selection is cleared so the next pick starts empty.
                    ContactSelection.selectedContacts.clear();
                    inputEdit.append(memberMsg);
                    break;
                case 3:
                    // 选择短语
                    String ph = data.getStringExtra("phrase");
                    inputEdit.append(ph);
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        addFunctionButton.clearAnimation();
                        addFunctionButton.startAnimation(rotateCloseAnimation);
                    }
                    break;
                case 100:
                    //调用文件选择
                    if (data != null) {
                        // Each picked file becomes a category 5 message. Its content is
                        // sessionId|content|kind of the record, for example "s1|a.doc|2", and the
                        // record's messageId is its media content and resource.
                        List<MessageRecord> fileRecords = (ArrayList<MessageRecord>) data.getSerializableExtra("OfficeFileModel_List");
                        if (fileRecords != null) {
                            for (int i = 0; i < fileRecords.size(); i++) {
                                String fileInfo =
                                        fileRecords.get(i).getSessionId() + "|" + fileRecords.get(i)
                                                .getContent() + "|" + fileRecords.get(i).getKind();
                                Log.e("ChatLog", fileInfo);

                                message = new MessageModel();
                                message.setMediaContent(fileRecords.get(i).getMessageId());
                                message.setMediaResource(fileRecords.get(i).getMessageId());
                                message.setContent(fileInfo);
                                prepareAndSend(message, 5);
                            }
                        }
                    }
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        addFunctionButton.clearAnimation();
                        addFunctionButton.startAnimation(rotateCloseAnimation);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every branch but the send button either opens
        // something or toggles the function panel.
        int vId = v.getId();
        // The plus button toggles the panel, turning the button to match, and always hides the
        // keyboard.
        if (vId == R.id.msg_chat_add_funtion_btn) {
            if (functionLayout.getVisibility() == View.VISIBLE) {
                functionLayout.setVisibility(View.GONE);
                addFunctionButton.clearAnimation();
                addFunctionButton.startAnimation(rotateCloseAnimation);
            } else {
                functionLayout.setVisibility(View.VISIBLE);
                addFunctionButton.clearAnimation();
                addFunctionButton.startAnimation(rotateOpenAnimation);
            }
            this.hideKeyboard();
        } else if (vId == R.id.msg_chat_get_photo_btn) {
            // 相册功能
            Intent intent = new Intent(context,ShowImageActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("show_yuantou", true);
            intent.putExtras(b);
            startActivityForResult(intent, 5);

        } else if (vId == R.id.msg_chat_send_file_btn) {
            //调用文件流传
            Intent i = new Intent(getActivity(), FileDirSelectorActivity.class);
            startActivityForResult(i, 100);
        } else if (vId == R.id.msg_chat_send_video_btn) {
            VideoActivity.start2(getActivity(), uiHandler, null);
        } else if (vId == R.id.msg_chat_sipcall_btn) {
            // The audio call uses phoneNumber, which only a single chat sets; the button is
            // invisible in other sessions.
            ScreenAV.makeCall(context, phoneNumber, NgnMediaType.Audio);
        } else if (vId == R.id.msg_chat_send_btn) {
            MessageModel message = new MessageModel();
            // Empty input sends nothing; otherwise the text is sent as category 0, the box is
            // cleared and the panel collapses.
            if (!TextUtils.isEmpty(inputEdit.getText().toString()))
                message.setContent(inputEdit.getText().toString());
            else
                return;
            prepareAndSend(message, 0);
            inputEdit.setText("");
            if (functionLayout.getVisibility() == View.VISIBLE) {// 隐藏掉功能布局
                functionLayout.setVisibility(View.GONE);
                addFunctionButton.clearAnimation();
                addFunctionButton.startAnimation(rotateCloseAnimation);
            }
        } else if (vId == R.id.msg_chat_input_content_edit) {
            if (functionLayout.getVisibility() == View.VISIBLE) {// 隐藏掉功能布局
                functionLayout.setVisibility(View.GONE);
                addFunctionButton.clearAnimation();
                addFunctionButton.startAnimation(rotateCloseAnimation);
            }
        } else if (vId == R.id.msg_member_info_cart_btn) {
            // Opens the contact picker; ContactPickCallback handles the contacts picked there.
            ContactSelection.selectContacts(context, new ContactPickCallback(this),
                    false, false, null, false, 1);
        } else if (vId == R.id.msg_chat_get_loc_btn) {
            this.hideKeyboard();
            // The map opens only when the network is connected; otherwise a tips dialog is kept in
            // locationDialog, and DismissDialogListener is given this fragment.
            if (NetworkUtils.isConnected(GlobalContext.getContext())) {
                Intent intent = new Intent(getActivity(),
                        BaiduMapActivity.class);
                intent.putExtra("isNeedScreen", true);
                startActivityForResult(intent, 2);
            } else {
                locationDialog = DialogUtils.showTipsDialog(context,
                        "提示",
                        "无法确定您的位置，"
                                + "请进入系统的\"设置\"开启移动网络或定位服务。", "确定",
                        new DismissDialogListener(this));

            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position is one ahead of the adapter index, so each case reads item position -
        // 1.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        MessageModel msg = null;
        switch (item.getItemId()) {
            case 4:// 点击了复制
                msg = (MessageModel) adapter
                        .getItem(info.position - 1);
                ClipboardManager mClipboardManagermsg = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManagermsg.setText(msg.getContent());
                ToastUtils.show(getActivity(), "复制成功");
                break;
            case 5:// 点击了重发
                msg = (MessageModel) adapter
                        .getItem(info.position - 1);
                // Same as resendMessage when online, but offline it only shows a toast and posts
                // no notification.
                if (NetworkUtils.isConnected(GlobalContext.getContext())) {
                    msgDao.deleteMessageById(msg.get_id() + "");
                    messages.remove(msg);
                    msg.setMsgStatus(0);
                    msg.setTime(System.currentTimeMillis());
                    ChatFragment.this.sendMessage2(msg,
                            this.sessionId, this.groupId, phoneNumber,
                            this.sessionType);
                    uiHandler.sendEmptyMessage(0);

                } else {
                    ToastUtils.show(GlobalContext.getContext(), "请检查网络连接");
                }
                break;
            case 6:// 点击了删除
                deleteMessage(info.position - 1);
                break;
            case 7:
                msg = (MessageModel) adapter
                        .getItem(info.position - 1);
                selectContactToForward(msg);
                break;
        }
        // Returns the base class result whichever case ran.
        return super.onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The company code and token are read from AppConfig each time the view is created.
        companyCode = AppConfig.getEcId(getActivity());
        token = AppConfig.getToken(getActivity());
        Log.i("ChatLog", "companyCode1 = " + companyCode);
        // The inflated view is kept in rootView because initViews looks up every widget from it
        // later.
        rootView = inflater.inflate(
                R.layout.activity_message_chat, null);
        return rootView;
    }

    /**
     * Removes the pending runnable, unregisters each receiver that is still set and nulls it so it
     * is never unregistered twice, and releases the players before the base teardown.
     */
    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(pendingRunnable);
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        if (tokenReceiver != null) {
            getActivity().unregisterReceiver(tokenReceiver);
            tokenReceiver = null;
        }
        if (chatBgReceiver != null) {
            getActivity().unregisterReceiver(chatBgReceiver);
            chatBgReceiver = null;
        }
        releasePlayers();
        super.onDestroy();
    }

    /**
     * After the base detach, sets the private mChildFragmentManager field of the support Fragment
     * to null through reflection. If the field is missing or cannot be written, the error is
     * rethrown as a RuntimeException, so detach fails.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops any playback in the adapter before the fragment pauses.
     */
    @Override
    public void onPause() {
        adapter.stopPlaying();
        super.onPause();
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
