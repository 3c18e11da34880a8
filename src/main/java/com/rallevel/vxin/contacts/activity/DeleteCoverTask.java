/*
 * Deletes one card background picture on the server and then updates local state. doInBackground
 * calls deleteCover, which uses the slot's path as the media id, stores it in picMid and sends the
 * delete request. onResult hands the reply to handleDeleteResult. That method logs the reply, lets
 * parseSendResult set retCode, and on "0" clears the slot, moves the cover if this slot held it,
 * and rewrites the slot's grid item before redrawing the grid.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.HashMap;

class DeleteCoverTask extends BackgroundTask {
    final EditMyCardInfoActivity activity;
    private final int position;

    DeleteCoverTask(EditMyCardInfoActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
    }

    public String deleteCover() {
        // picMid is shared on the activity; SetCoverTask2 also reads it when it builds its own
        // request.
        activity.picMid = activity.bgPicList.get(position).getPath();
        String timestamp = String.valueOf(System.currentTimeMillis());
        return PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.picMid, activity.fromId, activity.imsi, activity.imei, activity.token, timestamp);
    }

    @Override
    public void onResult(Object result) {
        handleDeleteResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return deleteCover();
    }

    @SuppressWarnings("unchecked")
    public void handleDeleteResult(String dresult) {
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logFileName,
                "删除背景图片结果：" + dresult, true);
        activity.parseSendResult(dresult);
        // Any other retCode leaves both bgPicList and the grid untouched.
        if ("0".equals(activity.retCode)) {
            int i;
            if ("y".equals(activity.bgPicList.get(position).getName())) {
                activity.bgPicList.get(position).setName("n");
                activity.bgPicList.get(position).setPath("");
                activity.bgPicList.get(position).setOrder(0);
                // The deleted picture was the cover: make the first remaining picture the cover
                i = 0;
                // Needs at least six entries in bgPicList and stops at the first slot with a
                // non-zero order; the slot just cleared now has order 0 and is skipped. For
                // example, with slots 1 and 3 filled, refreshPic(1) runs; if no order is non-zero,
                // no new cover is picked.
                while (i < 6) {
                    if (activity.bgPicList.get(i).getOrder() != 0) {
                        activity.refreshPic(i);
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                activity.bgPicList.get(position).setName("n");
                activity.bgPicList.get(position).setPath("");
                activity.bgPicList.get(position).setOrder(0);
            }
            // Both branches end with name "n", an empty path and order 0, so the slot now gets the
            // default picture URL and an empty label.
            activity.bgPicList.get(position).setUrl("assets/img/business_card_pic_default.png");
            // gridItems holds the maps that gridAdapter shows. Their item_image, item_text and
            // item_mid are rewritten from the cleared slot so the next draw matches bgPicList.
            HashMap<String, Object> map = (HashMap<String, Object>) activity.gridItems.get(position);
            map.put("item_image", activity.bgPicList.get(position).getUrl());
            map.put("item_text", "y".equals(activity.bgPicList.get(position).getName()) ? "封面" : "");
            map.put("item_mid", activity.bgPicList.get(position).getPath());
            activity.gridAdapter.notifyDataSetChanged();
        }
    }
}
