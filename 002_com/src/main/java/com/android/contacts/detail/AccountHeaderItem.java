package com.android.contacts.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.contacts.model.AccountType;

/**
 * List item presenting an account header with the account type's icon and
 * label. The item is not enabled.
 */
class AccountHeaderItem extends DetailItem {
    private final CharSequence mLabel;
    private final Drawable mIcon;

    public AccountHeaderItem(Context context, AccountType type) {
        // 3 is the item type passed to DetailItem.
        super(3);

        // Icon and label are read once here, so later changes to the account type are not
        // reflected.
        mIcon = type.getIcon(context);
        mLabel = type.getDisplayLabel(context);
        this.enabled = false;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public CharSequence getLabel() {
        return mLabel;
    }
}
