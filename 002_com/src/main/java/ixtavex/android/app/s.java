package ixtavex.android.app;

import android.content.Context;

/** The alert dialog under its short name, as the short-named builder v makes it. */
public class s extends BusyDialog {
    protected s(Context context, int theme) {
        super(context, theme);
    }

    /** The items that the dialog's list shows. */
    public CharSequence[] Om() {
        return getItems();
    }
}
