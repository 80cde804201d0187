/*
 * Snapshot of one firewall log row. It holds the id and number read at FirewallLogFragment's
 * column indices, plus a display name and a contact name that BlacklistHelper looks up from the
 * number. All lookups run in the constructor, so the cursor must be positioned on a row.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

class ItemRecord {

    final FirewallLogFragment owner;
    public final long id;
    public final String number;
    public final String displayName;
    public final String contactName;
    public final boolean hasContactName;

    public ItemRecord(FirewallLogFragment owner, Context context, Cursor cursor) {
        this.owner = owner;
        this.id = cursor.getLong(FirewallLogFragment.ID_COLUMN);
        this.number = BlacklistHelper.getNumber(cursor, FirewallLogFragment.NUMBER_COLUMN);
        this.displayName = BlacklistHelper.getDisplayName(context, this.number);
        String name = BlacklistHelper.getContactName(context, this.number);
        // A null or empty contact name counts as no contact, leaving contactName null and
        // hasContactName false.
        if (!TextUtils.isEmpty(name)) {
            this.contactName = name;
            this.hasContactName = true;
        } else {
            this.contactName = null;
            this.hasContactName = false;
        }
    }

}
