/*
 * Writes downloaded bytes to a file and tracks where the download should resume. open must come
 * first: in append mode it keeps the existing file and sets offset and bytesWritten to its length,
 * otherwise it deletes the file and starts at zero. write appends each chunk and grows
 * bytesWritten, while getOffset keeps the value set at opening. close flushes and closes the
 * stream and ignores any error.
 */
package cn.sybedor.kss.download;

import cn.sybedor.kss.KssDownload$DownloadTransControl;
import cn.sybedor.kss.KssDownload$DownloadTransControl$EndState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileTransControl
  implements KssDownload$DownloadTransControl
{
  private OutputStream outputStream = null;
  private int bytesWritten = 0;
  private KssDownload$DownloadTransControl$EndState endState = KssDownload$DownloadTransControl$EndState.Transing;
  private int offset = 0;
  
  public FileTransControl() {}
  
  public int getOffset()
  {
    return offset;
  }
  
  /**
   * A negative value is returned unchanged and ignored; otherwise both counters take the new value
   * and the previous bytesWritten is returned.
   */
  public int swapOffset(int paramInt)
  {
    if (paramInt < 0) {
      return paramInt;
    }
    int i = bytesWritten;
    offset = paramInt;
    bytesWritten = paramInt;
    return i;
  }
  
  public int write(byte[] paramArrayOfByte, int paramInt)
    throws IOException
  {
    if (outputStream == null) {
      // A write before open fails here, and BlockDownloader turns that into Error.
      throw new FileNotFoundException();
    }
    outputStream.write(paramArrayOfByte, 0, paramInt);
    bytesWritten = (paramInt + bytesWritten);
    return paramInt;
  }
  
  public void setEndState(KssDownload$DownloadTransControl$EndState paramEndState)
  {
    endState = paramEndState;
  }
  
  public void open(File paramFile, boolean paramBoolean)
    throws FileNotFoundException
  {
    // reset drops the previous stream reference without closing it, so call close before
    // reopening.
    reset();
    if ((!paramBoolean) && (paramFile.exists())) {
      paramFile.delete();
    }
    outputStream = new FileOutputStream(paramFile, paramBoolean);
    if (paramBoolean) {
      // Example: an existing 1,000-byte file sets offset 1,000, so the downloader requests block 0
      // from byte 1,000.
      swapOffset((int)paramFile.length());
    }
  }
  
  public void close()
  {
    if (outputStream != null) {
      try
      {
        outputStream.flush();
        outputStream.close();
      }
      catch (Exception localException) {}
    }
  }
  
  private void reset()
  {
    bytesWritten = 0;
    offset = 0;
    endState = KssDownload$DownloadTransControl$EndState.Transing;
    outputStream = null;
  }
}
