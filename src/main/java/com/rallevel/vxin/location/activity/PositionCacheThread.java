/*
 * Thread that fills AddPositionActivity.imagePathCache with a path for each image id from currPosi
 * to the end of imageIds, keyed by the id.
 */
package com.rallevel.vxin.location.activity;

import java.util.List;

import com.rallevel.vxin.utils.StringUtils2;

class PositionCacheThread extends Thread {
    final AddPositionActivity activity;
    private final int currPosi;
    private final List imageIds;

    PositionCacheThread(AddPositionActivity addPositionActivity, int currPosi,
                        List imageIds) {
        this.activity = addPositionActivity;
        this.currPosi = currPosi;
        this.imageIds = imageIds;
    }

    public void run() {
        // Ids before currPosi are skipped, and a start at or past the list size does nothing. Ids
        // already cached are not recomputed.
        for (int i = currPosi; i < imageIds.size(); i++) {
            if (!activity.imagePathCache.containsKey(imageIds.get(i))) {
                // Each entry is cast to String, and its list index i is passed along.
                String imagePath = StringUtils2.getImagePath((String) imageIds
                        .get(i), i);

                // 加入缓存中
                activity.imagePathCache.put((String) imageIds.get(i),
                        imagePath);
            }

        }
    }
}
