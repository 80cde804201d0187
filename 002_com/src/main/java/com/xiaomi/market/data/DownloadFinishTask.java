/*
 * Handles the end of one download by taking its id out of the id-to-app map, then either reporting
 * it removed with a reason code or marking it finished with its local file. An id with no mapped
 * app is ignored, so a second run for the same id does nothing.
 */
package com.xiaomi.market.data;

import android.text.TextUtils;

import java.io.File;

class DownloadFinishTask implements Runnable {
  final DownloadInstallHandler manager;
  final long id;

  DownloadFinishTask(DownloadInstallHandler manager, long id) {
    this.manager = manager;
    this.id = id;
  }

  public void run() {
    String appId = this.manager.manager.downloadIdToAppId.remove(this.id);
    if (!TextUtils.isEmpty(appId)) {
      String filename = this.manager.getLocalFilename(this.id);
      int status = this.manager.getDownloadStatus(this.id);
      if (status == -1) {
        this.manager.onRemoved(appId, this.id, 3);
      } else if (status == 16) {
        this.manager.onRemoved(appId, this.id, 4);
      } else if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {
        this.manager.onRemoved(appId, this.id, 4);
      } else {
        this.manager.markDownloadFinished(appId, this.id, filename);
      }
    }
  }
}
