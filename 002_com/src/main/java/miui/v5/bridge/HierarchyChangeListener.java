/*
 * Asks a MenuBarActivity to recompute its bottom placeholder whenever a child is added to or
 * removed from the observed ViewGroup, whichever child it is.
 */
package miui.v5.bridge;

import android.view.View;
import android.view.ViewGroup;

class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    final MenuBarActivity owner;

    HierarchyChangeListener(MenuBarActivity activity) {
        owner = activity;
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        owner.updateBottomPlaceholder();
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        owner.updateBottomPlaceholder();
    }
}
