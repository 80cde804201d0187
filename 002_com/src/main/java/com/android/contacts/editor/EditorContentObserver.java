/*
 * Content observer that calls onContentChanged on its DialPadTouchToneFragment each time the
 * observed content changes; the handler passed in decides which thread runs the call.
 */
package com.android.contacts.editor;

import android.database.ContentObserver;
import android.os.Handler;

final class EditorContentObserver extends ContentObserver
{

    final DialPadTouchToneFragment owner;

    EditorContentObserver(DialPadTouchToneFragment composefragment, Handler handler)
    {
        super(handler);
        owner = composefragment;
    }

    public void onChange(boolean flag)
    {
        owner.onContentChanged();
    }
}
