package ixtavex.android.app;

import android.content.Context;

/** The dialog that AlertDialogBuilder makes; it hands back the items that its list shows. */
public class BusyDialog extends AlertDialog {
    protected BusyDialog(Context context, int theme) {
        super(context, theme);
    }

    public CharSequence[] getItems() {
        return mItems;
    }

    public CharSequence[] getListItems() {
        return mItems;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
