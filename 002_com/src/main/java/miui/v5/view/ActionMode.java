package miui.v5.view;

/** An action mode of the library that ActionBarBaseActivity starts: the search mode, l. */
public interface ActionMode {
    void finish();
}
