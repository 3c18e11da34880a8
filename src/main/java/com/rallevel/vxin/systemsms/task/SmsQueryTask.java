/*
 * Runs one named SMS request on a background thread and hands the result to a callback on the UI
 * thread. execute takes a command name and one argument. doInBackground calls executeRequest,
 * which returns the command name and its result as a pair, and onPostExecute passes that pair to
 * dispatchResult, which calls the callback method matching the name.
 */
package com.rallevel.vxin.systemsms.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.rallevel.vxin.systemsms.callback.SmsResultCallback;
import com.rallevel.vxin.systemsms.provider.SmsRepository;

import java.util.ArrayList;
import java.util.List;

/** Executes SMS repository queries off the UI thread and dispatches results. */
public class SmsQueryTask extends AsyncTask {
	private SmsResultCallback callback;
	
	public SmsQueryTask(SmsResultCallback callback) {
		super();
		this.callback = callback;
	}
	
	protected void dispatchResult(Object[] objects){
		super.onPostExecute(objects);
		// String.valueOf turns the null name left by an unknown command into "null", which falls
		// to the default case and calls nothing.
		switch (String.valueOf(objects[0])) {
		    case "getSmsInfo":
		    	callback.onChatLoaded((List)objects[1]);
		    	break;
			case "refreshSysSmsThreadId":		
				callback.onThreadsLoaded((List)objects[1]);
				break;
			case "getSysSmsThreadId":
				callback.onThreadsLoaded((List)objects[1]);	
				break;
			// Deletion returns no data, so the callback is only told to refresh.
			case "deleteThreadID":
				callback.onRefresh();	
				break;
				
			case "getSysPhoneInfo":
				callback.onSmsLoaded((ArrayList) objects[1]);		
				break;
			case "getLastSms":
				callback.onChatLoaded((List) objects[1]);		
				break;
			default:
				break;
		}
		
	}

	protected Object[] executeRequest(Object[] objects) {
		Object[] ret =  new Object[2];
		// The command must be a String. getSmsInfo, deleteThreadID and getLastSms need a Long
		// argument, because casting any other boxed number to long throws ClassCastException. The
		// two thread queries need a Handler.
		switch ((String)objects[0]) {
		case "getSmsInfo": 
			List chatlist = SmsRepository.getInstance().getMessages((long)objects[1]);
	    	ret[0] = "getSmsInfo";
	    	ret[1] = chatlist;
	    	break;
	    	
		case "refreshSysSmsThreadId":
			List list = SmsRepository.getInstance().getLatestThreads((Handler)objects[1]);
			ret[0] = "refreshSysSmsThreadId";
			ret[1] = list;
			break;
		case "getSysSmsThreadId":
			List thread = SmsRepository.getInstance().getThreads((Handler)objects[1]);
			ret[0] = "getSysSmsThreadId";
			ret[1] = thread;
			break;
		case "deleteThreadID":
			SmsRepository.getInstance().deleteThread((long)objects[1]);	
			ret[0] = "deleteThreadID";
			break;
		case "getSysPhoneInfo":
			ArrayList contacts = SmsRepository.getInstance().getContacts();
			ret[0] = "getSysPhoneInfo";
			ret[1] = contacts;
			break;
		case "getLastSms":	
			List lastSms = SmsRepository.getInstance().getLatestMessage((Long)objects[1]);
			ret[0] = "getLastSms";
			ret[1] = lastSms;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	protected Object doInBackground(Object... params) {

		return this.executeRequest(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		this.dispatchResult((Object[]) o);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

}
