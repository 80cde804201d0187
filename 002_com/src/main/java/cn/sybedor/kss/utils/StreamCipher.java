package cn.sybedor.kss.utils;

import javax.crypto.Cipher;

import normerio.miui.net.CloudCoder;

/**
 * Decrypts a downloaded block as it streams in: RC4 keyed by the file's hex-decoded hash, the
 * stream cipher that the app's other cloud downloads (MiCloudRichMediaDownload) use for files.
 */
public class StreamCipher
{
  private Cipher cipher;

  /** Restarts the key stream, as each attempt reads the block again. */
  public void init(byte[] paramArrayOfByte)
  {
    cipher = CloudCoder.newRC4Cipher(paramArrayOfByte, Cipher.DECRYPT_MODE);
    if (cipher == null) {
      throw new IllegalStateException("no RC4 cipher");
    }
  }

  public void update(byte[] in, int inOffset, int length, byte[] out, int outOffset)
    throws Exception
  {
    cipher.update(in, inOffset, length, out, outOffset);
  }
}
