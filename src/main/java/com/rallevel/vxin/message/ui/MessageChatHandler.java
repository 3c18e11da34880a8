/*
 * Drives the chat screen's loading according to the message code. Code 0 reads the session's
 * records and posts them back as code 100. Code 100 builds the chat fragment, the contacts, the
 * title and the chat id, then starts loading messages, members and sessions. Code 200 refetches
 * groups, and ReloadMessagesCallback then posts code 100 again. Most of the state lives in fields
 * of MessageChatActivity, which this handler reads and writes; MessageStatusThread and the
 * callbacks reach that activity through this handler.
 */
package com.rallevel.vxin.message.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.group.ContactGroupManager;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.message.store.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusRunnable;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.executor.TaskExecutor;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MessageChatHandler extends Handler {
    final MessageChatActivity activity;

    MessageChatHandler(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            
            // 开始加载聊天记录
            case 0:
                // When the list is empty nothing is posted, so an empty session never reaches case
                // 100 and the screen is not built.
                List messageList = ContactGroupManager.getInstance().getGroupMembersList(
                    activity.context, activity.sessionId);
                if (messageList.size() > 0) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = messageList;
                    // Posting the list as code 100, instead of handling it inline, sends it down
                    // the same path the reload callback uses.
                    activity.chatHandler.sendMessage(message);
                }
                break;

            // 加载聊天记录异步回调
            case 100:
                // obj must be an ArrayList of CallRecord, because the loop below iterates it as
                // such.
                activity.messageList = (ArrayList) msg.obj;
                activity.fragmentMap = new HashMap<>();
                activity.detailsFragment = new ChatFragment(activity.context,
                    activity.chatList, activity.messageList, activity.groupId, activity.msgDbDao,
                        activity.sessionId, activity.sessionType, activity.contactName, activity.unreadFlag);
                activity.fragmentMap.put(0, activity.detailsFragment);
                activity.showFragment(activity.detailsFragment);
                activity.contactList = new ArrayList<>();
                // Each record's location becomes a contact name and its remark the phone number;
                // contactList later feeds the new session and supplies the one-to-one peer.
                for (CallRecord record : activity.messageList) {
                    ContactModel model = new ContactModel();
                    model.setName(record.getLocation());
                    model.setPhoneNum(record.getRemark());
                    activity.contactList.add(model);
                }
                Log.d("Alden", "go");
                // Group chats (type 1) build the title from the whole list. One-to-one chats (type
                // 0) first take the first record's remark as the contact address, so updateTitle
                // can use it. Other types leave the title unchanged.
                if (activity.messageList != null && activity.sessionType == 1) { // 如果是群聊，创建群聊标题
                    activity.updateTitle(activity.messageList, false);
                } else if (activity.sessionType == 0) {
                    if (activity.messageList != null && activity.messageList.size() > 0) {
                        activity.contactAddress = activity.messageList.get(0).getRemark();
                    }
                    activity.updateTitle(null, false);
                }
                // The chat id is looked up from the session only when none was passed in; if it is
                // still null, the else branch below creates a chat.
                if (activity.groupId == null) { // 查询会话的chatId
                    if (activity.sessionId != null) {
                        activity.groupId = activity.msgDbDao.getChatIdBySessionId(activity.sessionId);
                    }
                }
                if (activity.groupId != null) {
                    // The status update runs on a new MessageStatusThread, off this handler's
                    // thread, and reads groupId from the activity.
                    if (activity.unreadFlag > 0) { // 有未读消息时，更新消息状态
                        MessageStatusThread updateThread = new MessageStatusThread(this);
                        updateThread.start();
                    }
                    // 有未读消息、网络可用且为单人会话时，异步发送状态
                    if (NetworkUtils.isNetworkAvailable(activity.context) && activity.sessionType == 0
                        && activity.unreadFlag > 0) {
                        // The send goes through TaskExecutor to the contact address that was set
                        // earlier in this case.
                        TaskExecutor.getInstance().execute(new SendStatusRunnable(activity.phone,
                            activity.contactAddress, 1L, activity.context));
                    }
                } else { // 没有chatId时创建会话
                    // The new session carries the contact list, channel 0, the current time as its
                    // newest time and the session type; its name falls back to the contact address
                    // when the contact name is empty.
                    MessageSessionModel session = new MessageSessionModel();
                    session.setContact(activity.contactList);
                    session.setChannel(0);
                    session.setNewTime(System.currentTimeMillis());
                    session.setSessionClass(activity.sessionType);
                    session.setName(TextUtils.isEmpty(activity.contactName) ? activity.contactAddress : activity.contactName);
                    if (activity.sessionId != null) { // 如果会话不为空，设置会话ID
                        session.setSessionId(activity.sessionId);
                    }
                    // groupId is checked again after this call, so the name cache is cleared only
                    // if groupId has been set by the time createChat returns.
                    activity.msgChatHandler.createChat(session, AppConfig.getPhone(activity.context), new CreateChatCallback(this));
                    if (activity.groupId != null) {
                        ContactNameResolver.cache.clear();
                    }
                    if (activity.sessionType == 0) { // 单联系人聊天界面，更新在线离线状态
                        String name = TextUtils.isEmpty(activity.contactName) ? activity.contactAddress : activity.contactName;
                        activity.titleView.setText(name);
                        // The one-to-one peer is the first contact, so contactList must not be
                        // empty here.
                        activity.phoneNum = ((ContactModel) activity.contactList.get(0)).getPhoneNum();
                        // Online state is cached in settings under "Online" plus the phone number.
                        // "1" shows the name as online; any other non-empty value, such as "0",
                        // shows it as offline.
                        String isOnline = activity.settings.getString("Online" + activity.phoneNum);
                        if (!TextUtils.isEmpty(isOnline)) {
                            if (isOnline.equals("1")) { // 在线
                                activity.titleView.setText(name + "(在线)");
                            } else {
                                activity.titleView.setText(name + "(离线)");
                            }
                        } else {
                            // With no cached state, the title stays as the plain name until
                            // OnlineStatusCallback answers; with no network it is shown as offline
                            // at once.
                            if (NetworkUtils.isNetworkAvailable(activity.context)) { // 如果网络连通，查询在线状态
                                activity.msgController.getContactOnlineStatus(activity.phoneNum, new OnlineStatusCallback(activity));
                            } else {
                                activity.titleView.setText(name + "(离线)");
                            }
                        }
                    }
                }
                
                // These calls run on both branches, using whatever groupId was found or set by
                // this point.
                activity.loadChatMessages(activity.groupId, activity.unreadFlag, false);
                // Members load as a BackgroundTask with no progress shown.
                BackgroundTask task = new LoadMembersTask(this, activity.context);
                task.setShowProgress(false);
                task.start();
                // The session list takes this chat in, as it does for the share screen's chat.
                new SessionLoadTask(activity.context, activity.groupId).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, activity.msgDbDao);
                break;

            // 重新加载聊天记录
            case 200:
                // Passes true and the user's phone; when the fetch answers, ReloadMessagesCallback
                // rereads the records and posts them as code 100.
                ContactGroupManager.getInstance().getGroups(activity.context, true,
                        AppConfig.getPhone(activity.context), new ReloadMessagesCallback(this));
                break;

            default:
                break;
        }
    }
}
