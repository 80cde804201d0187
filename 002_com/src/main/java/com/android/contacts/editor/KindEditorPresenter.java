package com.android.contacts.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.contacts.model.DataKind;
import com.android.contacts.model.EditType;
import com.android.contacts.model.EntityDelta;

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
    /** The row's kind, contact, values and picked type (the type dialogs' listeners use them). */
    DataKind kind;
    EntityDelta state;
    EntityDelta.ValuesDelta values;
    EditType selectedType;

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

    /** A type picked in the type dialog: the spinner shows it. */
    void selectType(int position) {
        typeSpinner.setSelection(position);
    }

    /** After a new label: a row that shows its label and values redraws them; this base shows neither. */
    void rebuildLabel() {
    }

    void rebuildValues() {
    }

    /** A field of the row changed; this base has no one to tell. */
    void onFieldChanged() {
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
