/*
 * Callback given the running byte count; a false return pauses the download.
 */
package cn.sybedor.kss;

public abstract interface ProgressChecker
{
  public abstract boolean isThresholdReached(int paramInt);
}
