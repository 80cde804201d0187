/*
 * Collects a carrier's display names in a list, in insertion order, keeping duplicates.
 */
package com.xiaomi.mms.apn;

import java.util.ArrayList;
import java.util.List;

public class CarrierNames {
    private List<String> names;

    public CarrierNames() {
        this.names = new ArrayList();
    }

    public void addName(String name) {
        this.names.add(name);
    }
}
