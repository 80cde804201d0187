/*
 * Immutable pair of a location name and its locId, both set once in the constructor.
 */
package com.miui.yellowpage.base.model;

public class LocationInfo {
    private String mName;
    private String locId;

    public LocationInfo(String name, String locId) {
        this.mName = name;
        this.locId = locId;
    }

    public String getName() {
        return this.mName;
    }

    public String getLocId() {
        return locId;
    }
}
