/*
 * Stand-in for the Baidu location SDK's location result (obfuscated name l), which no package
 * registry serves. It carries a result code (lc), a position and the place names.
 */
package com.baidu.location;

public class l {
    private final int code;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public l(int code) {
        this.code = code;
    }

    public l(int code, double latitude, double longitude, String province, String city, String district) {
        this(code);
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** The result code. */
    public int lc() {
        return code;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** The district. */
    public String ld() {
        return district;
    }
}
