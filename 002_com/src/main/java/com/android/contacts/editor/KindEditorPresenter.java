package com.android.contacts.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The base of the editor views of one row of a data kind (one phone number, one e-mail address):
 * a row that starts with the spinner in which its type (mobile, work, a label of the user's own)
 * is picked. ContactsUtils.setGroupItemBackgrounds gives that spinner the background of the row's
 * place in its section.
 */
public abstract class KindEditorPresenter extends LinearLayout {
    private final Spinner typeSpinner;

    public KindEditorPresenter(Context context) {
        this(context, null);
    }

    public KindEditorPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeSpinner = new Spinner(context);
        addView(typeSpinner, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }
}
