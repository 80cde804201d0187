/*
 * Throttles progress callbacks for BlockDownloader and turns a false answer from the
 * ProgressChecker into a pause flag. init sets the total and the step size, and syncWithControl
 * starts the count from the control's offset. advance then asks the checker once the count has
 * moved a full step since the last report or has reached the total.
 */
package cn.sybedor.kss.download;

import cn.sybedor.kss.FileBlockInfo;
import cn.sybedor.kss.KssDownload$DownloadTransControl;
import cn.sybedor.kss.ProgressChecker;

class ProgressTracker
{
  private ProgressChecker checker = null;
  private boolean reached = false;
  private int current = 0;
  private int total = 0;
  private int lastReported = 0;
  private int step = 0;
  
  ProgressTracker() {}
  
  public void init(FileBlockInfo paramFileBlockInfo, ProgressChecker paramProgressChecker)
  {
    // A null block info leaves every field unchanged.
    if (paramFileBlockInfo != null)
    {
      checker = paramProgressChecker;
      reached = false;
      current = 0;
      total = paramFileBlockInfo.getBlockSize();
      lastReported = 0;
      // Report progress in steps of 1/50 of the total
      step = (total / 50);
    }
  }
  
  public void syncWithControl(KssDownload$DownloadTransControl paramDownloadTransControl)
  {
    reached = false;
    current = paramDownloadTransControl.getOffset();
    lastReported = current;
  }
  
  public void advance(int paramInt)
  {
    // With no checker nothing is counted, and isPaused stays false after syncWithControl.
    if ((checker != null) && (paramInt >= 1))
    {
      current = (paramInt + current);
      // Example: a total of 4,194,304 gives a step of 83,886; with 8,192-byte chunks the checker
      // runs on about every eleventh chunk.
      if ((current >= total) || (current - lastReported >= step))
      {
        reached = !checker.isThresholdReached(current);
        lastReported = current;
      }
    }
  }
  
  public boolean isPaused()
  {
    return reached;
  }
}
