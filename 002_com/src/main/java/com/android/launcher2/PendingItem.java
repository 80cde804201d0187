package com.android.launcher2;

/**
 * An item dropped onto the multi-select bar while the rest of its drag is still coming: where it
 * goes (dropType, one of DragController's DROP_ACTION_*, and the drop point x), its drag view
 * (dropTarget), which flies onto the item's view once that view is laid out and is removed after
 * the last one has landed, and that view.
 */
class PendingItem {
    int dropType;
    int x;
    ItemInfo itemInfo;
    DragView dropTarget;
    ItemIcon view;
}
