package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.view.OperationListener;

/**
 * A detail screen's actions, and the call it gets after its operation view refreshed the state of
 * its buttons.
 */
public interface ResourceEventListener extends OperationListener {
    void onUpdateStatus();
}
