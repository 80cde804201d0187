package com.android.contacts.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ixtavex.android.app.BusyDialog;
import ixtavex.android.widget.EditText;

/**
 * The base of the editor views of one row of a data kind (one phone number, one e-mail address):
 * a row that starts with the spinner in which its type (mobile, work, a label of the user's own)
 * is picked. ContactsUtils.setGroupItemBackgrounds gives that spinner the background of the row's
 * place in its section.
 */
public abstract class KindEditorPresenter extends LinearLayout {
    private final Spinner typeSpinner;
    /** Who is told of a click on the row (DelayedClickListener), while listenerEnabled holds. */
    EditorListener editorListener;
    boolean listenerEnabled = true;

    /** Told when the row of a presenter is clicked. */
    public interface EditorListener {
        void onEditorClicked(KindEditorPresenter editor);
    }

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

    /** The label dialog is on screen (SetupDialogShowListener): OK only for a label that is not blank. */
    void onLabelDialogShown(BusyDialog dialog, EditText editText) {
        onGroupNameChanged(dialog, editText);
        editText.requestFocus();
    }

    /** The name in the dialog changed (GroupNameWatcher): OK only for a name that is not blank. */
    void onGroupNameChanged(BusyDialog dialog, EditText editText) {
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setEnabled(editText.getText().toString().trim().length() > 0);
        }
    }
}
