/*
 * Holds an activity's component name and label; comparisons use only the component, and the label
 * is the string form.
 */
package com.miui.home.main;

import android.content.ComponentName;

public class ActivityEntry {
    public ComponentName componentName;
    public String label;

    public ActivityEntry() {
    }

    public ActivityEntry(ComponentName compoentName,String label) {
        this.componentName = compoentName;
        this.label = label;
    }

    /**
     * A null argument yields false, and labels are ignored.
     */
    public boolean isSameComponent(ActivityEntry paramActivityEntry) {
        if (paramActivityEntry != null)
            return this.componentName.equals(paramActivityEntry.componentName);
        return false;
    }

    public String toString() {
        return this.label;
    }

}
