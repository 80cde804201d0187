/*
 * Comparator that sorts shortcuts by launchCount from highest to lowest, so an app launched 10
 * times comes before one launched 3 times.
 */
package com.android.launcher2;

import java.util.Comparator;

class LaunchCountComparator implements Comparator<ShortcutInfo>
{
    final IntelligentCategoryManager model;
    
    LaunchCountComparator(final IntelligentCategoryManager model) {
        this.model = model;
    }
    
    @Override
    public int compare(final ShortcutInfo lhs, final ShortcutInfo rhs) {
        return (lhs.launchCount == rhs.launchCount) ? 0 : ((lhs.launchCount > rhs.launchCount) ? -1 : 1);
    }
}
