package miui.mihome.resourcebrowser.view;

/** Told of a screen view's moves: a snap from one screen to another, and a screen set directly. */
public interface ScreenChangeListener {
    void snapToScreen(int lastScreenIndex, int currentScreenIndex);

    void setCurrentScreen(int position);
}
