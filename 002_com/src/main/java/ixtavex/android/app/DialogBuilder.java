package ixtavex.android.app;

import android.content.Context;

/** The alert dialog builder under the name that the internal widgets use. */
public class DialogBuilder extends AlertDialogBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
