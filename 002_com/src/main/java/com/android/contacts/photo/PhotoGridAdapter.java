/*
 * Feeds the photo grid from the archive entries listed once at construction, decoding each cell's
 * bitmap on demand through the activity's loadPhoto.
 */
package com.android.contacts.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    final LocalPhotosActivity activity;
    private final Context mContext;
    private List<PhotoEntry> photos;

    public PhotoGridAdapter(LocalPhotosActivity activity, Context c) {
        this.activity = activity;
        this.mContext = c;
        // Taken once, so getCount stays the same for the adapter's lifetime.
        this.photos = activity.listPhotos();
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Used both to draw a cell and by the click listener, so a tap is served from the cache the
     * cell filled, or decoded again if that was cleared. Returns null when decoding fails.
     */
    public Bitmap getPhotoBitmap(int position) {
        return this.activity.loadPhoto(this.mContext, (PhotoEntry) this.photos.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoCellView photoCellView;
        // A recycled cell already has its scale type and 175 by 175 size, so only its image is
        // replaced.
        if (convertView != null) {
            photoCellView = (PhotoCellView) convertView;
        } else {
            photoCellView = new PhotoCellView(this.mContext);
            photoCellView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoCellView.setLayoutParams(new AbsListView.LayoutParams(175, 175));
        }
        // Decoding runs on the calling thread for every cell whose bitmap is not cached.
        photoCellView.setImageBitmap(getPhotoBitmap(position));
        return photoCellView;
    }
}
