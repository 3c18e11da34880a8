/*
 * Uploads a local picture file either as the user's avatar or into a card background slot, chosen
 * by the activity's cropPending flag. uploadPic builds a small JSON detail whose sequence is
 * selectedIndex and sends the file. handleUploadResult then reads the reply's retcode. On "0", an
 * avatar upload shows the local file in userIconView and stores its path as pictureUrl, while a
 * slot upload fills the slot at selectedIndex from the nested "ret" object. Any other code, or a
 * reply that fails to parse, resets that slot through uploadFailed.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCardPicTask extends BackgroundTask {
    final EditMyCardInfoActivity activity;
    private final String picPath;

    UploadCardPicTask(EditMyCardInfoActivity activity, Context context, String picPath) {
        super(context);
        this.activity = activity;
        this.picPath = picPath;
    }

    public String uploadPic() throws JSONException {
        String mediaDetail = null;
        File file = new File(picPath);
        // X and Y go out empty, and sequence is the slot index as a string; for example,
        // selectedIndex 3 gives X "", Y "" and sequence "3".
        JSONObject json = new JSONObject();
        json.put("X", "");
        json.put("Y", "");
        json.put("sequence", String.valueOf(activity.selectedIndex));
        mediaDetail = json.toString();
        Log.v("logcat", "upload=fromid:" + activity.fromId + ";toid:" + activity.fromId + ";pic_path:" + picPath + ";mediadetail=" + mediaDetail);
        // The avatar goes to its own upload address, card background pictures to the card server
        if (activity.cropPending) {
            Log.d("logcat", "uploadTouxiang=" + activity.uploadUrl);
            // The avatar request passes an empty string where the slot request passes mediaDetail.
            return PersonPostsHandle.upload(activity.uploadUrl, activity.fromId,
                    activity.toUserId, activity.userType, activity.token, activity.imsi,
                    activity.imei, "", file, 1, null);
        }
        // cropPending and selectedIndex are read when the task runs, not when it was built; only
        // picPath is fixed at construction.
        return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.toUserId,
                activity.userType, activity.token, activity.imsi,
                activity.imei, mediaDetail, file, 1, null);
    }

    @Override
    public void onResult(Object result) {
        handleUploadResult((String) result);
    }

    @Override
    public Object doInBackground() throws JSONException {
        return uploadPic();
    }

    public void handleUploadResult(String result) {
        Log.d("logcat", "上传名片图片result：" + result);
        AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logFileName,
                "上传名片背景图片结果：" + result, true);
        try {
            JSONObject paser = new JSONObject(result);
            // getString throws JSONException when retcode is missing, and that lands in the catch
            // below like any other bad reply.
            String retCode = String.valueOf(paser.getString("retcode"));
            Log.v("logcat", "上传图片result:" + result);
            if (!"0".equals(retCode)) {
                uploadFailed();
            } else if (activity.cropPending) {
                activity.bitmapUtils.display(activity.userIconView, picPath, activity.displayConfig);
                activity.pictureUrl = picPath;
            } else {
                // For a slot upload, "ret" holds a JSON string whose mediaId becomes the slot's
                // path and, prefixed by cardTag, its URL; for example, mediaId "m1" gives path
                // "m1" and URL cardTag + "m1".
                paser = new JSONObject(paser.getString("ret"));
                activity.bgPicList.get(activity.selectedIndex).setName("n");
                activity.bgPicList.get(activity.selectedIndex).setUrl(activity.cardTag + paser.getString("mediaId"));
                activity.bgPicList.get(activity.selectedIndex).setPath(paser.getString("mediaId"));
                // Order 1 marks the slot as filled, and DeleteCoverTask looks for a non-zero order
                // when it picks a new cover.
                activity.bgPicList.get(activity.selectedIndex).setOrder(1);
            }
        } catch (JSONException e) {
            // A malformed reply is treated like a failed upload.
            e.printStackTrace();
            uploadFailed();
        }
    }

    /** The slot falls back to the default picture with an empty path. */
    private void uploadFailed() {
        // Uses selectedIndex as it stands when the reply arrives, so a failed avatar upload also
        // resets the slot at that index.
        Toast.makeText(activity.getBaseContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
        activity.bgPicList.get(activity.selectedIndex).setUrl("assets/img/business_card_pic_default.png");
        activity.bgPicList.get(activity.selectedIndex).setPath("");
    }
}
