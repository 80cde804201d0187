/*
 * Orders local packages by display name, ignoring case, and compares sort keys from
 * SortKeyProvider instead of the raw names when a provider instance exists.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.device.SortKeyProvider;
import com.xiaomi.market.model.LocalPackageInfo;

import java.util.Comparator;

class DisplayNameComparator implements Comparator<LocalPackageInfo> {
  final LocalAppManager localAppManager;

  DisplayNameComparator(LocalAppManager localAppManager) {
    this.localAppManager = localAppManager;
  }

  public int compare(LocalPackageInfo object1, LocalPackageInfo object2) {
    if (object1 == object2) {
      return 0;
    } else {
      // A null entry sorts before any non-null one, and the same reference, including two nulls,
      // compares equal.
      if (object1 == null) {
        return -1;
      } else if (object2 == null) {
        return 1;
      } else {
        SortKeyProvider sortKeyProvider = SortKeyProvider.getInstance();
        String displayName1 = object1.displayName;
        String displayName2 = object2.displayName;
        if (sortKeyProvider != null) {
          // Any exception from the provider is swallowed, so the comparison goes on with whatever
          // names are held at that point.
          try {
            displayName1 = sortKeyProvider.getSortKey(displayName1);
            displayName2 = sortKeyProvider.getSortKey(displayName2);
          } catch (Exception e) {
          }
        }

        return displayName1.compareToIgnoreCase(displayName2);
      }
    }
  }
}
