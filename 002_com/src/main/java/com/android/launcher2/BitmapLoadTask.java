/*
 * Reads the drag layer's background bitmap on a worker thread and writes the bitmap and its size
 * straight into DragLayer fields. On the UI thread it then invalidates the layer and calls
 * onBackgroundLoaded. When the source has no drawable, the fields keep their old values, but the
 * callback still runs.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

class BitmapLoadTask extends AsyncTask<Void, Void, Void> {
    final DragLayer dragLayer;

    BitmapLoadTask(DragLayer dragLayer) {
        super();
        this.dragLayer = dragLayer;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dragLayer.invalidate();
        dragLayer.onBackgroundLoaded();
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapDrawable drawable = ((BitmapDrawable) dragLayer.backgroundSource.getDrawable());
        if (drawable != null) {
            dragLayer.backgroundBitmap = drawable.getBitmap();
            dragLayer.backgroundWidth = dragLayer.backgroundBitmap.getWidth();
            // 高度与屏幕不一致时按屏幕高度缩放
            if (dragLayer.backgroundBitmap.getHeight() != dragLayer.screenSize.y) {
                // The width stays the same while the height is set to the screen height, so the
                // aspect ratio changes whenever the heights differ.
                dragLayer.backgroundBitmap = Bitmap.createScaledBitmap(dragLayer.backgroundBitmap,
                        dragLayer.backgroundWidth, dragLayer.screenSize.y, true);
            }
            dragLayer.backgroundHeight = dragLayer.backgroundBitmap.getHeight();
        }

        return null;
    }
}
