package com.android.contacts.activities;

/**
 * Lets a screen be told to reload its contact content.
 */
public interface ContactRefreshable
{
    void refresh();
}
