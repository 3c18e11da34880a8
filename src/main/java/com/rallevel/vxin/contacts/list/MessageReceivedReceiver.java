package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rallevel.vxin.message.task.SessionLoadTask;

/**
 * 
 * <p>类描述 ： 消息接收广播接收类，用来接收到新的信息时去自动更新下最新一条信息</p>
 */
public class MessageReceivedReceiver extends BroadcastReceiver {
	
	final MessageListFragment owner;

    public MessageReceivedReceiver(MessageListFragment fragment){
         owner = fragment;
          }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION".equals(intent
                .getAction())) {
        	
        	 String id  = intent.getStringExtra("groupId");
        	 SessionLoadTask task = new SessionLoadTask(context,id);
             task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
             		owner.msgDao);
        }
    }

    

}
