/*
 * Launches the tab activity named by the ResourceContext for a recommended list entry. The entry's
 * page groups are passed in the intent under "REQUEST_PAGE_GROUPS".
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import java.io.Serializable;

import miui.mihome.resourcebrowser.ResourceContext;

public class RecommendGridListItem extends BaseRecommendGridItem {
    public RecommendGridListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Intent createLaunchIntent(ResourceContext resourceContext) {
        Intent intent = new Intent();
        intent.setClassName(resourceContext.getTabActivityPackage(), resourceContext.getTabActivityClass());
        // The cast throws ClassCastException if the returned page groups object is not
        // Serializable.
        intent.putExtra("REQUEST_PAGE_GROUPS", (Serializable) this.recommendItem.getPageGroups());
        return intent;
    }
}
