package miui.mihome.resourcebrowser.activity;

/**
 * Told which way a resource list is scrolled (ScrollGestureListener); the list fragment holds
 * either its batch handler or the theme activity helper as this listener.
 */
public interface ItemChangeListener {

    void onScrollDown();

    void onScrollUp();

}
