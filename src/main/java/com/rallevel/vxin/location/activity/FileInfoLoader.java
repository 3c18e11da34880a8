/*
 * Fills the fileInfos map of AddFileActivity on a separate thread. Starting at startIndex, it
 * builds an info string with StringUtils2.buildFileInfo for each path not yet in the map and
 * stores it keyed by that path.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.utils.StringUtils2;

import java.util.List;

class FileInfoLoader extends Thread {

  final AddFileActivity activity;
  private final List paths;
  private final int startIndex;

  FileInfoLoader(AddFileActivity activity, int startIndex,
      List paths) {
    this.activity = activity;
    this.startIndex = startIndex;
    this.paths = paths;
  }

  @Override
  public void run() {
    for (int i = startIndex; i < paths.size(); i++) {
      // Paths already present are skipped, so a repeated path keeps its first info string.
      if (!activity.fileInfos.containsKey(paths.get(i))) {
        String fileInfo = StringUtils2.buildFileInfo((String)paths.get(i), i);
        activity.fileInfos.put((String)paths.get(i), fileInfo);
      }
    }
  }

}
