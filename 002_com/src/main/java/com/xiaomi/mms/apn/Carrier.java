/*
 * Holds one operator entry with its ISO code, mcc and mnc. As ApnHelper reads the XML, it gathers
 * display names in a CarrierNames and MMS APNs in a list.
 */
package com.xiaomi.mms.apn;

import java.util.ArrayList;
import java.util.List;

public class Carrier {
    private List<MmsApn> apns = new ArrayList();
    private String iso;
    private int mcc;
    private int mnc;
    private CarrierNames names = new CarrierNames();

    public Carrier(String iso, int mcc, int mnc) {
        this.iso = iso;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public int getMcc() {
        return this.mcc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public void addName(String name) {
        this.names.addName(name);
    }

    public void addApn(MmsApn mmsApn) {
        this.apns.add(mmsApn);
    }

    /**
     * Returns the stored list itself, so callers see and can change the carrier's APNs.
     */
    public List<MmsApn> getApns() {
        return this.apns;
    }
}
