package ixtavex.android.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ties each radio button added to the group to the group's tracker (giving it an id if it has
 * none) and unties it when removed; the user's hierarchy listener hears of both after that.
 */
class HierarchyChangeWatcher implements ViewGroup.OnHierarchyChangeListener {
    final RadioGroup this$0;
    ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

    HierarchyChangeWatcher(RadioGroup group) {
        this$0 = group;
    }

    public void onChildViewAdded(View parent, View child) {
        if (parent == this$0 && child instanceof RadioButton) {
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((RadioButton) child).setOnCheckedChangeWidgetListener(this$0.checkedStateTracker);
        }
        if (mOnHierarchyChangeListener != null) {
            mOnHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    public void onChildViewRemoved(View parent, View child) {
        if (parent == this$0 && child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeWidgetListener(null);
        }
        if (mOnHierarchyChangeListener != null) {
            mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
