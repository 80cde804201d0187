/*
 * Records a purchase item's view and price on the owning fragment when the item is bound.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

import miui.mihome.resourcebrowser.controller.online.PageItemCallback;
import miui.mihome.resourcebrowser.model.PageItem;

class PurchasePriceListener implements PageItemCallback {
    final OnlineResourceListFragment fragment;
    
    PurchasePriceListener(OnlineResourceListFragment onlineresourcelistfragment) {
		this.fragment = onlineresourcelistfragment;
	}

    @Override
    public void bindPurchaseView(View itemView, PageItem pageitem) {
        this.fragment.mPurchaseView = itemView;
        // The page item's value must be a decimal integer string; otherwise Integer.parseInt
        // throws, after the view field has already been set.
        this.fragment.mPurchasePrice = Integer.parseInt(pageitem.getValue());
    }
}
