/*
 * Final state that a transfer control records; download sets Completed or Interrupt.
 */
package cn.sybedor.kss;

public enum KssDownload$DownloadTransControl$EndState
{
  Completed,  Interrupt,  Transing,  DataCorrupted;
}
