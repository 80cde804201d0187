/*
 * Resolves the given URIs into a map from contact to URIs, passing along the activity's
 * phoneUrisByContact, then posts a HideRecipientsRunnable carrying that map to the handler. The
 * lookup runs on whichever thread calls run, and the result is handed over on the handler's
 * thread.
 */
package com.android.mms.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;

import com.android.mms.data.Contact;
import com.android.mms.data.ContactList;

import java.util.List;
import java.util.Map;

class ContactMapLoader implements Runnable {
   final NewMessageActivity activity;
   final Handler handler;
   final Runnable callback;
   final Parcelable[] uris;

   ContactMapLoader(final NewMessageActivity activity, final Parcelable[] uris, final Handler handler, final Runnable callback) {
      this.activity = activity;
      this.uris = uris;
      this.handler = handler;
      this.callback = callback;
   }

   @Override
   public void run() {
      final Map<Contact, List<Uri>> contactMapFromUris = ContactList.getContactMapFromUris(this.uris, this.activity.phoneUrisByContact);
      this.handler.post(new HideRecipientsRunnable(this, contactMapFromUris));
   }
}
