/*
 * Handles a tap on a slideshow attachment by starting the intent that its AttachmentAction
 * supplies from the adapter's activity. If no installed activity can handle that intent, it shows
 * a short toast instead.
 */
package com.android.mms.ui;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;

class ItemClickListener implements View.OnClickListener {
    final SlideshowAdapter itemHolder;
    final AttachmentAction intentSource;

    ItemClickListener(SlideshowAdapter itemHolder, AttachmentAction intentSource) {
        this.itemHolder = itemHolder;
        this.intentSource = intentSource;
    }

    @Override
    public void onClick(View v) {
        try {
            itemHolder.activity.startActivity(intentSource.getIntent());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(itemHolder.activity,
                    itemHolder.activity.getString(R.string.activity_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
