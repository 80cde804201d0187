/*
 * Handles a choice from a recipient's long-press menu by comparing the chosen item's label with
 * localized menu strings. Copy puts the recipient's address on the clipboard and shows a notice.
 * Add-contact opens a contact insert screen with the address prefilled under the given extra key,
 * and view-contact opens the contact's URI. Both intents are confined to this app's package.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import ixtavex.android.app.BusyDialog;

import com.miui.selterix.R;

import miui.provider.ContactsUris;

class ContactMenuClickListener implements DialogInterface.OnClickListener {

    final RecipientLongClickListener owner;
    final String extraKey;

    ContactMenuClickListener(RecipientLongClickListener recipientLongClickListener, String str) {
        super();

        this.owner = recipientLongClickListener;
        this.extraKey = str;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog must be a BusyDialog, and the label is read from its items at the clicked
        // position.
        String itemText = ((BusyDialog) dialog).getItems()[which].toString();
        // Branches are chosen by case-insensitive label, not by position, so a label that matches
        // none of the three does nothing.
        if (itemText.equalsIgnoreCase(owner.activity.getResources().getString(
                R.string.context_menu_copy))) {
            ((ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setText(owner.address);

            Toast.makeText(
                    owner.activity,
                    R.string.context_menu_copy_notice,
                    Toast.LENGTH_SHORT
            ).show();
        } else if (itemText.equalsIgnoreCase(owner.activity.getResources().getString(
                R.string.context_menu_add_contact))) {

            Intent intent = new Intent("android.intent.action.INSERT",
                    ContactsUris.CONTENT_URI);
            // The caller supplies extraKey through the constructor, so it decides which insert
            // field receives the address.
            intent.putExtra(extraKey, owner.address);
            intent.setFlags(0x80000);
            // Setting the package limits intent resolution to this app's own package.
            intent.setPackage(this.owner.activity.getPackageName());
            this.owner.activity.startActivity(intent);
        } else if (itemText.equalsIgnoreCase(owner.activity.getResources().getString(
                R.string.menu_view_contact))) {
            // The contact's URI is opened as-is, so the owner must have a contact set for this
            // item.
            Intent intent1 = new Intent("android.intent.action.VIEW", this.owner.contact.getUri());
            intent1.setFlags(0x80000);
            intent1.setPackage(this.owner.activity.getPackageName());
            this.owner.activity.startActivity(intent1);
        }
    }
}
