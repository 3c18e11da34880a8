/*
 * Runs as a sticky background service that routes SIP stack broadcasts to a SipEventReceiver and
 * announces its own start. onCreate creates a wake lock once. On each start, onStart swaps in a
 * fresh receiver for registration, invite, messaging and MSRP actions. If the start intent carries
 * the autostarted flag, it also starts the engine and registers with the stored account. It then
 * broadcasts ACTION_STATE_EVENT with "started" set to true. onDestroy unregisters the current
 * receiver and releases the wake lock if it is held.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.receiver.SipEventReceiver;
import com.rallevel.vxin.utils.ToastUtils;

import org.quasatro.ngn.NgnNativeService;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMsrpEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.model.LoginUserInfo;

/**
 * 后台服务，负责自动启动登录和注册SIP事件广播接收器
 */
public class NativeService extends NgnNativeService 
{
	/**
	 * Serves both as the log tag and as the wake lock tag.
	 */
	private static final String logTag = NativeService.class.getCanonicalName();
	/**
	 * Built from the canonical class name, so the action reads
	 * "com.rallevel.vxin.sipcall.service.NativeService.ACTION_STATE_EVENT".
	 */
	public final static String ACTION_STATE_EVENT = logTag + ".ACTION_STATE_EVENT";
	
	private SipEventReceiver sipEventReceiver;
	private SipEngine sipManager;
	/**
	 * Created once in onCreate; onDestroy releases it only when isHeld() reports true.
	 */
	private PowerManager.WakeLock wakeLock;
	
	@Override
    public void onCreate() {
       super.onCreate();
       Log.d(NativeService.logTag, "onCreate()");
       PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
       // The flags request a bright screen that turns on when the lock is acquired and stays on
       // briefly after it is released.
       if(powerManager != null && this.wakeLock == null){
    	   this.wakeLock = powerManager.newWakeLock(
    			   PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                   NativeService.logTag
    			   );
       }
    }
	
	@Override
    public void onDestroy() {
        Log.d(NativeService.logTag, "onDestroy()");
        if(this.sipEventReceiver != null){
        	this.unregisterReceiver(this.sipEventReceiver);
        	this.sipEventReceiver = null;
    	}
        if(this.wakeLock != null && this.wakeLock.isHeld()){
        	this.wakeLock.release();
        	this.wakeLock = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	Log.d(NativeService.logTag, "onStart()");
    	// A receiver is registered on every start in place of the one before, and onDestroy
    	// unregisters the one held in this field.
    	if(this.sipEventReceiver != null){
    		this.unregisterReceiver(this.sipEventReceiver);
    	}
    	this.sipEventReceiver = new SipEventReceiver(this);
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
    	intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
    	intentFilter.addAction(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
    	intentFilter.addAction(NgnMsrpEventArgs.ACTION_MSRP_EVENT);
       
    	// Priority 1000 puts this receiver ahead of lower-priority receivers when these actions
    	// are delivered as ordered broadcasts.
    	intentFilter.setPriority(1000);
    	this.registerReceiver(this.sipEventReceiver, intentFilter);
    	
    	// 自动启动
    	if(intent != null){
    		Bundle extras = intent.getExtras();
    		if(extras != null){
    			// getBoolean returns false when the key is absent, so the engine start and
    			// registration happen only for intents that explicitly set autostarted to true.
    			if(extras.getBoolean("autostarted")){
    				this.sipManager = SipEngine.getEngine();
					// Registration runs only when start() returns true. The account and password
					// are read from static fields of LoginUserInfo.
					if (this.sipManager.start()) {
						this.sipManager.getSipService().register(null, LoginUserInfo.appaccount,LoginUserInfo.passward, false);
						ToastUtils.show(NativeService.this,"LoginUserInfo.appaccount>>>"+LoginUserInfo.appaccount+",LoginUserInfo.passward>>>"+"******");
					}
    			}
    		}
    	}
    	
    	// 发送广播，表示您的应用程序开始事件（这样的侦听器类可以知道它）
    	final Intent eventIntent = new Intent(NativeService.ACTION_STATE_EVENT);
    	eventIntent.putExtra("started", true);
    	this.sendBroadcast(eventIntent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// The incoming flags are dropped and START_STICKY is passed to the parent in their place.
    	return super.onStartCommand(intent, START_STICKY, startId);
    }
}
