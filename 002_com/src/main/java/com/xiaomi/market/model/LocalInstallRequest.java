package com.xiaomi.market.model;

public class LocalInstallRequest {
    public String mAction;
    public int mResultCode;

    public LocalInstallRequest(String action, int resultCode) {
        this.mAction = action;
        this.mResultCode = resultCode;
    }

    /**
     * Factory for the request to install a locally downloaded package; the result code starts at
     * -1.
     */
    public static LocalInstallRequest createInstallLocalPackage() {
        return new LocalInstallRequest("installLocalDownloadedPackage", -1);
    }
}
