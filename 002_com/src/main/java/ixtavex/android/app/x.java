package ixtavex.android.app;

/** The action-bar activity under the short name that the account screens extend. */
public class x extends MiNGActivity {
}
