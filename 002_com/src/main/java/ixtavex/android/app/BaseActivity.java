package ixtavex.android.app;

/** The action-bar activity under the name that the internal screens extend. */
public class BaseActivity extends MiNGActivity {
}
