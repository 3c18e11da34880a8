/*
 * Deletes a cover picture on the server in the background and then clears the matching slot in the
 * cover list. doInBackground calls deleteMedia with the activity's picId and credentials.
 * onPostExecute passes the reply string to onDeleteResult, which parses it into activity.retCode.
 * The index given at construction names the picList slot to reset, so it must be a valid position
 * in picList.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class DeleteMediaTask extends BackgroundTask {

    final CoverActivity activity;
    private final int index;

    DeleteMediaTask(CoverActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    public String deleteMedia() {
        String sequence = System.currentTimeMillis() + "";
        return PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.picId, activity.userId, activity.imsi,
                activity.imei, activity.token, sequence);
    }

    @Override
    public void onPostExecute(Object result) {
        String reply = (String) result;
        onDeleteResult(reply);
    }

    public void onDeleteResult(String reply) {
        System.out.println("deleteMedia_result=" + reply);
        activity.parseMessageXml(reply);

        // Only retCode "0" changes the list; parseMessageXml is what sets retCode.
        if ("0".equals(activity.retCode)) {

            // needRefresh is set on any successful delete, whether or not the slot was the cover.
            activity.needRefresh = true;
            // 如果选中项是当前封面
            if ("y".equals(activity.picList.get(index).getName())) {

                // isCompany 且为第5项时恢复默认图片
                if (activity.isCompany && index == 4) {
                    activity.picList.get(index).setUrl("drawable://2130837587");
                } else {
                    activity.picList.get(index).setUrl("");
                }
                activity.picList.get(index).setName("n");
                activity.picList.get(index).setPath("");
                activity.picList.get(index).setOrder(0);

                // After the current cover is removed, the first of the five slots with a nonzero
                // order becomes the new cover. For example, if slots 0 and 1 are empty and slot 2
                // has order 1, loadCoverAt(2) runs. If no slot has a nonzero order, no cover is
                // loaded.
                for (int i = 0; i < 5; ++i) {
                    if (activity.picList.get(i).getOrder() != 0) {
                        activity.loadCoverAt(i);
                        break;
                    }
                }
            } else {
                // isCompany 且为第5项时恢复默认图片
                if (activity.isCompany && index == 4) {
                    activity.picList.get(index).setUrl("drawable://2130837587");
                } else {
                    activity.picList.get(index).setUrl("");
                }

                activity.picList.get(index).setName("n");
                activity.picList.get(index).setPath("");

                activity.picList.get(index).setOrder(0);
            }
            // The list is redrawn only on success, and a failed delete leaves every slot as it
            // was.
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object doInBackground() {
        return deleteMedia();
    }
}
