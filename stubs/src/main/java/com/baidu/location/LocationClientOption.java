/*
 * Stand-in for the Baidu location SDK's client options, which no package registry serves. It only
 * keeps the options it is given.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String coordinateType;
    boolean needAddress;
    LocationMode mode;

    /** The coordinate type, e.g. "bd09ll". */
    public void iL(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Whether the result should carry the address. */
    public void aN(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void a(LocationMode mode) {
        this.mode = mode;
    }
}
