package ixtavex.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

/** The alert dialog builder under its short name; each short method is a setter of AlertDialogBuilder. */
public class v extends AlertDialogBuilder {
    public v(Context context) {
        super(context);
    }

    @Override
    protected BusyDialog newDialog(Context context, int theme) {
        return new s(context, theme);
    }

    public v iQ(int titleId) {
        setTitle(titleId);
        return this;
    }

    public v o(CharSequence title) {
        setTitle(title);
        return this;
    }

    public v iR(int messageId) {
        setMessage(messageId);
        return this;
    }

    public v p(CharSequence message) {
        setMessage(message);
        return this;
    }

    public v iT(int attrId) {
        setIconAttribute(attrId);
        return this;
    }

    public v am(View view) {
        setView(view);
        return this;
    }

    public v d(View view, int left, int top, int right, int bottom) {
        setView(view, left, top, right, bottom);
        return this;
    }

    public v dt(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public v a(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public v a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        setItems(items, listener);
        return this;
    }

    public v al(View customTitle) {
        setCustomTitle(customTitle);
        return this;
    }

    public v a(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

    public v a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    /** Single-choice items labelled from the cursor's column, one a row, in cursor order. */
    public v a(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        CharSequence[] items = new CharSequence[cursor == null ? 0 : cursor.getCount()];
        if (cursor != null) {
            int column = cursor.getColumnIndexOrThrow(labelColumn);
            for (int i = 0; i < items.length && cursor.moveToPosition(i); i++) {
                items[i] = cursor.getString(column);
            }
        }
        setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    public v b(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public v c(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
        return this;
    }

    public s ado() {
        return (s) create();
    }

    public s adp() {
        s dialog = ado();
        dialog.show();
        return dialog;
    }
}
