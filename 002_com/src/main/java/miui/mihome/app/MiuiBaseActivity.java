package miui.mihome.app;

import android.app.Activity;

/** Base activity of the theme and download screens; they use only the framework activity's members. */
public class MiuiBaseActivity extends Activity {
}
