package miui.mihome.resourcebrowser.activity;

/**
 * Gets list data notifications; the list fragment holds either its batch handler or the theme
 * activity helper as this listener.
 */
public interface ItemChangeListener {

    void onDataChanged();

    void onDataRefreshed();

}
