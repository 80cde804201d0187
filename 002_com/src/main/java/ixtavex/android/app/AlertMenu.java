package ixtavex.android.app;

import android.content.Context;

/** A menu shown as an alert dialog of items. */
public class AlertMenu {
    /** Builds the menu dialog; its items are set as on any alert dialog builder. */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
