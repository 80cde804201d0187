package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.android.contacts.list.ContactListFilter2;

/**
 * Receives the Application's lifecycle calls in the contacts process (MiHomeApplication hands them
 * on), and the one call that the main (home screen) process makes for the contacts side.
 */
public class ContactsAppDelegate {
    private static ContactsAppDelegate sInstance;

    private final Context mContext;
    private ContactListFilter2 mContactListFilter;

    private ContactsAppDelegate(Context context) {
        mContext = context;
    }

    public static synchronized ContactsAppDelegate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactsAppDelegate(context);
        }
        return sInstance;
    }

    /**
     * The home screen process shows no contacts screens of its own; it only keeps the contacts
     * side's single instance bound to the application.
     */
    public static void initMainProcess(Context context) {
        getInstance(context);
    }

    /**
     * Starts the phone state service (caller card, call recording, call durations), named by
     * class so that this start does not wait for the phone side's classes.
     */
    public void onCreate() {
        mContext.startService(new Intent().setClassName(mContext, "com.miui.phone.PhoneService"));
    }

    /** The app-wide contact list filter controller, created on first use. */
    public synchronized ContactListFilter2 getContactListFilter() {
        if (mContactListFilter == null) {
            mContactListFilter = ContactListFilter2.createDefault(mContext);
        }
        return mContactListFilter;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }
}
