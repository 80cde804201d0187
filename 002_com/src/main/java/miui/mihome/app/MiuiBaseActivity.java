package miui.mihome.app;

import ixtavex.android.app.ActionBarBaseActivity;

/** Base activity of the theme and download screens: an activity with the MIUI action bar. */
public class MiuiBaseActivity extends ActionBarBaseActivity {
}
