/*
 * Tracks observers of update data and resolves local paths of update files. onCreate must run
 * first, since it records the context, the files directory and the ConfigManager that the other
 * members rely on. Observers are keyed by an integer flag mask, and notifyChanged calls each one
 * whose mask shares a bit with the update's flag. getUpdateFilePath copies a missing file in
 * through FileCopier before returning its path.
 */
package tms;

import android.content.Context;

import com.tencent.tmsecure.common.BaseManager;
import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.module.update.IUpdateObserver;
import com.tencent.tmsecure.module.update.UpdateConfig;
import com.tencent.tmsecure.module.update.UpdateInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateManager extends BaseManager {
  @Override
  public final int getSingletonType() {
    return 1;
  }

  @Override
  public final void onCreate(Context context) {
    this.context = context;
    filesDir = context.getFilesDir().getAbsolutePath();
    configManager = ManagerCreator.getManager(ConfigManager.class);
  }

  public String filesDir = null;
  public AtomicBoolean checking = new AtomicBoolean(false);
  /**
   * Soft references let observers be reclaimed without unregistering, and cleared ones are
   * skipped; access is synchronized on the map itself.
   */
  public HashMap<Integer, SoftReference<IUpdateObserver>> observers = new HashMap<Integer, SoftReference<IUpdateObserver>>();
  public Context context;
  public ConfigManager configManager;

  public void notifyChanged(UpdateInfo updateInfo) {
    synchronized (this.observers) {
      for (Map.Entry<Integer, SoftReference<IUpdateObserver>> observerEntry : this.observers.entrySet()) {
        // Example: a key of 3 (bits 1 and 2) receives an update with flag 2 but not one with flag
        // 4.
        if ((observerEntry.getKey().intValue() & updateInfo.flag) != 0) {
          IUpdateObserver observer = observerEntry.getValue().get();
          if (observer != null) {
            observer.onChanged(updateInfo);
          }
        }
      }
    }
  }

  public String getUpdateFilePath(int updateTypeFlag) {
    String fileName = UpdateConfig.getFileNameByFlag(updateTypeFlag);
    String filePath = this.filesDir + File.separator + fileName;
    // The path is returned whether or not the copy produced the file.
    if (!new File(filePath).exists()) {
      FileCopier.copyFile(this.context, fileName, this.filesDir);
    }
    return filePath;
  }
}
