/*
 * Callback that SortOrderObserver calls, on its handler, after either order setting changes.
 */
package com.android.contacts.preference;

public interface SortOrderListener
{
    public abstract void onChange();
}
