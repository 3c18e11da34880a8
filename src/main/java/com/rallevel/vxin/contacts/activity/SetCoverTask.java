/*
 * Marks one picture as the card cover on the server and then shows the change on the cover screen.
 * doInBackground sends setCover with the activity's picId and credentials, and onPostExecute hands
 * the reply to onSetCoverResult. On success the slot at index becomes coverIndex, and its URL is
 * drawn full screen in coverView. Its name flag becomes "y" and the other four become "n".
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

class SetCoverTask extends BackgroundTask {

    final CoverActivity activity;
    private final int index;

    SetCoverTask(CoverActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    public String setCover() {
        String sequence = System.currentTimeMillis() + "";
        return PersonCenterHandle.setCover(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.picId, activity.userId, activity.imsi,
                activity.imei, activity.token, sequence);
    }

    @Override
    public void onPostExecute(Object result) {
        String reply = (String) result;
        onSetCoverResult(reply);
    }

    public void onSetCoverResult(String reply) {
        AppLogger.logDebugTagged("logcat", "setCover_result=" + reply);
        // Only retcode "0" counts as success; parseMessageXmlText fills in retCode and retMessage,
        // which the toast shows.
        if (reply != null) {
            activity.parseMessageXmlText(reply);
        }
        // A null reply skips parsing and goes to the failure branch, so a retCode left over from
        // an earlier reply is never read.
        if (reply != null && "0".equals(activity.retCode)) {
            activity.coverIndex = index;
            // The bitmap size is set to the screen size before drawing because displayConfig is
            // shared with the list rows, which set smaller sizes.
            activity.displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(activity));
            activity.bitmapUtils.display(activity.coverView, activity.picList.get(activity.coverIndex).getUrl(),
                    activity.displayConfig);

            // Afterwards exactly one of the first five slots holds "y", and that is the flag
            // CoverPicAdapter and DeleteMediaTask test.
            for (int i = 0; i < 5; ++i) {
                if (i == index) {
                    activity.picList.get(i).setName("y");
                } else {
                    activity.picList.get(i).setName("n");
                }
            }
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "设置封面" + activity.retMessage, Toast.LENGTH_SHORT).show();
        } else {
            // Redrawn so the pressed button (CardBgTouchListener) shows the slot's flag again.
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object doInBackground() {
        return setCover();
    }
}
