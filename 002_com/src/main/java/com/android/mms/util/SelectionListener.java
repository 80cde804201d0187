package com.android.mms.util;

import android.view.ActionMode;
import android.view.View;

/**
 * The edit mode of an {@link EditableListView}: the action mode's callbacks, plus the row whose
 * check changed and the selection after each change.
 */
public interface SelectionListener extends ActionMode.Callback {
    void onItemCheckedChanged(View item, boolean checked);

    void onSelectionChanged(Selection2 selection);
}
