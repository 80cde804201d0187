package com.android.contacts.detail;

import android.view.View;

/**
 * Generic Detail Item for contacts details
 */
class DetailItem {
    private final int viewType;
    protected long id;
    protected boolean enabled;
    protected boolean highlighted;

    /**
     * Id -1 means the item has no data row. Items stay disabled unless a subclass enables them,
     * and the view type is fixed.
     */
    DetailItem(int viewType) {
        this.id = -1;
        this.enabled = false;
        this.highlighted = false;
        this.viewType = viewType;
    }

    int getViewType() {
        return viewType;
    }

    long getId() {
        return this.id;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Performs the action of this item; does nothing by default.
     *
     * @param view the clicked view
     * @param listener callback used to start activities
     */
    public void performAction(View view, DetailActionCallback listener) {
    }
}
