/*
 * Checkbox preference row that shows a SIM slot's icon, title and summary, read from a
 * ListItemProvider each time the row binds. bindSim stores the provider (the given Context, cast)
 * and the slot index. refresh swaps the provider and calls notifyChanged so the row binds again.
 * onBindView dereferences callbacks, so bindSim or refresh must have run before the row is first
 * shown.
 */
package com.android.mms.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

public class AdvancedCheckBoxPreference extends CheckBoxPreference {
    private ListItemProvider callbacks;
    private int simSlot;

    public AdvancedCheckBoxPreference(Context context) {
        this(context, null);
    }

    public AdvancedCheckBoxPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.simSlot = 0;
        setLayoutResource(R.layout.advanced_checkbox_preference);
    }

    /**
     * Throws ClassCastException if the context does not implement ListItemProvider.
     */
    public void bindSim(Context context, int i) {
        this.callbacks = (ListItemProvider) context;
        this.simSlot = i;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(R.id.simName);
        TextView textView2 = (TextView) view.findViewById(R.id.simNumber);
        ImageView imageView = (ImageView) view.findViewById(R.id.simIcon);
        // The icon view is optional in the layout, but the name and number views are used without
        // a null check.
        if (imageView != null) {
            imageView.setBackgroundResource(this.callbacks.getItemIcon(this.simSlot));
        }
        textView.setText(this.callbacks.getItemTitle(this.simSlot));
        String itemSummary = this.callbacks.getItemSummary(this.simSlot);
        // A null or empty summary hides the number line instead of leaving a blank
        // row.
        if (TextUtils.isEmpty(itemSummary)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(itemSummary);
            textView2.setVisibility(View.VISIBLE);
        }
    }

    public void refresh(Context context) {
        this.callbacks = (ListItemProvider) context;
        notifyChanged();
    }
}
