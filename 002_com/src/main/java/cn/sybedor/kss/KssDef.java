/*
 * Shared tunables: 4 MiB blocks, an 8 KiB read buffer and the base retry count.
 */
package cn.sybedor.kss;

public class KssDef
{
  public static int blockSize = 4194304;
  public static int bufferSize = 8192;
  public static int maxRetries = 3;
  public static int smallBlockSize = 65536;
}
