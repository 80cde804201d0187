/*
 * Adapter that renders each image of an AttachmentList as a slide row. getView inflates a new
 * SlideListItemView per call and labels it with a one-based slide number and a duration in whole
 * seconds. A SlideshowPresenter pointed at that position then fills in the slide content.
 */
package com.android.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.mms.model.AttachmentList;
import com.android.mms.model.ImageModel;
import com.miui.selterix.R;

class SlideListAdapter extends ArrayAdapter<ImageModel> {

    private final Context mContext;

    private final int layoutResId;

    private final LayoutInflater mInflater;

    private final AttachmentList slideshow;

    public SlideListAdapter(Context context, int resource, AttachmentList slideshow) {
        super(context, resource, slideshow);
        mContext = context;
        layoutResId = resource;
        mInflater = LayoutInflater.from(context);
        this.slideshow = slideshow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newSlideView(position, convertView, layoutResId);
        return view;
    }

    private View newSlideView(int position, View convertView, int resource) {
        // convertView is not reused, so every call inflates a fresh row. The layout must have a
        // SlideListItemView root or the cast fails.
        SlideListItemView view = (SlideListItemView) mInflater.inflate(resource, null);

        TextView slideNumberText = (TextView) view.findViewById(R.id.slide_number_text);
        slideNumberText.setText(mContext.getString(R.string.slide_number, position + 1));
        ImageModel item = getItem(position);
        // Duration is taken as milliseconds and truncated to whole seconds: 2500 becomes 2, and
        // that same number picks the plural form.
        int durationSec = item.getDuration() / 1000;

        TextView slideDurationText = (TextView) view.findViewById(R.id.duration_text);
        slideDurationText.setText(mContext.getResources().getQuantityString(
                R.plurals.slide_duration, durationSec, durationSec));

        // The presenter gets the whole list first and then the position, so update shows this
        // row's slide.
        SlideshowItem slideOne = new SlideshowPresenter(mContext, view, slideshow);
        ((SlideshowPresenter) slideOne).setCurrentIndex(position);
        slideOne.update();
        return view;
    }

}
