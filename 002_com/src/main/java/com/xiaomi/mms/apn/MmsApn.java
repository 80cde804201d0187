/*
 * Holder for one MMS access point: its name, mmsc, proxy and port.
 */
package com.xiaomi.mms.apn;

public class MmsApn {
    public String mmsProxy;
    public int mmsPort;
    public String name;
    public String mmsc;

    public MmsApn(String name) {
        this.name = name;
    }

    public MmsApn(String name, String mmsc, String mmsProxy, int port) {
        this(name);
        this.mmsc = mmsc;
        this.mmsProxy = mmsProxy;
        this.mmsPort = port;
    }

    /**
     * Equality looks only at name, ignoring case. For example, "Internet" equals "internet" even
     * when mmsc, proxy or port differ.
     */
    public boolean equals(Object o) {
        if (o != this) {
            return o instanceof MmsApn ? ((MmsApn) o).name.equalsIgnoreCase(this.name) : false;
        }
        return true;
    }
}
