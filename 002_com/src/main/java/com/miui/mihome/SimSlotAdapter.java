/*
 * Supplies the rows of a fixed-height grid of SIM slot choices for one dual-SIM setting. It reads
 * the current choice for its key from the activity when it is created, marks that row as selected,
 * and gives each row a click listener built with this adapter. Row count is fixed at construction.
 */
package com.miui.mihome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ming.widget.FixedHeightGridView;

class SimSlotAdapter extends FixedHeightGridView.FixedGridAdapter {
    final DualSimAdaptationActivity activity;
    private int mItemCount;
    String slotKey;
    /**
     * selectedIndex is compared directly with row positions, so it counts from 0, and a value
     * outside 0 to count-1 leaves every row unmarked.
     */
    int selectedIndex;

    public SimSlotAdapter(DualSimAdaptationActivity activity,
            Integer itemCount, String key, FixedHeightGridView gridView) {
        super(gridView);
        this.activity = activity;
        this.mItemCount = itemCount.intValue();
        this.slotKey = key;
        this.selectedIndex = activity.getSimSlotIndex(activity, key);
    }

    public View getChildView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.dual_sim_card_slot_option, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
        // The row title comes from the activity's shared resource id table by position; an id of 0
        // shows an empty title instead of calling setText with an invalid id.
        int resId = DualSimAdaptationActivity.slotNameResIds[position];
        if (resId != 0)
            titleView.setText(resId);
        else
            titleView.setText("");
        ImageView selectedView = (ImageView) convertView.findViewById(R.id.selected_view);
        // Visibility and the selected state are both reset on every bind, so a reused view never
        // keeps a mark from another row.
        selectedView.setVisibility(position == this.selectedIndex ? View.VISIBLE : View.INVISIBLE);
        selectedView.setSelected(position == this.selectedIndex);
        convertView.setEnabled(true);
        // The position is stored as the view's tag, so the click listener can tell which row was
        // tapped.
        convertView.setTag(Integer.valueOf(position));
        convertView.setOnClickListener(new DualSimOptionClickListener(this));
        convertView.setBackgroundResource(R.drawable.item_background);
        return convertView;
    }

    @Override
    public final int getCount() {
        return mItemCount;
    }

    @Override
    public final Object getItem(int position) {
        // Every position returns the same boxed 0, so callers should rely on getItemId or the
        // view's tag for the row number.
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
