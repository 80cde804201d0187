/*
 * Opens the search screen with the browser activity's resource context and no keyword, so that
 * screen starts on its keyword entry fragment; the result returns to the browser activity with
 * request code 0.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Intent;
import android.view.View;


class ThemeSearchClickListener implements View.OnClickListener {
    final ResourceBrowserActivity2 activity;

    ThemeSearchClickListener(ResourceBrowserActivity2 resourceBrowserActivity2) {
        this.activity = resourceBrowserActivity2;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName(this.activity, ResourceSearchListActivity.class.getName());
        intent.putExtra("REQUEST_RES_CONTEXT", this.activity.mResContext);
        this.activity.startActivityForResult(intent, 0);
    }
}
