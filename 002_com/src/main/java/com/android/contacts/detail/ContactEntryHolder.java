/*
 * Looks up the views of one contact detail entry row once, so binding code can reuse them. It also
 * wires the secondary action area to the listener passed in, which every row built with that
 * listener then shares.
 */
package com.android.contacts.detail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

/**
 * A ViewHolder class for the views of a contact detail entry.
 */
class ContactEntryHolder {
    public final View snsIconView;
    public final TextView typeView;
    public final TextView dataView;
    public final View actionsContainer;
    public final View primaryActionView;
    public final View secondaryActionContainer;
    public final ImageView secondaryActionButton;
    public final View typeIconView;
    public final ImageView presenceIconView;

    public ContactEntryHolder(View view, OnClickListener secondaryActionListener) {
        this.typeView = (TextView) view.findViewById(R.id.type);
        this.typeIconView = view.findViewById(R.id.type_icon);
        this.snsIconView = view.findViewById(R.id.sns_icon);
        this.dataView = (TextView) view.findViewById(R.id.data);
        this.presenceIconView = (ImageView) view.findViewById(R.id.presence_icon);
        this.actionsContainer = view.findViewById(R.id.actions_view_container);
        this.primaryActionView = view.findViewById(R.id.primary_action_view);
        this.secondaryActionContainer = view.findViewById(R.id.secondary_action_view_container);
        // The secondary action container is dereferenced here, so the inflated layout must contain
        // it; other missing ids just leave their fields null.
        this.secondaryActionContainer.setOnClickListener(secondaryActionListener);
        this.secondaryActionButton = (ImageView) view.findViewById(R.id.secondary_action_button);
    }
}
