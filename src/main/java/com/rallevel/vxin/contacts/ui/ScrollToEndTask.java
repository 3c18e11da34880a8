/*
 * Scrolls CompanyContactsFragment's breadcrumb strip fully right so the newest crumb is visible;
 * it is posted by refreshTreeLayout.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

class ScrollToEndTask implements Runnable {

    final CompanyContactsFragment fragment;

    ScrollToEndTask(CompanyContactsFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.departmentHistoryScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
