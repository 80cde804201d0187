/*
 * Orders activities for display with a package manager. Both labels are loaded on every call, even
 * when the package names already decide the order, so sorting a long list does label lookups for
 * each comparison.
 */
package com.miui.home.main;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

/**
 * A ResolveInfo comparator, ordering by package name and then by label
 * (falling back to the activity name when there is no label).
 */
class ResolveInfoComparator implements Comparator<ResolveInfo> {
    private PackageManager packageManager;

    public ResolveInfoComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(ResolveInfo resolveInfo0, ResolveInfo resolveInfo1) {
        String strPkg0 = resolveInfo0.activityInfo.packageName;
        String strPkg1 = resolveInfo1.activityInfo.packageName;

        // The labels are loaded before the package check, so each comparison makes two loadLabel
        // calls whatever the result.
        CharSequence sequence0 = resolveInfo0.loadLabel(packageManager);
        CharSequence sequence1 = resolveInfo1.loadLabel(packageManager);

        if (sequence0 == null)
            sequence0 = resolveInfo0.activityInfo.name;
        if (sequence1 == null)
            sequence1 = resolveInfo1.activityInfo.name;

        int compare_result = strPkg0.compareTo(strPkg1);
        if (compare_result == 0) {
            // In the same package, labels "Zip" and "Alpha" put "Alpha" first; String.compareTo is
            // case-sensitive, so "beta" sorts after "Zeta".
            return sequence0.toString().compareTo(sequence1.toString());
        }
        return compare_result;
    }
}
