/*
 * Uploads a chosen picture file for a card cover slot and writes the result into the slot at
 * activity.selectedIndex. uploadCardPic builds a JSON media detail from longitude, latitude and
 * pendingIndex, then posts the file through PersonPostsHandle.uploadCardIp. onPostExecute hands
 * the JSON reply to onUploadCardPicResult. selectedIndex must point at a valid slot until the
 * result arrives, and afterwards it is reset to -1 whatever the outcome.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCoverPicTask extends BackgroundTask {

    final CoverActivity activity;
    private final String filePath;

    UploadCoverPicTask(CoverActivity activity, Context context, String filePath) {
        super(context);
        this.activity = activity;
        this.filePath = filePath;
    }

    public String uploadCardPic() throws JSONException {
        File file = new File(filePath);
        JSONObject detail = new JSONObject();
        detail.put("X", activity.longitude);
        detail.put("Y", activity.latitude);
        // pendingIndex is sent as a string, so 4 becomes "4".
        detail.put("sequence", activity.pendingIndex + "");
        String mediaDetail = detail.toString();
        Log.v("logcat", "upload=" + "fromid:" + activity.userId + ";toid:" + activity.toId + ";pic_path:" + filePath
                + ";mediadetail=" + mediaDetail);

        return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, activity.toId,
                activity.fromType, activity.token, activity.imsi, activity.imei, mediaDetail, file, 1, null);
    }

    @Override
    public void onPostExecute(Object result) {
        String reply = (String) result;
        onUploadCardPicResult(reply);
    }

    public void onUploadCardPicResult(String reply) {

        Log.d("logcat", "上传名片图片result：" + reply);
        JSONObject response;
        try {
            response = new JSONObject(reply);

            String code = response.getString("retcode");
            String retcode = String.valueOf(code);

            Log.v("logcat", "上传图片result:" + reply);

            if ("0".equals(retcode)) {
                // ret arrives as a string that holds JSON, so it is parsed a second time to read
                // mediaId.
                JSONObject jsonObject = new JSONObject(response.getString("ret"));
                String path = jsonObject.getString("mediaId");

                activity.picList.get(activity.selectedIndex).setName("n");
                // The display URL is downloadUrl with the media id appended. The id itself goes in
                // path, which CoverPicClickListener tests for emptiness before showing a photo.
                activity.picList.get(activity.selectedIndex).setUrl(activity.downloadUrl + path);
                activity.picList.get(activity.selectedIndex).setPath(path);

                // Order 2 marks slot 4 of a company card and order 1 marks any other filled slot.
                // DeleteMediaTask treats any nonzero order as a filled slot when it picks a new
                // cover.
                if (activity.isCompany && activity.pendingIndex == 4) {
                    activity.picList.get(activity.selectedIndex).setOrder(2);
                } else {
                    activity.picList.get(activity.selectedIndex).setOrder(1);
                }
                activity.needRefresh = true;
            } else {
                Toast.makeText(activity.getBaseContext(), "上传图片失败", Toast.LENGTH_SHORT).show();

                activity.picList.get(activity.selectedIndex).setUrl("");
                activity.picList.get(activity.selectedIndex).setPath("");
                activity.picList.get(activity.selectedIndex).setName("n");
                activity.picList.get(activity.selectedIndex).setOrder(0);
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This reset also runs after a parse error, so the next pick always starts with no slot
        // selected.
        activity.selectedIndex = -1;
    }

    @Override
    public Object doInBackground() throws JSONException {
        return uploadCardPic();
    }
}
