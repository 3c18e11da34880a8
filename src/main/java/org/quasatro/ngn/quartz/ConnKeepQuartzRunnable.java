/*
 * Runs an endless keep-alive loop for the SIP registration. Each pass checks the network, counts
 * unanswered OPTIONS probes, re-registers when needed and otherwise sends a new probe. The miss
 * count and the waitPeriod and passPeriod sleeps come from the ConnKeepQuartz passed to the
 * constructor. The probe counters optionSend and optionReceive are read through
 * ConnKeepQuartz.getInstance().
 */
package org.quasatro.ngn.quartz;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.NetWorkUtils;
import org.quasatro.tinyWRAP.OptionsSession;
import org.quasatro.utils.TerminalInfo;

class ConnKeepQuartzRunnable implements Runnable {

	final ConnKeepQuartz connKeepQuartz ;
	
	ConnKeepQuartzRunnable(ConnKeepQuartz connKeepQuartz){
		this.connKeepQuartz = connKeepQuartz;
	}

	@Override
	public void run() {
		
		// Fetched once and replaced only after the engine is started below.
		INgnSipService brother = NgnEngine.getInstance().getSipService();	
				
        // The loop never exits. Exceptions, interrupts included, are caught and the loop continues
        // after passPeriod.
        while(true){
        	// Fetched again on each pass.
        	Context context = NgnApplication.getContext();
        	try{
        		if (NetWorkUtils.getActiveNetwork(context)==null) {
        			Log.i(ConnKeepQuartz.TAG, "getActiveNetwork is null ");
                	// No network: wait waitPeriod now, then passPeriod in finally, before checking
                	// again.
                	Thread.sleep(this.connKeepQuartz.waitPeriod);
        		}else{
        	    			
        			// Equal counters mean the last probe was answered. The count resets and the
        			// pass waits waitPeriod before checking registration.
        			if(ConnKeepQuartz.getInstance().optionReceive == ConnKeepQuartz.getInstance().optionSend){
        				this.connKeepQuartz.notReceiveCount = 0;
        				Log.i(ConnKeepQuartz.TAG, "Connect->ConnKeepQuartz run 上次option成功收到响应 ");
        				Thread.sleep(this.connKeepQuartz.waitPeriod);
        			}else{
        				this.connKeepQuartz.notReceiveCount++;
        				Log.i(ConnKeepQuartz.TAG, "Connect->ConnKeepQuartz run 上次option没收到响应 notReceiveCount="+this.connKeepQuartz.notReceiveCount);
        				// Example: three unanswered passes raise the count to 1, 2, then 3. On the
        				// third it unregisters, resets the count and aligns the counters so the
        				// next pass counts as answered.
        				if(this.connKeepQuartz.notReceiveCount>=3){
        					brother.unRegister();
        					this.connKeepQuartz.notReceiveCount=0;
        					ConnKeepQuartz.getInstance().optionReceive = ConnKeepQuartz.getInstance().optionSend;
        					Thread.sleep(this.connKeepQuartz.waitPeriod);
        				}
        			}
        	    	boolean isRegistered = brother.isRegistered();
        	    	Log.i(ConnKeepQuartz.TAG, "Connect->ConnKeepQuartz onReceive -> isRegistered ="+isRegistered);
        	    	if(!isRegistered){
        	    		// A running engine is unregistered and left waitPeriod before registering
        	    		// again. A stopped engine is started and its SIP service fetched again.
        	    		if(NgnEngine.getInstance().isStarted()){
        	    			Log.i(ConnKeepQuartz.TAG,"NgnEngine isStarted ="+NgnEngine.getInstance().isStarted());
        	        		brother.unRegister();
        			        Thread.sleep(this.connKeepQuartz.waitPeriod);
        	    		}else{
        	    	       	NgnEngine.getInstance().start();
        	    	        brother = NgnEngine.getInstance().getSipService();	
        	    		}
        	    		context = NgnApplication.getContext();
        		     	SharedPreferences preferences = context.getSharedPreferences("httpwmmp_preferences", Context.MODE_PRIVATE);
        		     	String mobile = preferences.getString("sp_phone", "");
        		     	Log.i(ConnKeepQuartz.TAG, "mobile ="+mobile);
        	            // Registers with the saved number, or an empty string if none is stored,
        	            // and passes no Context.
        	            brother.register(null,mobile,"<DEFAULT_PASSWORD>", false);
        	    	}else{
        	    		NgnSipStack sip = NgnSipStack.getInstance();
        	    		if(sip!=null){
        	    			// The header carries the current network type reported by TerminalInfo
        	    			// for this probe.
        	    			sip.addHeader("P-Access-Network-Info", "Net:" + TerminalInfo.getNetwork(context) + ";");
        	            	OptionsSession sessOption = new OptionsSession(sip);
        	            	sessOption.send();
        	            	// Counted only after send returns; a throwing send leaves the counter
        	            	// as it was.
        	            	ConnKeepQuartz.getInstance().optionSend++;
        	    		}
        	    	}
        		}
        	}catch(Exception ex){
        		ex.printStackTrace();
        		Log.e(ConnKeepQuartz.TAG, "Connect->ConnKeepQuartz run error:"+ ex.toString());
        	}finally{
            	try {
            		// Every pass ends with this sleep, even after errors or no network. A pass
            		// with no network therefore waits waitPeriod plus passPeriod.
            		Thread.sleep(this.connKeepQuartz.passPeriod);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        	
        }
       
	}

}
