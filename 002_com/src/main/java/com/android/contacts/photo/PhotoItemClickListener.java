/*
 * Returns the tapped photo to the grid's caller and closes the grid.
 */
package com.android.contacts.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final LocalPhotosActivity activity;

    PhotoItemClickListener(LocalPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bitmap bitmap = this.activity.photoAdapter.getPhotoBitmap(position);
        Intent intent = this.activity.getIntent();
        // The bitmap goes under the key data on the activity's own launching intent, which is sent
        // back as the result. It is null if decoding failed.
        intent.putExtra("data", bitmap);
        this.activity.setResult(android.app.Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
