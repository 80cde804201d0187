package ixtavex.android.app;

import android.content.Context;

/** The progress dialog under its short name; show() shows one as ProgressDialog.show does. */
public class b extends ProgressDialog {
    public b(Context context) {
        super(context);
    }

    public static b show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false, false);
    }

    public static b show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable) {
        b dialog = new b(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
