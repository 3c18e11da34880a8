/*
 * Uploads one image file for the card picture at activity.currentIndex and applies the server
 * reply to LocationCardDetailActivity. doInBackground calls uploadImage, which builds a small JSON
 * media detail carrying the sequence index, sets pendingText to the card type and posts the file
 * with the activity's credentials. onSuccess hands the reply to handleUploadResult. A retcode of
 * "0" either shows the local image on the cover, when pendingSave is set, or stores the returned
 * mediaId in the picture entry. Any other code, or a JSON error, resets that entry to the default
 * picture. currentIndex is read again when the reply arrives, so it must still point at the same
 * entry in picList.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class CardImageUploadTask extends BackgroundTask{
    final LocationCardDetailActivity activity;
    private final String imagePath;
    CardImageUploadTask(LocationCardDetailActivity activity, Context context, String imagePath){
        super(context);
        this.activity = activity;
        this.imagePath = imagePath;
    }
    public String uploadImage() throws JSONException {
        File file = new File(imagePath);
        // X and Y are sent empty. Only sequence carries a value: the index as text, e.g. "2" for
        // currentIndex 2.
        JSONObject office = new JSONObject();
        office.put("X", "");
        office.put("Y", "");
        office.put("sequence", activity.currentIndex + "");
        String mdetail = office.toString();
        // pendingText is overwritten with the card type here. After a pendingSave success it is
        // overwritten again with the image path.
        activity.pendingText = activity.cardType + "";
        Log.v("logcat", "upload=" + "fromid:" + activity.fromId + ";" + "toid:"
                + activity.pendingText + ";" + "pic_path:" + imagePath
                + ";" + "mediadetail=" + mdetail);
        return PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.pendingText,
                activity.mediaType, activity.token, activity.imsi, activity.imei, mdetail, file, 1, null);
    }
    @Override
    public void onSuccess(Object result) {
        handleUploadResult((String) result);
    }
    public void handleUploadResult(String result) {
        Log.d("logcat", "上传名片图片result：" + result);
        try {
            JSONObject root = new JSONObject(result);
            // A missing "retcode" throws JSONException. It is caught below and treated like a
            // failed upload.
            String retstr = root.getString("retcode");
            String retcode = retstr + "";
            Log.v("logcat", "上传图片result:" + result);
            if ("0".equals(retcode)) {
                if(activity.pendingSave){
                    // In this branch picList is left untouched; only the cover view and
                    // pendingText change.
                    activity.bitmapUtils.display(activity.coverImage, imagePath, activity.bitmapDisplayConfig);
                    activity.pendingText = imagePath;
                }else{
                    // The "ret" value is JSON text in its own right and is parsed a second time to
                    // reach mediaId. A missing mediaId lands in the catch and resets the entry.
                    JSONObject ret = new JSONObject(root.getString("ret"));
                    // The entry at currentIndex gets name "n", URL = mediaUrlPrefix + mediaId,
                    // path = mediaId and order 1. For example, mediaId "m7" with prefix P gives
                    // URL "Pm7".
                    String mediaId = ret.getString("mediaId");
                    ((BusinessCardBgPic) activity.picList.get(activity.currentIndex)).setName("n");
                    ((BusinessCardBgPic) activity.picList.get(activity.currentIndex)).setUrl(activity.mediaUrlPrefix + mediaId);
                    ((BusinessCardBgPic) activity.picList.get(activity.currentIndex)).setPath(mediaId);
                    ((BusinessCardBgPic) activity.picList.get(activity.currentIndex)).setOrder(1);
                }
            } else {
                uploadFailed();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            uploadFailed();
        }
    }

    /**
     * Shows a failure toast and points the entry at currentIndex to the bundled default picture
     * with an empty path, so the failed upload leaves no server media id behind.
     */
    private void uploadFailed() {
        Toast.makeText(activity.getBaseContext(), "上传图片失败",
                Toast.LENGTH_SHORT).show();
        ((BusinessCardBgPic) activity.picList.get(activity.currentIndex))
                .setUrl(
                        "assets/img/business_card_pic_default.png");
        ((BusinessCardBgPic) activity.picList.get(activity.currentIndex)).setPath("");
    }

    @Override
    public Object doInBackground() throws JSONException {
        return uploadImage();
    }
}
