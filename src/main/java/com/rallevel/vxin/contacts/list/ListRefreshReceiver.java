package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>类描述 ：刷新会话列表的广播接收类</p>
 */
public class ListRefreshReceiver extends BroadcastReceiver {
	
	final MessageListFragment owner;

    public ListRefreshReceiver(MessageListFragment fragment){
         owner = fragment;
          }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION"
                .equals(intent.getAction())) {
            boolean isClearData = intent.getBooleanExtra("isClear",
                    false);
            if (isClearData) {

                String sessionIds = intent
                        .getStringExtra("sessionIds");
                if (sessionIds != null) {
                    List<String> idList = new ArrayList<String>();
                    int len = owner.session_adapter.getSessions().size();
                    String[] ids = sessionIds.split(",");
                    for (String id : ids) {
                        idList.add(id);
                    }

                    if (idList.size() > 0) {
                        List<MessageSessionModel> tempList = owner.session_adapter.getSessions();
                        for (int i = len - 1; i >= 0; i--) {
                            MessageSessionModel model = tempList
                                    .get(i);
                            if (idList.contains(model.getId() + "")) {
                                owner.session_adapter.removeSession(i);
                            }
                        }

                    }
                }
            } else {
                boolean refleshall = intent.getBooleanExtra(
                        "refleshall", false);
                if (refleshall) {
                    owner.loadChats();
                } else {
                    MessageSessionModel item = (MessageSessionModel) intent
                            .getSerializableExtra("item");
                    if (item != null && owner.session_adapter != null) {
                        ArrayList<MessageSessionModel> unCurrsessions = new ArrayList<MessageSessionModel>();

                        ArrayList<MessageSessionModel> sessions = (ArrayList<MessageSessionModel>) owner.session_adapter
                                .getSessions();

                        for (MessageSessionModel ms : sessions) {
                            if (ms.getChannel() != 2
                                    && !ms.getId().equals(item.getId())) {
                                unCurrsessions.add(ms);
                            }
                        }
                        unCurrsessions.add(item);

                        owner.session_adapter.setSessions(unCurrsessions);
                    }
                }
            }

        }

    }

}
