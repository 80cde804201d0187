package com.miui.selterix.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A plain stand-in for the host's geocoder: Robolectric's names no place until a test sets its
 * answer. This one knows a few districts of China's main cities by their centres and names a
 * position by the nearest within 30 km (province, city, district, in their own names, as a phone in
 * China answers), and finds nothing farther from all of them, as a phone's does at sea.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** Province, city, district, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"北京市", "北京市", "东城区", 39.9288, 116.4160},
            {"北京市", "北京市", "海淀区", 39.9593, 116.2981},
            {"北京市", "北京市", "朝阳区", 39.9215, 116.4431},
            {"上海市", "上海市", "黄浦区", 31.2317, 121.4846},
            {"广东省", "广州市", "越秀区", 23.1290, 113.2668},
            {"广东省", "深圳市", "福田区", 22.5410, 114.0550},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Object[] nearest = null;
        float shortest = 30000;
        float[] distance = new float[1];
        for (Object[] place : PLACES) {
            Location.distanceBetween(latitude, longitude, (Double) place[3], (Double) place[4], distance);
            if (distance[0] < shortest) {
                shortest = distance[0];
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.CHINA);
            address.setCountryCode("CN");
            address.setCountryName("中国");
            address.setAdminArea((String) nearest[0]);
            address.setLocality((String) nearest[1]);
            address.setSubLocality((String) nearest[2]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            found.add(address);
        }
        return found;
    }
}
