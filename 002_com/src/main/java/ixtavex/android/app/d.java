package ixtavex.android.app;

/** The action-bar activity under its short name. */
public class d extends MiNGActivity {
}
