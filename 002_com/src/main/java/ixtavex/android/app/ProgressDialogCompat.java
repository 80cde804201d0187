package ixtavex.android.app;

import android.content.Context;

/** The progress dialog under the name that the compat callers use. */
public class ProgressDialogCompat extends ProgressDialog {
    public ProgressDialogCompat(Context context) {
        super(context);
    }

    public static ProgressDialogCompat show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false, false);
    }

    public static ProgressDialogCompat show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        ProgressDialogCompat dialog = new ProgressDialogCompat(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
