/*
 * Scrolls the contacts list to the first row of a letter picked on the side scroll bar.
 */
package com.rallevel.vxin.contacts.list;

import com.rallevel.vxin.utils.commview.ScrollBar.ScrollListener;

class ScrollToLetterListener implements ScrollListener {
    final ContactsFragment owner;

    ScrollToLetterListener(ContactsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onScroll(String letter) {
        int position = owner.adapter.getLetterPosition(letter);
        // For example, a letter at adapter position 5 selects list row 7; a negative position or
        // an empty adapter leaves the list unmoved.
        if (position >= 0 && owner.adapter.getCount() > 0) {
            owner.contactList.setSelection(position + 2);
        }
    }
}
