/*
 * Click handler for the star icon. It flips the starred state shown on the icon right away, then
 * asks the save service to store the new state for the contact URI.
 */
package com.android.contacts.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.android.contacts.ContactSaveService;

/**
 * Toggle star listener for Favorite Contacts
 */
class FavoriteToggleListener implements OnClickListener {
    final ImageView starView;
    final Uri contactUri;
    final DetailAdapter owner;

    FavoriteToggleListener(DetailAdapter bindNewTask, Uri contactUri, ImageView imageView) {
        owner = bindNewTask;
        this.contactUri = contactUri;
        starView = imageView;
    }

    @Override
    public void onClick(View view) {
        if (contactUri != null) {
            // The icon's tag holds the current starred state as a Boolean, and a missing tag
            // counts as not starred.
            final boolean isStarred = starView.getTag() == null ? false : ((Boolean) starView.getTag()).booleanValue();
            ContactDisplayUtils.setStarred(starView, owner.host.contactData.isDirectoryEntry(), owner.host.contactData.isUserProfile(), !isStarred);
            Intent intent = ContactSaveService.createSetStarredIntent(owner.host.getContext(), contactUri, !isStarred);
            owner.host.getContext().startService(intent);
        }
    }
}
