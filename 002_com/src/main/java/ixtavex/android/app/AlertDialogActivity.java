package ixtavex.android.app;

import android.app.Activity;

/** An activity that stands behind the alert dialogs it shows, for screens that are only a dialog. */
public class AlertDialogActivity extends Activity {
}
