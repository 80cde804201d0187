/*
 * Sink for downloaded bytes: it reports the resume offset, accepts written chunks and records how
 * the transfer ended.
 */
package cn.sybedor.kss;

import java.io.IOException;

public abstract interface KssDownload$DownloadTransControl
{
  public abstract int getOffset();
  
  public abstract void setEndState(KssDownload$DownloadTransControl$EndState paramEndState);
  
  public abstract int write(byte[] paramArrayOfByte, int paramInt)
    throws IOException;
}
