/*
 * Downloads a block-split file over HTTP. Each chunk is decrypted with a stream cipher keyed from
 * the file's hex hash and then written to a DownloadTransControl. setup must run before download:
 * it stores the block info, primes the ProgressTracker and sets the per-block attempt budget from
 * the network state. download splits the control's offset into a starting block and an offset
 * inside that block, then fetches each block with downloadBlock, moving to the next proxy after
 * timeouts. blockOffset is shared state: downloadBlock advances it per chunk so that retries
 * resume mid-block, and download resets it between blocks.
 */
package cn.sybedor.kss.download;

import cn.sybedor.kss.FileBlockInfo;
import cn.sybedor.kss.KssDef;
import cn.sybedor.kss.KssDef$KssAPIResult;
import cn.sybedor.kss.KssDef$NetState;
import cn.sybedor.kss.KssDownload;
import cn.sybedor.kss.KssDownload$DownloadTransControl;
import cn.sybedor.kss.KssDownload$DownloadTransControl$EndState;
import cn.sybedor.kss.ProgressChecker;
import cn.sybedor.kss.UrlProvider;
import cn.sybedor.kss.utils.HexUtils;
import cn.sybedor.kss.utils.StreamCipher;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class BlockDownloader
  implements KssDownload
{
  private HttpClient httpClient = null;
  /**
   * One 8 KiB buffer is reused for every read and decrypted in place before each write.
   */
  private byte[] buffer = null;
  private ProxyList proxyList = null;
  private FileBlockInfo fileInfo = null;
  private ProgressTracker progressTracker = null;
  private int blockOffset = 0;
  private KssDef$NetState netState = KssDef$NetState.Wifi;
  /**
   * Attempts per downloadBlock call; setup sets it to 3 on Wifi and 6 otherwise with the default
   * maxRetries.
   */
  private int maxAttempts = 0;
  
  /**
   * proxyList may be null; requests then go straight to the block URL and timeouts are not
   * redirected.
   */
  public BlockDownloader(HttpClient paramHttpClient, ProxyList paramProxyList)
  {
    httpClient = paramHttpClient;
    proxyList = paramProxyList;
    progressTracker = new ProgressTracker();
    buffer = new byte[KssDef.bufferSize];
  }
  
  public boolean setup(FileBlockInfo paramFileBlockInfo, ProgressChecker paramProgressChecker, KssDef$NetState paramNetState)
  {
    fileInfo = paramFileBlockInfo;
    progressTracker.init(paramFileBlockInfo, paramProgressChecker);
    netState = paramNetState;
    maxAttempts = KssDef.maxRetries;
    if (netState != KssDef$NetState.Wifi) {
      maxAttempts = 2 * KssDef.maxRetries;
    }
    return true;
  }
  
  public KssDef$KssAPIResult download(KssDownload$DownloadTransControl paramDownloadTransControl)
  {
    progressTracker.syncWithControl(paramDownloadTransControl);
    // Example: offset 5,000,000 with 4,194,304-byte blocks gives block 1 and an in-block offset of
    // 805,696.
    int i = paramDownloadTransControl.getOffset() / KssDef.blockSize;
    blockOffset = (paramDownloadTransControl.getOffset() % KssDef.blockSize);
    // If the start block is already past the last block, the loop never runs, this stays Error and
    // the end state becomes Interrupt.
    KssDef$KssAPIResult localKssAPIResult = KssDef$KssAPIResult.Error;
    while (i < fileInfo.getBlockCount())
    {
      UrlProvider localUrlProvider = this.fileInfo.getBlock(i);
      boolean bool = true;
      while (bool)
      {
        // downloadBlock already retries timeouts up to maxAttempts times, so this loop gives each
        // further proxy its own full set of attempts.
        localKssAPIResult = downloadBlock(paramDownloadTransControl, localUrlProvider);
        if (localKssAPIResult == KssDef$KssAPIResult.NetTimeout) {
          // On timeout, retry the block through the next proxy if there is one
          bool = (proxyList != null) && (proxyList.next());
        } else {
          bool = false;
        }
      }
      if (localKssAPIResult != KssDef$KssAPIResult.OK) {
        break;
      }
      // Later blocks start at their first byte; only the first block resumes partway.
      blockOffset = 0;
      i++;
    }
    if (localKssAPIResult == KssDef$KssAPIResult.OK) {
      paramDownloadTransControl.setEndState(KssDownload$DownloadTransControl$EndState.Completed);
    } else {
      paramDownloadTransControl.setEndState(KssDownload$DownloadTransControl$EndState.Interrupt);
    }
    return localKssAPIResult;
  }
  
  /**
   * Fetches the rest of one block starting at blockOffset and repeats the request only after an
   * IOException, up to maxAttempts times. It returns OK at end of stream, Cancel when the tracker
   * pauses, Error on a write or runtime failure, and NetTimeout when every attempt ends in an
   * IOException.
   */
  private KssDef$KssAPIResult downloadBlock(KssDownload$DownloadTransControl paramDownloadTransControl, UrlProvider paramUrlProvider)
  {
    StreamCipher localStreamCipher = new StreamCipher();
    // The key is the file hash decoded from hex, so all blocks share one key and the key stream
    // restarts at each block's first byte.
    byte[] arrayOfByte = HexUtils.hexStringToByteArray(fileInfo.getHash());
    KssDef$KssAPIResult localKssAPIResult = KssDef$KssAPIResult.Error;
    for (int i = 0; i < maxAttempts; i++)
    {
      HttpGet localHttpGet = null;
      try
      {
        if (proxyList == null) {
          localHttpGet = new HttpGet(paramUrlProvider.getUrl(0));
        } else {
          localHttpGet = proxyList.buildRequest(paramUrlProvider.getUrl(0));
        }
        // Resume from the bytes already received for this block
        localHttpGet.addHeader("Range", "bytes=" + Integer.toString(blockOffset) + "-");
        // The cipher is re-keyed on each attempt because a failed attempt may have moved
        // blockOffset; the skip below must start from a fresh stream.
        localStreamCipher.init(arrayOfByte);
        // Advance the key stream past the bytes of this block already held
        byte[] arrayOfByte2 = new byte[blockOffset];
        localStreamCipher.update(arrayOfByte2, 0, blockOffset, arrayOfByte2, 0);
        InputStream localInputStream = httpClient.execute(localHttpGet).getEntity().getContent();
        localKssAPIResult = KssDef$KssAPIResult.OK;
        for (;;)
        {
          int j = localInputStream.read(buffer, 0, KssDef.bufferSize);
          if (j < 0) {
            break;
          }
          localStreamCipher.update(buffer, 0, j, buffer, 0);
          try
          {
            paramDownloadTransControl.write(buffer, j);
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            localHttpGet.abort();
            // A write failure becomes Error, which ends the attempt loop without a retry.
            localKssAPIResult = KssDef$KssAPIResult.Error;
            break;
          }
          // blockOffset grows only after a successful write, so a retry resumes at the first byte
          // not yet handed to the control.
          blockOffset = (j + blockOffset);
          progressTracker.advance(j);
          // The tracker pauses when the ProgressChecker returns false; Cancel then ends this block
          // and makes download report Interrupt.
          if (progressTracker.isPaused())
          {
            localHttpGet.abort();
            localKssAPIResult = KssDef$KssAPIResult.Cancel;
            break;
          }
        }
      }
      catch (IOException localIOException1)
      {
        // IOExceptions from execute or read become NetTimeout, the only result that leads to
        // another attempt.
        localHttpGet.abort();
        localKssAPIResult = KssDef$KssAPIResult.NetTimeout;
      }
      catch (RuntimeException localRuntimeException)
      {
        if (localHttpGet != null) {
          localHttpGet.abort();
        }
        localKssAPIResult = KssDef$KssAPIResult.Error;
      }
      catch (Exception localException)
      {
        localKssAPIResult = KssDef$KssAPIResult.Error;
      }
      if (localKssAPIResult != KssDef$KssAPIResult.NetTimeout) {
        break;
      }
    }
    return localKssAPIResult;
  }
  
  /**
   * Call this only after download has finished; a later setup or download would dereference the
   * cleared fields.
   */
  public void release()
  {
    httpClient = null;
    buffer = null;
    proxyList = null;
    fileInfo = null;
    progressTracker = null;
  }
}
