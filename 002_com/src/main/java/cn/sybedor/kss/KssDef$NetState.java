/*
 * Network classes; any value other than Wifi doubles BlockDownloader's attempt count.
 */
package cn.sybedor.kss;

public enum KssDef$NetState
{
  Wifi,  MN3G,  MN2G;
}
