/*
 * Shows a caller-information window for incoming calls and hides it when the call is answered or
 * ends, acting only while a user is logged in. onReceive reads the call state from
 * TelephonyManager and keeps it in static flags, which outlive any single receiver instance.
 * Ringing calls go through showCallerInfo, which looks up the name and relation via ContactManager
 * and hands them to CallingWindow. Outgoing-call broadcasts only log the dialled number and clear
 * the ringing flag.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.app.ui.CallingWindow;
import com.rallevel.vxin.contacts.store.ContactHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils2;

import java.lang.ref.WeakReference;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static String logTag = PhoneStateReceiver.class.getCanonicalName();

    private static boolean isRinging = false;
    private static boolean isOffHook = false;
    private static boolean isOutgoing = false;

    private WeakReference contextRef;
    private WeakReference intentRef;
    private Context context = null;

    private TelephonyManager telephonyManager;

    /**
     * Looks the number up in ContactManager and shows the window only when a result array comes
     * back; elements 1 and 2 supply the name and relation. When the name is empty it falls back to
     * the location of a CallRecord from ContactHelper. Any exception, including an array shorter
     * than four elements, is logged and the window is not shown.
     */
    public static void showCallerInfo(Context context, String mPhoneNumber) {
        try {
            if (StringUtils2.isNotEmpty(mPhoneNumber)) {
                String[] listInfo = ContactManager.getInstance().getCallerInfo(mPhoneNumber);
                if (listInfo != null) {
                    String name = listInfo[1];
                    String relation = listInfo[2];
                    String iamge = listInfo[3];
                    if (StringUtils2.isEmpty(name)){
                        CallRecord callRecord = ContactHelper.findContact(context, mPhoneNumber);
                        if(callRecord != null) {
                            name = callRecord.getLocation();
                        }
                    }

                    CallingWindow.getInstance(context).show(name, mPhoneNumber, relation);
                }
            }
        } catch (Exception e) {
            Log.e(logTag,"PhoneReceiver->" + e.toString());
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // No logged-in phone means nothing is tracked or shown, and the flags keep their previous
        // values.
        if(AppConfig.getPhone(ctx)==null){
            Log.i(logTag, "PhoneReceiver->无登陆用户");
            return;
        }
        context = ctx;
        contextRef = new WeakReference(ctx);
        intentRef = new WeakReference(intent);

        // The weak references cannot be cleared here because ctx and intent are still held as
        // parameters.
        String action = ((Intent) this.intentRef.get()).getAction();
        this.telephonyManager = ((TelephonyManager) ((Context) this.contextRef.get()).getSystemService(Context.TELEPHONY_SERVICE));
        Log.i(logTag, "PhoneReceiver->");
        // The off-hook and outgoing flags are cleared on every broadcast before being set from the
        // current event; the ringing flag is kept until the call goes idle or an outgoing call starts.
        isOffHook = false;
        isOutgoing = false;

        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            Log.i(logTag, "PhoneReceiver->去电");
            isOutgoing = true;
            isRinging = false;
            String outgoingNumber = ((Intent) this.intentRef.get()).getStringExtra("android.intent.extra.PHONE_NUMBER");
            Log.i(logTag, "PhoneReceiver->去电：" + outgoingNumber);
        } else {
            switch (this.telephonyManager.getCallState()) {
                // 1, 2 and 0 are TelephonyManager's CALL_STATE_RINGING, CALL_STATE_OFFHOOK and
                // CALL_STATE_IDLE.
                case 1:
                    isRinging = true;
                    String incomingNumber = ((Intent) this.intentRef.get()).getStringExtra("incoming_number");
                    Log.i(logTag, "PhoneReceiver->来电:" + incomingNumber);
                    showCallerInfo(context,incomingNumber);
                    return;
                case 2:
                    Log.i(logTag, "PhoneReceiver->通话状态");
                    isOffHook = true;
                    // Dismisses only if this call rang first, so an off-hook state after an
                    // outgoing call leaves the window alone.
                    if (isRinging) {
                        CallingWindow.getInstance(context).dismiss();
                    }
                    return;
                case 0:
                    Log.i(logTag, "PhoneReceiver->无活动 ");
                    isRinging = false;
                    CallingWindow.getInstance(context).dismiss();
                    return;
                default:
                    break;
            }
        }

    }
}
