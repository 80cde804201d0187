package miui.mihome.resourcebrowser.activity;

import miui.mihome.app.BaseFragment;

/**
 * A fragment of the resource browser that knows whether the user sees it: the tab host sets the
 * flag when its tab is selected or left, then calls onVisibleChanged.
 */
public class ResourceFragment extends BaseFragment {
    private boolean visibleForUser;

    public void setVisibleForUser(boolean visible) {
        this.visibleForUser = visible;
    }

    public boolean isVisibleForUser() {
        return this.visibleForUser;
    }

    /** Called after the visibility changed; subclasses load or pause here. */
    public void onVisibleChanged() {
    }
}
