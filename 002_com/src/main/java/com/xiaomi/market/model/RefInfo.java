package com.xiaomi.market.model;

/**
 * Where a download or detail page was asked for: the referring list ("ref") and the position in
 * it, sent to the server with the request.
 */
public class RefInfo {
    public String ref;
    public int refPosition;

    public RefInfo(String ref, int refPosition) {
        this.ref = ref;
        this.refPosition = refPosition;
    }

    /**
     * Factory for the request to install a locally downloaded package; the position starts at -1.
     */
    public static RefInfo createInstallLocalPackage() {
        return new RefInfo("installLocalDownloadedPackage", -1);
    }
}
