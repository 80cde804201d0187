/*
 * Base view for one search result row. It finds the photo and name views after inflation and
 * leaves filling them to subclasses through bind. The photo size comes from a dimension resource,
 * and all instances share one bitmap processor built from the contact photo foreground, background
 * and mask drawables.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.SearchResultDataEntry;

import normerio.miui.provider.yellowpage.model.Image.ImageProcessor;
import miui.provider.yellowpage.utils.BitmapProcessor;

public abstract class NavigationSearchResultItem extends RelativeLayout {
    protected static ImageProcessor sDefaultProcessor;
    protected Context mContext;
    protected TextView mName;
    protected int mPhotoSize;
    protected ImageView mPhoto;

    public NavigationSearchResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mPhotoSize = (int) context.getResources().getDimension(R.dimen.v5_list_view_double_line_photo_size);
        // The static processor is created by the first item constructed and reused by later ones,
        // so it keeps that first item's context.
        if (sDefaultProcessor == null) {
            sDefaultProcessor = new BitmapProcessor(this.mContext, R.drawable.ic_contact_photo_fg, R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mPhoto and mName stay null until inflation finishes, so bind works only on views
        // inflated from a layout.
        this.mPhoto = (ImageView) findViewById(R.id.photo);
        this.mName = (TextView) findViewById(R.id.name);
    }

    public abstract void bind(SearchResultDataEntry searchResultDataEntry);
}
