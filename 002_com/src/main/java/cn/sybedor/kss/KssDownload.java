/*
 * Marker interface with no methods, implemented by BlockDownloader.
 */
package cn.sybedor.kss;

public abstract interface KssDownload {}
