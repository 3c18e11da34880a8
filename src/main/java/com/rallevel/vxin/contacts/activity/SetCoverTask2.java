/*
 * Asks the server to make the picture whose media id sits in the activity's picMid the card cover.
 * doInBackground sends the request, and onResult passes the reply to handleSetCoverResult. That
 * method logs the reply and forwards it to handleSaveResponse. On success it names only the slot
 * at position "y" among the first six slots, updates that slot's grid label and toasts the
 * server's message. picMid has to hold the right media id before the task runs.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.HashMap;

class SetCoverTask2 extends BackgroundTask {
    final EditMyCardInfoActivity activity;
    private final int position;

    SetCoverTask2(EditMyCardInfoActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
    }

    public String requestSetCover() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The media id comes from picMid, not from position, so picMid must already match the slot
        // at position.
        return PersonCenterHandle.setCover(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.picMid, activity.fromId, activity.imsi, activity.imei, activity.token, timestamp);
    }

    @Override
    public void onResult(Object result) {
        handleSetCoverResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return requestSetCover();
    }

    @SuppressWarnings("unchecked")
    public void handleSetCoverResult(String sresult) {
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logFileName,
                "设置封面结果：" + sresult, true);
        // Any non-null reply goes to handleSaveResponse; only retcode "0" (parseSendResult sets
        // retCode and retMessage, as in DeleteCoverTask) marks the slot as cover. Any other reply
        // shows the failure toast.
        if (sresult != null) {
            activity.finishOnSave = false;
            activity.handleSaveResponse(sresult);
            activity.parseSendResult(sresult);
        }
        // The null check is repeated so that a null reply also skips this block and reaches the
        // failure toast.
        if (sresult != null && "0".equals(activity.retCode)) {
            // Rewrites all of the first six slots so that only position carries "y"; bgPicList
            // must hold at least six entries. Example: position 2 gives n, n, y, n, n, n.
            for (int i = 0; i < 6; i++) {
                if (i == position) {
                    activity.bgPicList.get(i).setName("y");
                } else {
                    activity.bgPicList.get(i).setName("n");
                }
            }
            ((HashMap<String, Object>) activity.gridItems.get(position)).put("item_text", "y".equals(activity.bgPicList.get(position).getName()) ? "封面" : "");
            activity.gridAdapter.notifyDataSetChanged();
            // The success toast appends retMessage, as set by parseSendResult.
            Toast.makeText(getContext(), "设置封面" + activity.retMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached when the reply is null or its retCode is anything other than "0".
        Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
    }
}
