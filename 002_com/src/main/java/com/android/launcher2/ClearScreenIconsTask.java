/*
 * Clears the widget thumbnail pages of the workspace unless the workspace is paused. For every
 * child of every page it drops the icon image and the title's compound drawables, then empties the
 * page.
 */
package com.android.launcher2;

import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;

class ClearScreenIconsTask implements Runnable {
    final Workspace workspace;

    ClearScreenIconsTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        if (!this.workspace.isPaused()) {
            for (int i = 0; i < this.workspace.mWidgetThumbnailView.getScreenCount(); i++) {
                PagedCellLayout page = (PagedCellLayout) this.workspace.mWidgetThumbnailView.getScreen(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    // Every child of a thumbnail page is cast to OnLongClickWrapper, so any other
                    // child type would throw here.
                    OnLongClickWrapper item = (OnLongClickWrapper) page.getChildAt(j);
                    ((ImageView) item.findViewById(R.id.icon_image)).setImageDrawable(null);
                    TextView tv = (TextView) item.findViewById(R.id.title_text);
                    // Resource id 0 means no drawable, and the null call also clears drawables
                    // that were set as objects rather than as resources.
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv.setCompoundDrawables(null, null, null, null);
                }
                // The views are removed only after their drawables are released, so no emptied
                // page keeps child views.
                page.removeAllViews();
            }
        }
    }
}
