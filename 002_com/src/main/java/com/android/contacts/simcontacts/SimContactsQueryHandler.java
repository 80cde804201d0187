/*
 * Receives asynchronous provider results for the SIM contacts screen. A finished query stores its
 * cursor in mCursor, refreshes the list and updates the empty state. Any finished insert, update
 * or delete calls loadContacts again so the list shows the change. Token and cookie are ignored in
 * every callback, and callbacks run on the thread that created the handler.
 */
package com.android.contacts.simcontacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

class SimContactsQueryHandler extends AsyncQueryHandler {
    final MiuiSimContacts contacts;

    public SimContactsQueryHandler(MiuiSimContacts contacts, ContentResolver cr) {
        super(cr);
        this.contacts = contacts;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The cursor must be stored before refreshList, which presumably reads mCursor.
        this.contacts.mCursor = cursor;
        this.contacts.refreshList();
        this.contacts.updateEmptyState(false);
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        this.contacts.loadContacts();
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
        this.contacts.loadContacts();
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        this.contacts.loadContacts();
    }
}
