/*
 * Supplies URLs by index; BlockDownloader requests index 0 on every attempt.
 */
package cn.sybedor.kss;

public abstract interface UrlProvider
{
  public abstract String getUrl(int paramInt);
}
