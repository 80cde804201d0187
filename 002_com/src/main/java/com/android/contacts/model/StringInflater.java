package com.android.contacts.model;

import android.content.ContentValues;
import android.content.Context;

/** Turns the values of one data row into the text that is shown for it. */
public interface StringInflater {
    CharSequence inflate(Context context, ContentValues values);
}
