/*
 * Keeps a SIP registration alive each time a scheduled alarm fires. It re-arms the alarm first,
 * then does the network work on a background thread. Unanswered OPTIONS probes are detected by
 * comparing the static counters AlarmTools.optionSend and optionReceive. After three misses in a
 * row it unregisters. An unregistered client is registered again; a registered one is sent a new
 * probe.
 */
package org.quasatro.ngn.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.AlarmTools;
import org.quasatro.ngn.utils.NetWorkUtils;
import org.quasatro.tinyWRAP.OptionsSession;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG=AlarmReceiver.class.getCanonicalName()	;
	/**
	 * Alarms in a row whose last probe went unanswered; static, so the count carries over between
	 * broadcasts.
	 */
	private static int notReceiveCount=0;//没有收到响应标志次数
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmTools tools = new AlarmTools();
		// The alarm is cancelled and set again before any work, so an exception in the thread
		// below does not stop the cycle.
		tools.cancleAlarm();
		tools.setAlarm();
		// The checks below wait for an unregistration to finish, so they run off the main thread; the
		// broadcast is kept pending until they end.
		final PendingResult pendingResult = goAsync();
		new Thread() {
			@Override
			public void run() {
    	try{
    		if (NetWorkUtils.getActiveNetwork(context)==null) {
    			Log.i(TAG, "getActiveNetwork is null ");
    		}else{
    	    	INgnSipService brother = NgnEngine.getInstance().getSipService();
    			// Equal counters mean every sent probe has been answered.
    			if(AlarmTools.optionReceive == AlarmTools.optionSend){
    				notReceiveCount = 0;
    				Log.i(TAG, "Connect->AlarmReceiver onReceive 上次option成功收到响应 ");
    			}else{
    				notReceiveCount++;
    				Log.i(TAG, "Connect->AlarmReceiver onReceive 上次option没收到响应 notReceiveCount="+notReceiveCount);
    				// Example: three alarms with unequal counters raise the count to 1, 2, then 3.
    				// On the third it unregisters, waits 5 s, resets the count and aligns the
    				// counters so the next check starts clean.
    				if(notReceiveCount>=3){
    					brother.unRegister();
    					Thread.sleep(5000);
    					notReceiveCount=0;
    					AlarmTools.optionReceive = AlarmTools.optionSend;
    				}
    			}
    	    	boolean isRegistered = brother.isRegistered();
    	    	Log.i(TAG, "Connect->AlarmReceiver onReceive -> isRegistered ="+isRegistered);
    	    	if(!isRegistered){
    	    		// A running engine is unregistered and given 5 s before registering again.
    	    		// Otherwise the engine is started and the service is fetched again.
    	    		if(NgnEngine.getInstance().isStarted()){
    	    			Log.i(TAG,"NgnEngine isStarted ="+NgnEngine.getInstance().isStarted());
    	        		brother.unRegister();
    			        Thread.sleep(5000);
    	    		}else{
    	    	       	NgnEngine.getInstance().start();
    	    	        brother = NgnEngine.getInstance().getSipService();	
    	    		}
    		     	SharedPreferences preferences = context.getSharedPreferences("httpwmmp_preferences", Context.MODE_PRIVATE);
    		     	// An empty string is used when no number is saved.
    		     	String mobile = preferences.getString("sp_phone", "");
    		     	Log.i(TAG, "mobile ="+mobile);
    	            brother.register(context,mobile,"<DEFAULT_PASSWORD>", false);
    	    	}else{
    	    		NgnSipStack sip = NgnSipStack.getInstance();
    	    		if(sip!=null){
	                    sip.addHeader("P-Access-Network-Info", "Loc:unknown;");
	            	    OptionsSession sessOption = new OptionsSession(sip);
	            	    sessOption.send();
	            	    // Counted only after send returns, so a failing send leaves the counters
	            	    // unchanged.
	            	    AlarmTools.optionSend++;
    	    		}
    	    	}
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		// Runs even after an exception, so the pending broadcast is always released.
    		pendingResult.finish();
    	}
			}
		}.start();
	}
	
}
