/*
 * Opens the picture viewer on a tap. Only category-1 messages start a PicLoadTask, which builds
 * the viewer's list off the UI thread; other categories ignore the tap.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class PicClickListener implements View.OnClickListener {
    private final MessageModel model;
    final ConversationAdapter adapter;

    PicClickListener(ConversationAdapter owner, MessageModel message) {
        adapter = owner;
        model = message;
    }

    public void onClick(View v) {
        Log.d("Orin", "Tu");
        if (this.model.getCategory() == 1) {
            new PicLoadTask(adapter).execute(new MessageModel[]{this.model});
        }
    }
}
