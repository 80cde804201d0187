/*
 * Snapshot of one firewall log row: the id from column FirewallLogFragment.sortMode, the number
 * read through FirewallUtils with sortOrder, and the number's location and contact name. When the
 * name lookup gives null or an empty name, contactName stays null and hasContact is false.
 * hasContact is therefore true only when contactName is non-empty.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

class NumberItem {
    final FirewallLogFragment owner;
    public final long id;
    public final String rawNumber;
    public final String location;
    public final String contactName;
    public final boolean hasContact;

    public NumberItem(FirewallLogFragment firewallLogFragment, Context context, Cursor cursor) {
        this.owner = firewallLogFragment;
        this.id = cursor.getLong(FirewallLogFragment.sortMode);
        this.rawNumber = FirewallUtils.getNumber(cursor, FirewallLogFragment.sortOrder);
        this.location = FirewallUtils.getLocation(context, this.rawNumber);
        String name = FirewallUtils.getContactName(context, this.rawNumber);
        if (!TextUtils.isEmpty(name)) {
            this.contactName = name;
            this.hasContact = true;
        } else {
            this.contactName = null;
            this.hasContact = false;
        }
    }
}
