/*
 * Describes a downloadable file: its host, primary and backup paths, size, hash and signature.
 * Both URL getters join the same host with either the primary or the backup path.
 */
package com.xiaomi.market.model;

public class DownloadInfo {
    public String mBackupPath;
    public String mFileName;
    public int mFileSize;
    public int mFlags;
    public String mHash;
    public String mHost = "http://file.market.example/mfc/download/";
    public String mPath;
    public String mSignature;
    public int errorCode;

    public DownloadInfo() {
    }

    public String getUrl() {
        return Connection.joinUrl(this.mHost, this.mPath);
    }

    public String getBackupUrl() {
        return Connection.joinUrl(this.mHost, this.mBackupPath);
    }
}
