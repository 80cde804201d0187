package com.android.contacts.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.android.contacts.ContactsUtils;

/**
 * Shows the search options popup under the tapped view, with a fresh PopupMenu built on each
 * click.
 */
class MenuButtonClickListener implements android.view.View.OnClickListener {

    final DialtactsActivity activity;

    MenuButtonClickListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public void onClick(View view) {
        PopupMenu popupmenu = new PopupMenu(activity, view);
        // The Menu is taken before inflate, but it is the same object, so the items inflated next
        // can be found through it.
        Menu menu = popupmenu.getMenu();
        popupmenu.inflate(com.miui.selterix.R.menu.dialtacts_search_options);
        menu.findItem(com.miui.selterix.R.id.filter_option).setOnMenuItemClickListener(activity.filterOptionsClickListener);
        // The add-contact item carries an INSERT intent for the contacts URI, scoped to this app's
        // package, so choosing it opens the new-contact screen.
        menu.findItem(com.miui.selterix.R.id.add_contact).setIntent(ContactsUtils.setIntentPackage(activity, new Intent("android.intent.action.INSERT", miui.provider.ContactsUris.CONTENT_URI)));
        popupmenu.show();
    }

}
