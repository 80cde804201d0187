/*
 * When a recommended item is clicked, opens the tab activity named by the host page's resource
 * context. It passes the item's id, title and page groups as extras and waits for a result with
 * request code 1.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

import miui.mihome.resourcebrowser.model.RecommendItem;

class RelatedItemClickListener implements View.OnClickListener {
    final PageViewBuilder hostPage;
    final RecommendItem recommendItem;

    RelatedItemClickListener(PageViewBuilder hostPage, RecommendItem recommendItem) {
        this.hostPage = hostPage;
        this.recommendItem = recommendItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Both package and class come from the resource context, so the target activity is chosen
        // at run time rather than fixed here.
        intent.setClassName(this.hostPage.mResContext.getTabActivityPackage(), this.hostPage.mResContext.getTabActivityClass());
        intent.putExtra("REQUEST_RELATED_ID", this.recommendItem.getItemId());
        intent.putExtra("REQUEST_RELATED_TITLE", this.recommendItem.getTitle());
        // The page-group value must really be Serializable at run time, or this cast throws
        // ClassCastException before the activity starts.
        intent.putExtra("REQUEST_PAGE_GROUPS", (Serializable) this.recommendItem.getPageGroups());
        ((Activity) this.hostPage.mContext).startActivityForResult(intent, 1);
    }
}
