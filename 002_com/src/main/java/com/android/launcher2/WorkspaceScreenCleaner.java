/*
 * Runnable that frees the thumbnail screens while the thumbnail view is hidden. For each screen it
 * drops the drawables of its image children, and of images nested one level inside frame children.
 * Then it removes all the screen's views.
 */
package com.android.launcher2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class WorkspaceScreenCleaner implements Runnable {
    final Workspace workspace;

    WorkspaceScreenCleaner(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        // Nothing is released while the thumbnails are on screen.
        if (!this.workspace.mThumbnailView.isShowing()) {
            for (int i = 0; i < this.workspace.mThumbnailView.getScreenCount(); i++) {
                PagedCellLayout cl = (PagedCellLayout) this.workspace.mThumbnailView.getScreen(i);
                for (int j=0; j<cl.getChildCount(); j++) {
                    View v = cl.getChildAt(j);
                    if (v instanceof ImageView) {
                        ((ImageView)v).setImageDrawable(null);
                    } else if (v instanceof FrameLayout) {
                        for (int k=0; k<((FrameLayout)v).getChildCount(); k++) {
                            // Every child of a frame child must be an ImageView, or this cast
                            // throws.
                            ImageView image = (ImageView)((FrameLayout)v).getChildAt(k);
                            image.setImageDrawable(null);
                            image.setBackgroundDrawable(null);
                        }
                    }
                }
                // Drawables are cleared before the views are removed, so the removed views hold no
                // images.
                cl.removeAllViews();
            }
        }
    }
}
