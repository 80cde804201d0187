package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import miui.mihome.resourcebrowser.ResourceContext;

/**
 * A resource picked on the search screen (which rebroadcasts its result as APPLY_SEARCH_RESOURCE)
 * is the result of the picker that opened the search: the browser returns it and closes.
 */
class ApplySearchResourceReceiver extends BroadcastReceiver {
    final Activity activity;
    private final ResourceContext resContext;

    ApplySearchResourceReceiver(ResourceBrowserActivity2 activity) {
        this(activity, activity.mResContext);
    }

    ApplySearchResourceReceiver(Activity activity, ResourceContext resContext) {
        this.activity = activity;
        this.resContext = resContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.resContext.isPicker()) {
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtras(intent));
            this.activity.finish();
        }
    }
}
