/*
 * Handles LocationSelectActivity's messages by their what code. Codes 0 and 1 carry an
 * "allLocations" reply to parse, 7 is a tap on a filter menu entry, and 8 chooses a type and
 * applies the filter. A reply is parsed only when it contains the success marker "成功". Code 1
 * empties mapPosts first, so its reply replaces the earlier map posts instead of adding to them.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocationSelectHandler extends Handler {
    final LocationSelectActivity activity;

    LocationSelectHandler(LocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Bundle data = msg.getData();

                String result;
                if (data != null) {
                    // getString gives null when "allLocations" is absent, and calling toString on
                    // that throws NullPointerException.
                    result = data.getString("allLocations").toString();
                    if (result.contains("成功")) {
                        activity.handleXmlResponse(result, 1);
                    }
                }
                break;
            }
            case 1: {
                Bundle data = msg.getData();
                String result;
                if (data != null) {
                    result = data.getString("allLocations")
                            .toString();
                    if (result.contains("成功")) {
                        activity.mapPosts
                                .clear();
                        activity.handleXmlResponse(result, 1);
                    }

                }

                break;

            }

            /**
             * 点击筛选条件的菜单项后
             */
            case 7: {
                Bundle data = msg.getData();
                int ID = data.getInt("ID");
                // A nonzero ID opens that entry's sub-items. ID 0 is the entry that clears every
                // filter.
                if (ID != 0) {
                    data.getString("name");
                    activity.showSubItems(
                            ID);
                } else {
                    if (ID == 0) {
                        // Hides the sub-item panel and closes the popup, then resets parent, type,
                        // radius, query and page so the next request goes out unfiltered. loadMode
                        // 1 is the mode that SelectRequestTask uses to replace postList with the
                        // reply.
                        activity.rightView
                                .setVisibility(View.GONE);
                        if (activity.popupWindow != null) {
                            activity.popupWindow
                                    .dismiss();
                        }
                        activity.parentId = 0;
                        activity.loadMode = 1;
                        activity.typeId = -1;
                        activity.radius = -1;
                        activity.queryCond = "";
                        activity.page = 1;
                        activity.reloadPosts(true);
                    }
                }
                break;
            }
            case 8: {
                Bundle data = msg.getData();
                // typeId is set before applyFilter is called, so anything applyFilter reads from
                // typeId sees the new choice.
                activity.typeId = data
                        .getInt("ID");
                activity.applyFilter();
                break;

            }


        }
    }
}
