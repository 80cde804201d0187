/*
 * Supplies a gallery-style widget with touch-zoomable image views whose data come from an
 * ImageViewDataAdapter. Count, default selection, current position and async loading are passed
 * straight to that data adapter, while binding each view is left to the activity. When the data
 * set changes, the activity is told first and the widget is then told to re-query.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.channel.common.controls.ImageViewer.ImageDatasetChangeListener;
import com.xiaomi.channel.common.controls.ImageViewer.ImageViewData;
import com.xiaomi.channel.common.controls.ImageViewer.ImageViewDataAdapter;
import com.xiaomi.channel.common.controls.ImageViewer.TouchImageView;

import java.lang.ref.WeakReference;

class ImageViewActivity$FullImageAdapter extends BaseAdapter {
  final ImageViewActivity activity;
  private final Context mContext;
  private ImageViewDataAdapter mDataAdapter;

  public ImageViewActivity$FullImageAdapter(ImageViewActivity activity, Context context, ImageViewDataAdapter dataAdapter) {
    this.activity = activity;
    mContext = context;
    mDataAdapter = dataAdapter;
    // Order matters here: the activity reacts to the new data before notifyDataSetChanged makes
    // the widget call getCount and getView again.
    mDataAdapter
        .setImageDatasetChangeListener(new ImageDatasetChangeListener() {

          @Override
          public void onImageDatasetChanged() {
            ImageViewActivity$FullImageAdapter.this.activity.onDatasetChange();
            notifyDataSetChanged();
          }
        });
  }

  public int getCount() {
    return mDataAdapter.getCount();
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is reused as is, so convertView must already be a TouchImageView for the
    // cast below to succeed.
    View view = (convertView == null) ? new TouchImageView(mContext) : convertView;
    ImageViewData item = mDataAdapter.getData(position);
    TouchImageView thb = (TouchImageView) view;
    // Held weakly so the activity's set does not keep discarded views alive; each call adds a new
    // entry, even for a recycled view.
    activity.mViewSet.add(new WeakReference<TouchImageView>(thb));
    activity.bindView(thb, item);
    return view;
  }

  public int getDefaultSelection() {
    return mDataAdapter.getDefaultSelection();
  }

  public void setCurrentPosition(int pos) {
    mDataAdapter.setCurrentPosition(pos);
  }

  public void loadDataAsync() {
    // Data adapters that report no need for async loading are skipped entirely.
    if(mDataAdapter.needAsyncLoading()) {
      mDataAdapter.loadDataAysnc();
    }
  }
}
