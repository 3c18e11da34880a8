/*
 * Places an audio call when the attached view is clicked, passing the chat activity's context and
 * contact address to ScreenAV.makeCall with the audio media type.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.sipcall.activity.ScreenAV;

import org.quasatro.ngn.media.NgnMediaType;

class AudioCallListener implements View.OnClickListener {
    final MessageChatActivity activity;
    
    AudioCallListener(MessageChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        ScreenAV.makeCall(activity.context, activity.contactAddress, NgnMediaType.Audio);
    }
}
