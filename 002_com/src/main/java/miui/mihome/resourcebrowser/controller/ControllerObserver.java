/*
 * Callbacks that BaseResourceController invokes from notifyDataChanged and notifyDataRefreshed.
 */
package miui.mihome.resourcebrowser.controller;

public interface ControllerObserver {
    void onResourceChanged();

    void onResourceRefreshed();
}
