package com.android.contacts.group;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.contacts.model.AccountType;
import com.android.contacts.model.AccountTypeManager;

/**
 * The action-bar view of a group screen that names where the group comes from: the icon of the
 * group's account type, labelled with the type's name.
 */
public final class GroupActionViews {
    private GroupActionViews() {
    }

    public static View createActionView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    public static void bindActionView(Context context, View actionView, String accountTypeName, String dataSet) {
        AccountType accountType = AccountTypeManager.getInstance(context).getAccountType(accountTypeName, dataSet);
        if (accountType == null) {
            return;
        }
        ((ImageView) actionView).setImageDrawable(accountType.getIcon(context));
        actionView.setContentDescription(accountType.getDisplayLabel(context));
    }
}
