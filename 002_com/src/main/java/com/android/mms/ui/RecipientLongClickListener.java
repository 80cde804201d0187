/*
 * On a long press of a recipient, builds a menu through the v builder. The address, with the
 * contact's name added for known contacts, goes to o. The action labels go to a, together with a
 * ContactMenuClickListener that carries the address type.
 */
package com.android.mms.ui;

import android.view.View;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

import java.util.ArrayList;

import ixtavex.android.a.j;
import ixtavex.android.app.v;

class RecipientLongClickListener implements View.OnLongClickListener {
   final NewMessageActivity activity;
   final String address;
   final Contact contact;

   RecipientLongClickListener(final NewMessageActivity activity, final String address, final Contact contact) {
      this.activity = activity;
      this.address = address;
      this.contact = contact;
   }

   @Override
   public boolean onLongClick(final View view) {
      final v builder = new v(this.activity);
      builder.o(this.address);
      final ArrayList<String> list = new ArrayList<String>();
      String addressType;
      // addressType is "phone" or "email" depending on which of the two checks matches, and null
      // otherwise; it decides whether the add-contact item appears, and it is passed to the click
      // listener.
      if (j.isPhoneNumber(this.address)) {
         addressType = "phone";
      }
      else if (j.isEmailAddress(this.address)) {
         addressType = "email";
      }
      else {
         addressType = null;
      }
      // A known contact gives view contact and then copy, an unknown phone or email address gives
      // add contact and then copy, and anything else gives copy alone.
      if (this.contact.isKnownContact()) {
         builder.o(String.format("%s (%s)", this.address, this.contact.getName()));
         list.add(this.activity.getResources().getString(R.string.menu_view_contact));
      }
      else if (addressType != null) {
         list.add(this.activity.getResources().getString(R.string.context_menu_add_contact));
      }
      list.add(this.activity.getResources().getString(R.string.context_menu_copy));
      builder.a((CharSequence[]) list.toArray(new String[list.size()]), new ContactMenuClickListener(this, addressType));
      builder.adp();
      // Returning true consumes the long press.
      return true;
   }
}
