/*
 * Abstract holder of the current ContactListFilter and of the listeners to notify about it.
 * getContactListFilter returns the application's shared instance, and createDefault builds a new
 * ContactsUpdateTask.
 */
package com.android.contacts.list;

import android.content.Context;

import com.android.contacts.ContactsAppDelegate;
import com.miui.mihome.MiHomeApplication;

public abstract class ContactListFilter2 {
	   
	   public static ContactListFilter2 getContactListFilter(Context context) {
		   // The context argument is ignored; the instance is the app-wide one that the contacts
		   // side of the application keeps.
		   return ContactsAppDelegate.getInstance(MiHomeApplication.getInstance()).getContactListFilter();
	   }
	   
	   /**
	    * Makes a new instance on each call, unlike getContactListFilter, which returns the shared
	    * one.
	    */
	   public static ContactListFilter2 createDefault(Context context) {
		   return new ContactsUpdateTask(context);
	   }
	   
	   public abstract void addListener(ContactListFilterCallback paramContactListFilterListener);
	   
	   public abstract ContactListFilter getCurrentFilter();
	   
	   public abstract void removeListener(ContactListFilterCallback paramContactListFilterListener);
	   
	   public abstract void reset();
	   
	   public abstract void setFilter(ContactListFilter paramContactListFilter, boolean paramBoolean);
	   
	   public abstract void setShowAllAccounts(boolean paramBoolean);
}
