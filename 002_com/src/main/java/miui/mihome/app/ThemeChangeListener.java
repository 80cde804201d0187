package miui.mihome.app;

/** Told when the applied theme changes; reset is true when the default theme came back. */
public interface ThemeChangeListener {
    void onThemeChanged(boolean reset);
}
