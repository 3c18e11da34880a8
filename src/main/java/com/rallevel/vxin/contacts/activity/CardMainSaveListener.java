package com.rallevel.vxin.contacts.activity;

import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.contacts.util.CardSaveHelper;

class CardMainSaveListener implements View.OnClickListener {
    final CardMainActivity activity;

    CardMainSaveListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves name and contactPhone to the contacts, then shows a short toast telling whether
        // saveToContacts returned true.
        if (CardSaveHelper.insertContact(this.activity, this.activity.name, this.activity.contactPhone)) {
            Toast.makeText(this.activity, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
