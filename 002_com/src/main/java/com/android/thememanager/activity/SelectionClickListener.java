/*
 * Click listener for a selectable row. The view tag holds the row position, and each item in
 * selectableItems is a Long whose bits are set or cleared in the owner's selectionMask.
 */
package com.android.thememanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.miui.selterix.R;

class SelectionClickListener implements View.OnClickListener {
    final DialogCancelListener owner;

    SelectionClickListener(DialogCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        // Positions beyond the list are ignored, so a stale tag cannot index past the end.
        if (position < this.owner.selectableItems.size()) {
            // Toggle the item's flag bits in the selection mask
            if (((ImageView) view.findViewById(R.id.check)).isSelected()) {
                // For example, an item value of 0b0100 clears that bit from a mask of 0b0110,
                // leaving 0b0010. The unchecked branch ORs it back in.
                this.owner.selectionMask &= ~((Long) this.owner.selectableItems.get(position)).longValue();
            } else {
                this.owner.selectionMask |= ((Long) this.owner.selectableItems.get(position)).longValue();
            }
            // The list is invalidated and the activity state refreshed only after the mask has
            // changed.
            this.owner.notifyDataSetInvalidated();
            this.owner.activity.updateSelectionState();
        }
    }
}
