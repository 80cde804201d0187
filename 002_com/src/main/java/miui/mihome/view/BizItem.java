package miui.mihome.view;

/**
 * A view shown a page at a time, whose pages can be walked through one after the other (as when
 * every page of the home screen is pictured).
 */
public interface BizItem {
    int getScreenCount();

    int getCurrentScreenIndex();

    void setCurrentScreen(int index);
}
