/*
 * Starts a contact search when the keyboard's search action fires and the box is not empty. It
 * sends the reply to SysContactSearchCallback, then hides the soft keyboard and collapses the
 * search bar.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.StringUtils2;

class SysContactSearchEditorListener implements TextView.OnEditorActionListener {
    final AddSysContactActivity activity;

    SysContactSearchEditorListener(AddSysContactActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(!StringUtils2.isEmpty(activity.searchEdit.getText().toString()))
            {
                // Passes 6, an empty string and SEARCH_ALL along with the raw, untrimmed text; the
                // reply arrives later in SysContactSearchCallback.
                ContactGroupManager.getInstance().searchMembers(activity.context, 6, activity.searchEdit.getText().toString(), "", ContactSelection.SEARCH_ALL, new SysContactSearchCallback(this));
                InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.collapseSearch();
            }
            // The search action is consumed even when the text is empty; other actions return
            // false.
            handled = true;
        }
        return handled;
    }
}
