/*
 * Plain preference row that shows a SIM slot's state icon, name and operator, pulled from a
 * SlotInfoProvider each time the view binds. bindSim records the provider (the Context, cast) and
 * the slot. refresh replaces the provider and calls notifyChanged to force a rebind. The provider
 * is dereferenced in onBindView, so bindSim or refresh must be called before the row is displayed.
 */
package com.android.mms.ui;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

public class AdvancedEditorPreference extends Preference {
    private SlotInfoProvider callbacks;
    private int simSlot;

    public AdvancedEditorPreference(Context context) {
        this(context, null);
    }

    public AdvancedEditorPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.simSlot = 0;
        setLayoutResource(R.layout.advanced_editor_preference);
    }

    public void bindSim(Context context, int i) {
        // Throws ClassCastException if the context does not implement SlotInfoProvider.
        this.callbacks = (SlotInfoProvider) context;
        this.simSlot = i;
    }

    public void refresh(Context context) {
        this.callbacks = (SlotInfoProvider) context;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(R.id.simName);
        TextView textView2 = (TextView) view.findViewById(R.id.simNumber);
        ImageView imageView = (ImageView) view.findViewById(R.id.simIcon);
        if (imageView != null) {
            // getSlotState's result is used directly as a drawable resource id for the icon
            // background.
            imageView.setBackgroundResource(this.callbacks.getSlotState(this.simSlot));
        }
        textView.setText(this.callbacks.getSlotName(this.simSlot));
        String slotOperator = this.callbacks.getSlotOperator(this.simSlot);
        // With no operator the number line is hidden rather than left empty.
        if (TextUtils.isEmpty(slotOperator)) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(slotOperator);
            textView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the slot index last given to bindSim, or 0 until then.
     */
    public int getSimSlot() {
        return this.simSlot;
    }

    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }
}
