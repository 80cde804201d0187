/*
 * Holds a short description of a store app; the constructor sets every string field to an empty
 * string and both int fields to 0, so no field starts out null.
 */
package com.xiaomi.market.model;

public class AppSummary {
    public String appId;
    public String changeLog;
    public String developer;
    public String developerId;
    public String displayName;
    public String extraInfo;
    public String iconUrl;
    public String packageName;
    public int size;
    public String versionName;
    public int versionCode;

    public AppSummary() {
        this.appId = "";
        this.packageName = "";
        this.displayName = "";
        this.versionCode = 0;
        this.versionName = "";
        this.developer = "";
        this.iconUrl = "";
        this.size = 0;
        this.extraInfo = "";
        this.changeLog = "";
        this.developerId = "";
    }
}
