/*
 * A list row for a recently used yellow page, showing its name, an optional address and a
 * thumbnail. onFinishInflate finds the three views. bind fills them from a HotItem and loads the
 * thumbnail by name through an image processor that all rows share.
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

public class RecentYellowPageListItem extends LinearLayout {
    /**
     * Static, so one processor is built by the first row constructed and then reused by every
     * later row.
     */
    private static ImageProcessor sDefaultProcessor;
    private TextView mAddress;
    private TextView mName;
    private ImageView thumbnailView;

    public RecentYellowPageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The processor is built from foreground, background and mask drawables. mContext is
        // already set by the super constructor call above.
        if (sDefaultProcessor == null)
            sDefaultProcessor = new BitmapProcessor(mContext,
                    R.drawable.yellow_page_list_thumbnail_fg,
                    R.drawable.yellow_page_list_thumbnail_bg,
                    R.drawable.yellow_page_list_thumbnail_mask);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        this.mName = ((TextView) findViewById(R.id.name));
        this.mAddress = ((TextView) findViewById(R.id.address));
    }

    public void bind(HotItem hotItem) {
        // The name is always set, so it has no visibility toggle like the address.
        this.mName.setText(hotItem.getName());
        // Both branches set visibility because a reused row may still show the previous item's
        // state.
        if (TextUtils.isEmpty(hotItem.getAddress())) {
            this.mAddress.setVisibility(View.GONE);
        } else {
            this.mAddress.setVisibility(View.VISIBLE);
            this.mAddress.setText(hotItem.getAddress());
        }

        // The thumbnail is looked up by the item's thumbnail name. ic_contact_sp_picture is the
        // fallback drawable.
        YellowPageAvatars.showThumbnailByName(mContext, thumbnailView, sDefaultProcessor, hotItem.getThumbnailName(),
                R.drawable.ic_contact_sp_picture);
    }

}
