/*
 * Orders local packages by display name, ignoring case, after passing both names through the
 * shared StringConverter when one exists; null entries sort before non-null ones.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.cache.StringConverter;
import com.xiaomi.market.model.LocalPackageInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator<LocalPackageInfo> {
    final LocalAppManager manager;

    AppNameComparator(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(LocalPackageInfo a, LocalPackageInfo b) {
        int ret;
        if (a == b) {
            ret = 0;
        } else if (a == null) {
            ret = -1;
        } else if (b == null) {
            ret = 1;
        } else {
            StringConverter converter = StringConverter.getInstance();
            String nameA = a.displayName;
            String nameB = b.displayName;
            try {
                // Without a converter, or if conversion throws, the raw display names are
                // compared; a throw on the second name leaves nameA converted and nameB raw.
                if (converter != null) {
                    nameA = converter.convert(a.displayName);
                    nameB = converter.convert(b.displayName);
                }
            } catch (Exception e) {
            }
            ret = nameA.compareToIgnoreCase(nameB);
        }
        return ret;
    }
}
