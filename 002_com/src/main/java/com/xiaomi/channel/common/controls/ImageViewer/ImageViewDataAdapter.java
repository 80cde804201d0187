package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pages of the image viewer, one ZoomableImageView each. It travels to the viewer in its
 * start intent; the viewer's own adapter takes the pages and the selected one from it.
 */
public abstract class ImageViewDataAdapter extends BaseAdapter implements Serializable {
    protected transient Context mContext;
    protected ArrayList<ImageViewData> mAryData = new ArrayList<ImageViewData>();
    protected int mDefaultSelection;

    public ImageViewDataAdapter(Context context, ImageViewDataAdapter base) {
        mContext = context;
        if (base != null) {
            mAryData = base.mAryData;
            mDefaultSelection = base.mDefaultSelection;
        }
    }

    @Override
    public int getCount() {
        return mAryData.size();
    }

    @Override
    public Object getItem(int position) {
        return mAryData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The page shown first. */
    public int getDefaultSelection() {
        return mDefaultSelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZoomableImageView image = convertView instanceof ZoomableImageView
                ? (ZoomableImageView) convertView : new ZoomableImageView(mContext);
        bindView(image, mAryData.get(position));
        return image;
    }

    public abstract void bindView(ZoomableImageView image, ImageViewData data);
}
