/*
 * Receives each finished task's message on HANDLER's thread and routes it to onSuccess, onCancel
 * or onError by its code.
 */
package com.rallevel.vxin.notice.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TaskHandler extends Handler{

@Override
public void handleMessage(Message message) {
	Object[] params = (Object[])message.obj;
	if (params == null){
		return;
	}
	
	BackgroundTask task = (BackgroundTask)params[0];
	Object result = params[1];
	
	// 0: 成功, 1: 已取消, 9: 异常
	switch (message.what) {
	
	case 0:
		 task.onSuccess(result);
		 
		 break;
	case 1:
		// Resets the flag before onCancel, so a later run starts uncancelled.
		task.setCancelled(false);
		Log.i("PE","msg get cancel.......");
		task.onCancel();
		
		break;
	case 9:
		task.onError((Exception)result);
		break;
	default:
		break;
	}

}
}
