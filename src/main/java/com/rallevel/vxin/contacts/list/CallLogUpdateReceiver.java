/*
 * Listens for the call-log update broadcast and, when the action matches, queues a ContactLoader
 * on the shared TaskExecutor.
 */
package com.rallevel.vxin.contacts.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.task.ContactLoader;
import com.rallevel.vxin.utils.executor.TaskExecutor;

public class CallLogUpdateReceiver extends BroadcastReceiver{

	final CallLogFragment host;
	public CallLogUpdateReceiver(CallLogFragment host){
		this.host = host;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.rallevel.vxin.contacts.calllog.update")) {
        	// The loader is given the fragment's handler and context along with fixed numeric
        	// arguments, passed as they stand.
        	TaskExecutor.getInstance().execute(new ContactLoader(host.handler, host.context, 100, 1, 10000, 1));
        }
    }
}
