/*
 * Background thread that fills DynamicReleasePhoto's urlMap, mapping each image path from
 * startIndex onward to a cache path.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.utils.StringUtils2;

import java.util.List;

class ImageCacheThread extends Thread {

    final DynamicReleasePhoto photoActivity;

    private final int startIndex;
    private final List paths;

    ImageCacheThread(DynamicReleasePhoto photoActivity, int startIndex,
                     List paths) {
        super();
        this.photoActivity = photoActivity;
        this.startIndex = startIndex;
        this.paths = paths;
    }

    @Override
    public void run() {
        // Paths already in urlMap are skipped, so a rerun on the same list adds only new ones.
        // Each new path gets the cache path StringUtils2 derives from the path and its list index;
        // for example, the path at index 3 is passed with 3.
        for (int i = startIndex; i < paths.size(); i++)
            if (!photoActivity.urlMap.containsKey(paths.get(i))) {
                String s = StringUtils2.getCachePath((String) paths.get(i),
                        i);
                photoActivity.urlMap.put((String) paths.get(i), s);
            }

    }
}
