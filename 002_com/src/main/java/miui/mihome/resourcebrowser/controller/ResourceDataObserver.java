package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.model.Resource;

/**
 * Told how the data of a controller is updated, one resource or the whole set. A controller's
 * change and refresh notifications are whole-set updates.
 */
public interface ResourceDataObserver extends ControllerObserver {
    void onDataUpdateSuccessful(Resource resource);

    void onDataUpdating(Resource resource);

    void onDataUpdateFailed(Resource resource);

    void onDataSetUpdateSuccessful();

    void onDataSetUpdating();

    void onDataSetUpdateFailed();

    @Override
    default void onResourceChanged() {
        onDataSetUpdateSuccessful();
    }

    @Override
    default void onResourceRefreshed() {
        onDataSetUpdateSuccessful();
    }
}
