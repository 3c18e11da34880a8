/*
 * Opens one attachment from a post's media list. Picture entries (type 1) are gathered into a
 * gallery and shown in PhotoActivity, starting at the tapped picture. Any other type is looked up
 * by its name in the attachment folder: it is opened with FileUtil if present, and otherwise
 * downloaded there, with DownloadCallback opening it once saved. resolveAttachment is the shared
 * check that keeps each local path inside that folder, both before the existence test and again
 * before the download.
 */
package com.rallevel.vxin.homepage;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.pic.FileUtil;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaOpener {

    /**
     * Download a file
     *
     * @param url      the url of the file
     * @param fileName the file name
     * @param context  the context
     */
    private static void downloadFile(String url, String fileName, Context context) {
        //download the file
//        save file
        String fileDir = AppConfig.attachmentDir;
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is resolved again here, so a name that falls outside the folder never reaches
        // the download call.
        File target = resolveAttachment(fileName);
        if (target == null) {
            return;
        }
        String filePath = target.getPath();
        HttpUtils http = new HttpUtils();
        // Downloads to the resolved path with resuming enabled and automatic renaming disabled.
        http.download(url, filePath, true, false, new DownloadCallback(context));
    }

    /**
     * Resolve a file name inside the attachment folder.
     *
     * @param fileName the file name
     * @return the file, or null if it would lie outside the attachment folder
     */
    private static File resolveAttachment(String fileName) {
        String fileDir = AppConfig.attachmentDir;
        try {
            // Both paths are made canonical so that ".." segments and links are settled before the
            // parent walk. For example, "docs/a.pdf" keeps base among the target's parents and is
            // returned, while "../a.pdf" lands beside the folder and yields null; an I/O failure
            // also yields null.
            File base = new File(fileDir + "/").getCanonicalFile();
            File target = new File(fileDir + "/" + fileName).getCanonicalFile();
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return target;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openMedia(List mediaList, int mediacItem, Context context) {

        // The selected entry's media type string must parse as an integer; it chooses between the
        // picture gallery and the file branch.
        switch (Integer.parseInt(((TaskDataMedia) mediaList.get(mediacItem)).getMediaType())) {

            case 1:
                List<PicModel> picList = new ArrayList<PicModel>();
                int CurrentItem = 0;
                for (int i = 0; i < mediaList.size(); i++) {
                    PicModel photo = new PicModel();
                    if (Integer.parseInt(((TaskDataMedia) mediaList.get(i)).getMediaType()) == 1) {
                        // The media id is used as the picture address, which ResponseParser fills
                        // with a download URL.
                        photo.setPic_url_B(((TaskDataMedia) mediaList.get(i)).getMediaId());
                        picList.add(photo);
                    }
                    // The selected entry is a picture here, so it has just been appended and takes
                    // the last index. For example, with types [2, 1, 1] and mediacItem 2, picList
                    // holds two pictures and CurrentItem becomes 1.
                    if (mediacItem == i) {
                        CurrentItem = picList.size() - 1;
                    }
                }
                Intent it = new Intent(context, PhotoActivity.class);
//                                        piclist->所有关联图片
                it.putExtra("piclist", (Serializable) picList);
                it.putExtra("can_download", false);
                it.putExtra("bottom_layout", 1);
                it.putExtra("CurrentItem", CurrentItem);
                context.startActivity(it);
                break;
            default:
                if (((TaskDataMedia) mediaList.get(mediacItem)).getMediaId() != null) {
                    File mediaFile = resolveAttachment(((TaskDataMedia) mediaList.get(mediacItem)).getMediaName());
                    if (mediaFile == null) {
                        break;
                    }
                    if (!mediaFile.exists()) {
                        downloadFile(((TaskDataMedia) mediaList.get(mediacItem)).getMediaId(), ((TaskDataMedia) mediaList.get(mediacItem)).getMediaName(), context);
                    } else {
                        FileUtil.openFile(mediaFile, context);
                    }
                }
                break;
        }
    }
}
