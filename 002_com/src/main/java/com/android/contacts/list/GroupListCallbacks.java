package com.android.contacts.list;

import android.net.Uri;
import android.os.Bundle;

import com.android.contacts.model.AccountWithDataSet;

/**
 * What a group's member list tells the screen that shows it: the group's account, title and
 * member count, and the user's requests to open a member or to rename the group.
 */
public interface GroupListCallbacks {
    void onAccountTypeUpdated(String accountType, String dataSet);

    void onEditRequested(AccountWithDataSet account, long groupId, String groupLabel);

    void onViewContactAction(Uri contactUri, Bundle extras);

    void onSubtitleUpdated(String subtitle);

    void onTitleUpdated(String title);
}
