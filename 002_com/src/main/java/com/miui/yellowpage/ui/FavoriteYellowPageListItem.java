/*
 * List row for a favorite yellow-page entry. After inflation it caches its name, address and
 * thumbnail views. bind copies a HotItem's name and address into them and loads the thumbnail by
 * name through a bitmap processor shared by all rows.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;

import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.model.HotItem;
import normerio.miui.provider.yellowpage.model.Image.ImageProcessor;
import miui.provider.yellowpage.utils.BitmapProcessor;

public class FavoriteYellowPageListItem extends LinearLayout {
    private static ImageProcessor sDefaultProcessor;
    private ImageView thumbnail;
    private TextView mName;
    private TextView mAddress;

    public FavoriteYellowPageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the first row constructed builds the processor; later rows find the static field
        // already set and reuse it.
        if (sDefaultProcessor == null) {
            sDefaultProcessor = new BitmapProcessor(mContext, R.drawable.yellow_page_list_thumbnail_fg,
                    R.drawable.yellow_page_list_thumbnail_bg, R.drawable.yellow_page_list_thumbnail_mask);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        mName = (TextView) findViewById(R.id.name);
        mAddress = (TextView) findViewById(R.id.address);
    }

    public void bind(HotItem item) {
        mName.setText(item.getName());
        // A null or empty address hides the field entirely so the row collapses. The VISIBLE
        // branch is still needed because the same row can be bound again after an earlier call hid
        // its address.
        if (TextUtils.isEmpty(item.getAddress())) {
            mAddress.setVisibility(View.GONE);
        } else {
            mAddress.setVisibility(View.VISIBLE);
            mAddress.setText(item.getAddress());
        }
        // The thumbnail is looked up by its name; the contact picture is the fallback.
        YellowPageAvatars.showThumbnailByName(mContext, thumbnail, sDefaultProcessor,
                item.getThumbnailName(), R.drawable.ic_contact_sp_picture);
    }

}
