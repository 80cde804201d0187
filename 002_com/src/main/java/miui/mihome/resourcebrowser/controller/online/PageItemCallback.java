package miui.mihome.resourcebrowser.controller.online;

import android.view.View;

import miui.mihome.resourcebrowser.model.PageItem;

/** Fills the views that PageViewBuilder makes for page items that need their screen's data. */
public interface PageItemCallback {
    /** itemView shows a purchase item: the price that the item's value holds. */
    void bindPurchaseView(View itemView, PageItem pageItem);
}
