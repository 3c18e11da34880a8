/*
 * Extends the NGN engine with a static singleton, a service lookup and status-bar notifications.
 * getEngine or getBaseEngine sets up the shared instance. The call-notification methods feed
 * postNotification, which builds one of five notification styles keyed by id, each opening Main
 * with different extras. postNotification does nothing until the inherited mStarted flag is set by
 * start.
 */
package com.rallevel.vxin.sipcall.main;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.sipcall.service.CallServiceImpl;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.sipcall.service.RegistrationService;
import com.rallevel.vxin.utils.storage.PreferenceUtils;


import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.sip.NgnMsrpSession;

public class SipEngine extends NgnEngine{
    private RegistrationService callService;
    private String remoteName = null;
    public static SipEngine instance;
    private static final String logTag = SipEngine.class.getCanonicalName();
    
    /**
     * Creates a fresh SipEngine whenever either static is null and writes it to both, so
     * NgnEngine's sInstance and this class's instance stay the same object.
     */
    public static SipEngine getEngine() {
    	if (sInstance == null || instance == null) {
    		instance = new SipEngine();
    		sInstance = instance;
    	} 
    	return instance;
    }
    
    
	@Override
	public Class getNativeServiceClass() {
		return NativeService.class;
	}
	
    /**
     * If sInstance is unset, the base engine's instance is cast to SipEngine so both statics hold
     * one object.
     */
    public static NgnEngine getBaseEngine() {
        if (sInstance == null) {
            sInstance = NgnEngine.getInstance();
            instance = (SipEngine) sInstance;
        }
        return sInstance;
    }
    
    /**
     * With no active AV session the ongoing-call notification is removed; otherwise it is
     * reposted, and postNotification appends the session count to the text.
     */
    public void refreshCallNotification(int resid){
        if(!NgnAVSession.hasActiveSession()){
            mNotifManager.cancel(19833892);
        } else{
            String txtcontent = "正在通话";
            String txttitle = "集团V信";
            postNotification(19833892, resid, txtcontent, null, txttitle, null, null);
        }
    }
    
    public void showCallNotification(int resid, String text){
        String txttitle = "集团V信";
        postNotification(19833892, resid, text, null, txttitle, null, null);
    }
    
    private void postNotification(int notifId, int resIconId, String tickerText, String number, String contentTitle, String groupId, String remoteParty) {
    	// Cleared on every call, even when the engine is not started; only the remote-party branch
    	// sets it again.
    	remoteName = ""; //重置
    	
    	// mStarted is inherited and true only after start, so nothing is posted before then.
    	if(!mStarted){
    		return;
    	}
    	Notification notif = new Notification(resIconId, "", System.currentTimeMillis());
    	
    	Intent intent = new Intent();
    	intent.setClass(NgnApplication.getContext(), Main.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	
    	// An id outside these five cases keeps the default notification and an intent with no
    	// extras.
    	switch(notifId){
            case 19833892: // ongoing call
                notif.defaults |= Notification.DEFAULT_LIGHTS;
                
        		// Vibration is added unless it is a quiet minute of the switch's set.
        		if(!PreferenceUtils.isQuietMinute(GlobalContext.getContext())){
        				notif.defaults |= Notification.DEFAULT_VIBRATE;
        		}
                
                notif.ledARGB = Color.BLUE;
                notif.ledOnMS = 5000;
                
                // With two active sessions, text "X" becomes "X (2)".
                tickerText = String.format("%s (%d)", tickerText, NgnAVSession.getSize());
                
                intent.putExtra("action", 2);
                break;
            case 19833893: // call with a remote party
            	// Assigned, not OR'd, so any earlier flags or defaults are replaced; auto-cancel
            	// removes the notification when tapped.
            	notif.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            	notif.defaults  = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            	notif.sound = Uri.parse("file:///sdcard/im_app/notification/ringer_3.aac");
            	notif.ledARGB = Color.BLUE;
                notif.ledOnMS = 5000;
            	
            	notif.tickerText = tickerText;
            	this.remoteName = number;
            	
            	intent.putExtra("action", 4);
            	intent.putExtra("groupId", groupId);
            	intent.putExtra("remoteParty", remoteParty);
            	break;
            case 19833894: // registration
            	// Ongoing-event flag keeps the registration notification from being swiped away.
            	notif.flags |= Notification.FLAG_ONGOING_EVENT;
            	intent.putExtra("notif-type", "reg");
            	break;
            case 19833895:
                intent.putExtra("action", 3);
                notif.defaults |= Notification.DEFAULT_SOUND;
            	break;
            case 19833896: // chat sessions
            	notif.defaults |= Notification.DEFAULT_SOUND;
            	// Counts only the MSRP sessions that ChatSessionPredicate accepts.
            	tickerText = String.format("%s (%d)", tickerText, NgnMsrpSession.getSize(new ChatSessionPredicate(this)));
                
                intent.putExtra("action", 5);
                break;
    	}
    	
    	// Using notifId as the request code gives each id its own PendingIntent, and
    	// FLAG_UPDATE_CURRENT swaps in the new extras on reposting.
    	final PendingIntent contentIntent = PendingIntent.getActivity(NgnApplication.getContext(), notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The possibly count-suffixed tickerText becomes the visible content text.
        notif.setLatestEventInfo(NgnApplication.getContext(), contentTitle, tickerText, contentIntent);
        mNotifManager.notify(notifId, notif);
    }

	@Override
	public boolean start() {
		return super.start();
	}
	
	@Override
	public boolean stop() {
		return super.stop();
	}
	
	/**
	 * Created on first call, then the same instance is returned.
	 */
	public RegistrationService getCallService(){
		if(callService == null)
			callService = new CallServiceImpl();
		return callService;
	}
}
