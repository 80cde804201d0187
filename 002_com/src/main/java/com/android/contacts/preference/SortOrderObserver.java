/*
 * Reads and writes the contact sort order and display order in Settings.System, caches each value
 * and watches both keys for changes. When an order is not user-changeable, its getter returns the
 * resource default. Otherwise the getter returns the cached value, loading it from Settings on
 * first use or falling back to the default; -1 marks an empty cache. setChangeListener registers
 * this observer for both keys. onChange posts an ObserverNotifier to the handler created with the
 * observer, and the notifier clears both caches and calls the listener.
 */
package com.android.contacts.preference;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.miui.selterix.R;

public final class SortOrderObserver extends ContentObserver
{
	private Context mContext;
	private Handler mHandler;
	int cachedSortOrder = -1;
	int cachedDisplayOrder = -1;
	SortOrderListener changeListener = null;

    public SortOrderObserver(Context context)
    {
        // A null handler makes the framework deliver onChange on a binder thread. mHandler is
        // bound to the looper of the constructing thread and moves the work back there, so the
        // constructor must run on a thread that has a looper.
        super(null);
        this.mContext = context;
        this.mHandler = new Handler();
    }

    public boolean isSortOrderUserChangeable()
    {
        return this.mContext.getResources().getBoolean(R.bool.config_sort_order_user_changeable);
    }

    public int getDefaultSortOrder()
    {
        // The default is 1 when the primary flag resource is true and 2 otherwise.
        return this.mContext.getResources().getBoolean(R.bool.config_default_sort_order_primary) ? 1 : 2;
    }

    public int getSortOrder()
    {
        if (!isSortOrderUserChangeable()) {
            return getDefaultSortOrder();
        }
        if (this.cachedSortOrder == -1) {
            try {
                this.cachedSortOrder = Settings.System.getInt(this.mContext.getContentResolver(), "android.contacts.SORT_ORDER");
            } catch (Settings.SettingNotFoundException nfe) {
                this.cachedSortOrder = getDefaultSortOrder();
            }
        }
        return this.cachedSortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        // The cache is updated before the write, so getSortOrder returns the new value at once.
        // When a listener is registered, the resulting onChange clears the cache again and the
        // value is read back from Settings.
        this.cachedSortOrder = sortOrder;
        Settings.System.putInt(this.mContext.getContentResolver(), "android.contacts.SORT_ORDER", sortOrder);
    }

    public boolean isDisplayOrderUserChangeable()
    {
        return this.mContext.getResources().getBoolean(R.bool.config_display_order_user_changeable);
    }

    public int getDefaultDisplayOrder()
    {
        return this.mContext.getResources().getBoolean(R.bool.config_default_display_order_primary) ? 1 : 2;
    }

    public int getDisplayOrder()
    {
        if (!isDisplayOrderUserChangeable()) {
            return getDefaultDisplayOrder();
        }
        if (this.cachedDisplayOrder == -1) {
            try {
                this.cachedDisplayOrder = Settings.System.getInt(this.mContext.getContentResolver(), "android.contacts.DISPLAY_ORDER");
            } catch (Settings.SettingNotFoundException nfe) {
                this.cachedDisplayOrder = getDefaultDisplayOrder();
            }
        }
        return this.cachedDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder)
    {
        this.cachedDisplayOrder = displayOrder;
        Settings.System.putInt(this.mContext.getContentResolver(), "android.contacts.DISPLAY_ORDER", displayOrder);
    }

    public void setChangeListener(SortOrderListener listener)
    {
        // An earlier listener is removed first, which also unregisters the observer, so calling
        // this again while a listener is set does not register the observer twice.
        if (this.changeListener != null) {
            removeChangeListener();
        }
        this.changeListener = listener;

        // Both caches are cleared so the values are read again after any change missed while
        // unregistered.
        this.cachedDisplayOrder = -1;
        this.cachedSortOrder = -1;
        ContentResolver resolver = this.mContext.getContentResolver();
        Uri uri = Settings.System.getUriFor("android.contacts.SORT_ORDER");
        resolver.registerContentObserver(uri, false, this);
        Uri uriDisplay = Settings.System.getUriFor("android.contacts.DISPLAY_ORDER");
        resolver.registerContentObserver(uriDisplay, false, this);
    }

    public void removeChangeListener()
    {
        // Does nothing when no listener is set, because the observer is only registered while a
        // listener is set.
        if (this.changeListener != null) {
            ContentResolver resolver = this.mContext.getContentResolver();
            resolver.unregisterContentObserver(this);
            this.changeListener = null;
        }
    }

    @Override
    public void onChange(boolean selfChange)
    {
        this.mHandler.post(new ObserverNotifier(this));
    }
}
