package com.android.contacts.list;

import android.content.Context;

import com.miui.mihome.MiHomeApplication;

public abstract class ContactListFilter2 {
	   
	   public static ContactListFilter2 getContactListFilter(Context context) {
		   // The context argument is ignored; the instance comes from the app-wide
		   // "contactListFilter" service. The cast throws if that service holds another type.
		   return (ContactListFilter2)com.android.contacts.R.getAppContext(MiHomeApplication.getInstance()).getSystemService("contactListFilter");
	   }
	   
	   /**
	    * Returns a new instance instead of the shared one.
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
