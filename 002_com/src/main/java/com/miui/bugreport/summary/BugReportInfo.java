/*
 * Holds one report's device, build, network and user fields; BugReport fills it and maps each
 * field to its own JSON key.
 */
package com.miui.bugreport.summary;

public class BugReportInfo {

    public String board;

    public String brand;

    public String buildId;

    public String buildType;

    public String codename;

    public String device;

    public String incremental;

    public String socMaxFreq;

    public String model;

    public String product;

    public String release;

    public String serialNo;

    public String timestamp;

    public String language;

    public String description;

    public String contact;

    /**
     * Type index from BugReportUtils.parseType.
     */
    public int type;

    public int networkType;

    public int phoneType;

    public String networkName;
}
