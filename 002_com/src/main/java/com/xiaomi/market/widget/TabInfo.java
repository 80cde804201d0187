/*
 * Describes one tab: the fragment class to show, the arguments bundle handed to it, and whether
 * showing it goes on the back stack.
 */
package com.xiaomi.market.widget;

import android.app.Fragment;
import android.os.Bundle;

public class TabInfo {
    public Class<? extends Fragment> fragmentClass;
    public Bundle fragmentArgs;
    public boolean addToBackStack;


    public TabInfo(Class<? extends Fragment> fragmentClass, Bundle fragmentArgs, boolean addToBackStack) {
        this.fragmentClass = fragmentClass;
        this.fragmentArgs = fragmentArgs;
        this.addToBackStack = addToBackStack;
    }
}
