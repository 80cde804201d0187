package com.android.launcher2;

import java.util.Comparator;

class LaunchCountComparator implements Comparator<AppItemInfo>
{
    final IntelligentCategoryManager model;
    
    LaunchCountComparator(final IntelligentCategoryManager model) {
        this.model = model;
    }
    
    @Override
    public int compare(final AppItemInfo lhs, final AppItemInfo rhs) {
        // The higher launchCount sorts first; equal counts compare equal.
        return (lhs.launchCount == rhs.launchCount) ? 0 : ((lhs.launchCount > rhs.launchCount) ? -1 : 1);
    }
}
