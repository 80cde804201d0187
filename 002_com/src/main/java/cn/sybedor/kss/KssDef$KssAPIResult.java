/*
 * Outcome codes of the download calls; BlockDownloader stops at any value other than OK.
 */
package cn.sybedor.kss;

public enum KssDef$KssAPIResult
{
  OK,  Error,  Cancel,  NetTimeout,  NeedRequest,  DataCorrupted,  SpaceOver,  ServerDenyReadOnly;
}
