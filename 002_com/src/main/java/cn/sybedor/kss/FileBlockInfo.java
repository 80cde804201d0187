/*
 * Exposes a block-split file: one URL provider per block index, a block count, a size value and a
 * hash string.
 */
package cn.sybedor.kss;

public abstract interface FileBlockInfo
{
  public abstract UrlProvider getBlock(int paramInt);
  
  public abstract int getBlockCount();
  
  public abstract int getBlockSize();
  
  public abstract String getHash();
}
