/*
 * Runs after contacts are picked in a chooser dialog. It closes the dialog through the passed
 * callback and, for a single picked contact, builds name, phone and organisation card text. It
 * then closes the function panel if open, clears the shared selection and appends the text to the
 * input box.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;


/**
 * 通讯录选择回调
 */
class ContactPickCallback implements DialogCallback {
    final ChatFragment fragment;

    ContactPickCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setListener(DialogCallback cb) {
        cb.onResult(0);
        String names = "";
        if (ContactSelection.selectedContacts.size() > 0) {
            for (CallRecord record : ContactSelection.selectedContacts.values()) {
                // Text is built only when exactly one contact is picked; with several, names stays
                // empty and nothing visible is appended.
                if (ContactSelection.selectedContacts.size() == 1) {
                    if (ContactManager.getInstance() == null) {
                        continue;
                    }
                    // A contact found by the record's remark supplies the organisation from
                    // getUrl; otherwise the organisation is shown as the personal address book.
                    CallRecord contact = ContactManager.getInstance().getContact(fragment.context, record.getRemark());
                    if (contact != null) {
                        names = ("姓名：" + contact.getLocation()) + "\r\n" + ("手机：" + contact.getRemark()) + "\r\n" + ("组织：" + contact.getUrl());
                    } else {
                        names = ("姓名：" + record.getLocation()) + "\r\n" + ("手机：" + record
                                .getRemark()) + "\r\n" + ("组织：个人通讯录");
                    }
                }
            }
        }
        if (fragment.functionLayout.getVisibility() == View.VISIBLE) {
            fragment.functionLayout.setVisibility(View.GONE);
            fragment.addFunctionButton.clearAnimation();
            fragment.addFunctionButton.startAnimation(fragment.rotateCloseAnimation);
        }
        ContactSelection.selectedContacts.clear();
        fragment.inputEdit.append(names);
    }

    @Override
    public void onResult(int result) {

    }
}
