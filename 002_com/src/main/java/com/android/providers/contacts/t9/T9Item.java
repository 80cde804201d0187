/*
 * Base type for T9 search results that wrap a T9Entry, with subclasses supplying the type, title,
 * subtitle and recycling. Equality is decided by the shared result comparator, and
 * createPlaceholder builds a number match result around an entry that isPlaceholder recognizes.
 */
package com.android.providers.contacts.t9;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public abstract class T9Item {
    static final Collator sCollator = Collator.getInstance(Locale.CHINA);
    public static final Comparator<T9Item> sComparator = new T9ResultComparator();
    T9Entry mContact;

    public abstract void recycle();

    public T9Item(T9Entry contact) {
        mContact = contact;
    }

    public void setContact(T9Entry contact) {
        mContact = contact;
    }

    public T9Entry getContact() {
        return mContact;
    }

    public abstract int getType();

    public abstract String getTitle();

    public abstract String getSubtitle();

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof T9Item)) {
            return false;
        }
        // Two items are equal exactly when the shared comparator ranks them the same, so equality
        // follows whatever that comparator orders by.
        if (sComparator.compare(this, (T9Item) obj) != 0) {
            result = false;
        }
        return result;
    }

    public static T9Item createPlaceholder() {
        T9Entry t9Entry = new T9Entry();
        t9Entry.mRowId = -99;
        return T9NumberMatchResult.createInstance(t9Entry);
    }
}
