/*
 * Pool of CallLogViewHolder objects for a ContactIndex. ja creates a fresh holder, and j clears
 * its label view, key and location so a reused holder keeps nothing from its last lookup.
 */
package com.android.contacts.calllog;

import miui.util.V;

class CallerInfoPool extends V<CallLogViewHolder> {
    final ContactIndex owner;

    CallerInfoPool(ContactIndex contactIndex) {
        owner = contactIndex;
    }

    @Override
    public CallLogViewHolder ja() {
        return new CallLogViewHolder();
    }

    @Override
    public void j(CallLogViewHolder holder) {
        holder.labelView = null;
        holder.key = null;
        holder.location = null;
    }
}
