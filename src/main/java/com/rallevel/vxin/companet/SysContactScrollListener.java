/*
 * Jumps the contact list to the row the adapter gives for the letter chosen on the side scroll
 * bar.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar;

class SysContactScrollListener implements ScrollBar.ScrollListener {
    final AddSysContactActivity activity;

    SysContactScrollListener(AddSysContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String key) {
        int position = activity.contactAdapter.getLetterPosition(key);

        // A negative position or an empty adapter leaves the list where it is.
        if(position >= 0 && activity.contactAdapter.getCount() > 0)
        {
            activity.contactList.setSelection(position);
        }
    }
}
