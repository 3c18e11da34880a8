/*
 * Background thread that fills the announcement activity's nameCache with formatted names for the
 * entries of atList from startIndex onward, skipping names already cached.
 */
package com.rallevel.vxin.notice.activity;

import java.util.List;

import com.rallevel.vxin.utils.StringUtils2;

class PrefetchThread extends Thread {

    final TaskAnnouncementActivity activity;

    private final List atList;

    private final int startIndex;

    PrefetchThread(final TaskAnnouncementActivity activityImp,
            final int start, final List list) {
        activity = activityImp;
        startIndex = start;
        atList = list;
    }

    @Override
    public void run() {
        for (int i = startIndex; i < atList.size(); i++) {
            if (!activity.nameCache.containsKey(atList.get(i))) {
                // formatName receives the list position i as well as the raw name, and the result
                // is cached under the raw name.
                String transferedName = StringUtils2.formatName((String) atList.get(i), i);
                activity.nameCache.put(
                        (String) atList.get(i), transferedName);
            }
        }
    }
}
