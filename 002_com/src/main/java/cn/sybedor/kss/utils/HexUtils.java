package cn.sybedor.kss.utils;

/**
 * Hex text to bytes, for the block key that BlockDownloader reads from the file's hash.
 */
public class HexUtils
{
  /** Two hex digits a byte; odd length or a non-hex digit throws IllegalArgumentException. */
  public static byte[] hexStringToByteArray(String paramString)
  {
    int i = paramString.length();
    if (i % 2 != 0) {
      throw new IllegalArgumentException("odd hex length: " + i);
    }
    byte[] arrayOfByte = new byte[i / 2];
    for (int j = 0; j < i; j += 2)
    {
      int k = Character.digit(paramString.charAt(j), 16);
      int m = Character.digit(paramString.charAt(j + 1), 16);
      if ((k < 0) || (m < 0)) {
        throw new IllegalArgumentException("not hex: " + paramString);
      }
      arrayOfByte[j / 2] = (byte)((k << 4) | m);
    }
    return arrayOfByte;
  }
}
