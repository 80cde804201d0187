/*
 * Accepts or rejects one item given as an int value.
 */
package com.android.contacts.activities;

public interface ItemFilter {
    boolean accept(int i);
}
