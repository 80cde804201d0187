/*
 * Turns a recommended web entry into an intent whose target is the item id, read as a URL. The
 * flags decide whether the in-app web activity named by the ResourceContext or a generic VIEW
 * handler opens it.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import miui.mihome.resourcebrowser.ResourceContext;

public class RecommendGridWebItem extends BaseRecommendGridItem {
    public RecommendGridWebItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Intent createLaunchIntent(ResourceContext resourceContext) {
        // Flag bit 1 opens the item in the in-app web activity, otherwise in an external viewer
        if ((this.recommendItem.getFlags() & 1L) != 0L) {
            Intent intent = new Intent();
            intent.setClassName(resourceContext.getWebActivityPackage(), resourceContext.getWebActivityClass());
            intent.putExtra("REQUEST_URL", this.recommendItem.getItemId());
            // The whole flags value is passed along, not only the bit tested above.
            intent.putExtra("REQUEST_FLAGS", this.recommendItem.getFlags());
            return intent;
        }
        // Uri.parse makes the raw item id the data URI, so the VIEW intent only resolves if the id
        // is a URL some installed app handles.
        return new Intent("android.intent.action.VIEW", Uri.parse(this.recommendItem.getItemId()));
    }
}
