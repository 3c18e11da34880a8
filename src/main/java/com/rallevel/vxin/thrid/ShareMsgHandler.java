package com.rallevel.vxin.thrid;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusRunnable;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.message.ui.ChatFragment;
import com.rallevel.vxin.message.ui.GroupSettingFragment;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ContactUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.pinyin.PinyinUtils;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Message 0 loads group members and posts them as 100. Message 100 builds the chat fragment, the
 * contact models and the session. Message 200 reloads groups and reaches 100 through
 * ShareReloadCallback.
 */
class ShareMsgHandler extends Handler {

    ShareMsgHandler(ShareByMsg activity) {
        shareActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                List list = ContactGroupManager.getInstance()
                        .getGroupMembersList(shareActivity.context,
                                shareActivity.sessionId);
                // An empty member list posts nothing, so setup stops here. The list must not be
                // null.
                int n = list.size();
                if (n > 0) {
                    CallRecord contact;
                    // The update clause runs after each next(). Each contact's call type is
                    // therefore set from localContacts by its remark.
                    for (Iterator iterator = list.iterator(); iterator
                            .hasNext(); contact
                            .setCallType(ContactUtils
                                    .isInList(shareActivity.localContacts, contact
                                            .getRemark()))) {
                        contact = (CallRecord) iterator.next();
                    }

                    // The members are handed on as message 100 through dataHandler.
                    Message message = new Message();
                    message.what = 100;
                    message.obj = list;
                    shareActivity.dataHandler.sendMessage(message);
                }
                break;
            }
            case 100:
                // msg.obj must be an ArrayList of CallRecords. The same list goes to the chat and
                // settings fragments.
                shareActivity.members = (ArrayList) msg.obj;
                shareActivity.fragments = new HashMap();
                shareActivity.chatFragment = new ChatFragment(
                        shareActivity.context,
                        shareActivity.chatData,
                        shareActivity.members,
                        shareActivity.chatId,
                        shareActivity.msgDbDao,
                        shareActivity.sessionId,
                        shareActivity.sessionClass,
                        shareActivity.sessionName,
                        shareActivity.messageCount);

                // Key 0 holds the chat fragment and key 2 the settings fragment.
                shareActivity.fragments.put(Integer
                        .valueOf(0),
                        shareActivity.chatFragment);
                shareActivity.attachChatFragment(shareActivity.chatFragment);
                // contactModels follows the member order as received, before any sort. The name
                // comes from getLocation() and the phone from getRemark().
                shareActivity.contactModels = new ArrayList();
                for (Iterator iterator = shareActivity.members
                        .iterator(); iterator
                             .hasNext(); ) {
                    CallRecord callRecord = (CallRecord) iterator
                            .next();
                    ContactModel contactModel = new ContactModel();
                    contactModel.setName(callRecord
                            .getLocation());
                    contactModel.setPhoneNum(callRecord
                            .getRemark());
                    shareActivity.contactModels.add(contactModel);
                }

                Log.d("Vinice", "go");
                // sessionClass 1 loads the member list. For sessionClass 0, the first member is
                // the peer, null is passed to loadMembers, and the user's own record is added.
                if (shareActivity.members != null
                        && shareActivity.sessionClass == 1) {
                    shareActivity
                            .loadMembers(shareActivity.members,
                                    false);

                } else if (shareActivity.sessionClass == 0) {
                    if (shareActivity.members != null
                            && shareActivity.members.size() > 0) {
                        shareActivity.peerPhone = (((CallRecord) shareActivity.members
                                .get(0))
                                .getRemark());
                    }

                    shareActivity
                            .loadMembers(null,
                                    false);

                    String phone = AppConfig
                            .getPhone(shareActivity.context);

                    // The own record comes from ContactManager if found. Otherwise it is built
                    // from the AppConfig phone and user name. Either way setPackageName gives it
                    // the label "我".
                    CallRecord myInfo = ContactManager.getInstance()
                            .findByPhone(shareActivity.context, phone);
                    if (myInfo != null) {
                        myInfo.setPackageName("我");
                        myInfo.setLocation(AppConfig
                                .getUserName(shareActivity.context));
                        myInfo.setCallType(0);
                    } else {
                        myInfo = new CallRecord();
                        String myPhone = AppConfig
                                .getPhone(shareActivity.context);
                        myInfo.setLocation(AppConfig
                                .getUserName(shareActivity.context));
                        myInfo.setRemark(myPhone);
                        myInfo.setPackageName("我");
                    }

                    // Each member stores a name sort code as its timestamp, so
                    // ContactTimeComparator orders by name. The package name is the first
                    // capitalized pinyin piece in upper case, and the icon path is the full upper
                    // pinyin. With no pinyin, the remark is used for both. With neither, both stay
                    // unchanged.
                    if (shareActivity.members != null) {
                        for (CallRecord member : (ArrayList<CallRecord>) shareActivity.members) {
                            long sort = PinyinUtils.getSortCode(member.getLocation());
                            String upperPinyin = PinyinUtils
                                    .toUpperPinyin(member
                                            .getLocation());

                            if (!TextUtils
                                    .isEmpty(upperPinyin)) {
                                member
                                        .setPackageName(PinyinUtils
                                                .toCapitalizedPinyinArray(upperPinyin)[0].toUpperCase());
                                member
                                        .setIconPath(upperPinyin);
                            } else if (!TextUtils
                                    .isEmpty(member
                                            .getRemark())) {
                                member
                                        .setPackageName(member
                                                .getRemark());
                                member
                                        .setIconPath(member
                                                .getRemark());
                            }

                            member
                                    .setTimestamp(sort);

                        }
                    }
                    // Added after the loop, so its timestamp is not set here and it sorts by the
                    // value it already holds.
                    shareActivity.members.add(myInfo);
                    // Collections.sort is stable, so members with equal codes keep their received
                    // order.
                    Collections
                            .sort(shareActivity.members,
                                    new ContactTimeComparator(this));
                }

                // When no chatId was given, it is looked up from sessionId.
                if (shareActivity.chatId == null
                        && shareActivity.sessionId != null) {
                    shareActivity.chatId = shareActivity.msgDbDao
                            .getChatIdBySessionId(shareActivity.sessionId);
                }

                // For an existing chat with messages, send statuses are updated off the main
                // thread. For sessionClass 0 with network, status 1 for messageId is also sent to
                // peerPhone.
                if (shareActivity.chatId != null) {
                    if (shareActivity.messageCount > 0) {
                        new MessageStatusThread(this)
                                .start();
                    }

                    if (NetworkUtils
                            .isNetworkAvailable(
                                    shareActivity.context)
                            && shareActivity.sessionClass == 0
                            && shareActivity.messageCount > 0) {
                        TaskExecutor
                                .getInstance()
                                .execute(new SendStatusRunnable(
                                        shareActivity.messageId,
                                        shareActivity.peerPhone,
                                        1L,
                                        shareActivity.context));
                    }
                } else {

                    // With no chat yet, a session is created from the contact models, with channel
                    // 0 and the current time. createChat hands back the chatId through
                    // CreateChatCallback.
                    MessageSessionModel messageSessionModel = new MessageSessionModel();
                    messageSessionModel
                            .setContact(shareActivity.contactModels);
                    messageSessionModel
                            .setChannel(0);
                    messageSessionModel
                            .setNewTime(System.currentTimeMillis());
                    messageSessionModel
                            .setSessionClass(shareActivity.sessionClass);
                    messageSessionModel
                            .setName(shareActivity.sessionName);
                    if (shareActivity.sessionId != null) {
                        messageSessionModel
                                .setSessionId(shareActivity.sessionId);
                    }

                    shareActivity.chatApi
                            .createChat(
                                    messageSessionModel,
                                    AppConfig
                                            .getPhone(shareActivity.context),
                                    new CreateChatCallback(this));
                    // The cache is cleared only if chatId is already set when createChat returns.
                    if (shareActivity.chatId != null) {
                        ContactNameResolver.cache
                                .clear();
                    }

                    if (shareActivity.sessionClass == 0) {
                        shareActivity.actionBar
                                .setTitle(shareActivity.sessionName);
                        // contactModels must not be empty here. The first model's phone is the
                        // peer.
                        shareActivity.peerNumber = ((ContactModel) shareActivity.contactModels
                                .get(0))
                                .getPhoneNum();
                        // For example, peer "12345" gives the key "Online12345". Value "1" shows
                        // 在线 and any other non-empty value shows 离线. An empty value asks the
                        // server if the network is up, and shows 离线 if not.
                        String key = (new StringBuilder(
                                "Online"))
                                .append(shareActivity.peerNumber)
                                .toString();
                        String status = shareActivity.statusCache
                                .getString(key);
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("1")) {
                                shareActivity.actionBar.setSubtitle("在线");

                            } else {
                                shareActivity.actionBar.setSubtitle("离线");
                            }
                        } else if (NetworkUtils
                                .isNetworkAvailable(
                                        shareActivity.context)) {
                            shareActivity.contactApi
                                    .getContactOnlineStatus(
                                            shareActivity.peerNumber,
                                            new OnlineStatusCallback(
                                                    shareActivity));

                        } else {
                            shareActivity.actionBar
                                    .setSubtitle("离线");
                        }
                    }

                }

                // Loads with chatId as it is now, which may still be null while the chat is being
                // created.
                shareActivity
                        .loadMessages(
                                shareActivity.chatId,
                                shareActivity.messageCount,
                                false);
                shareActivity.groupSettingFragment = new GroupSettingFragment(
                        shareActivity.members,
                        shareActivity.sessionId,
                        shareActivity.sessionClass,
                        shareActivity.chatId);
                shareActivity.fragments.put(
                        Integer.valueOf(2),
                        shareActivity.groupSettingFragment);
                // After attaching, SessionLoadTask runs on the shared thread pool with msgDbDao.
                shareActivity.attachSettingFragment(shareActivity.groupSettingFragment);
                (new SessionLoadTask(
                        shareActivity.context,
                        shareActivity.chatId))
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                new MsgDbDao[]{
                                        shareActivity.msgDbDao
                                });
                break;
            case 200:
                // Message 200: refreshes groups from the server. The callback then posts this
                // session's members as message 100.
                ContactGroupManager
                        .getInstance()
                        .getGroups(
                                shareActivity.context,
                                true,
                                AppConfig
                                        .getPhone(shareActivity.context),
                                new ShareReloadCallback(this));
                break;
            default:
                break;
        }

    }

    final ShareByMsg shareActivity;
}
