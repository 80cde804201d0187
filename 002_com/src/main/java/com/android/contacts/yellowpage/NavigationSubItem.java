/*
 * Grid cell for one navigation entry. It shows the entry's name and loads the icon as a PNG
 * thumbnail at a size read from one dimension resource, with a default navigation icon as
 * fallback. The drawable it shows can be read back as a bitmap.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.ThumbnailImage;

import miui.provider.yellowpage.YellowPageAvatars;
import normerio.miui.provider.yellowpage.model.Image.ImageFormat;

public class NavigationSubItem extends LinearLayout {
    private int mIconHeight;
    private int mIconWidth;
    private ImageView mIcon;
    private TextView mName;

    public NavigationSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Height and width read the same dimension, so the requested thumbnail is square.
        this.mIconHeight = (int) context.getResources().getDimension(R.dimen.yellowpage_navigation_item_icon_size);
        this.mIconWidth = (int) context.getResources().getDimension(R.dimen.yellowpage_navigation_item_icon_size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mName = (TextView) findViewById(R.id.name);
        this.mIcon = (ImageView) findViewById(R.id.icon);
    }

    public Bitmap getIconBitmap() {
        // Needs the ImageView to hold a BitmapDrawable. Any other drawable type throws
        // ClassCastException, and no drawable at all throws NullPointerException.
        return ((BitmapDrawable) this.mIcon.getDrawable()).getBitmap();
    }

    public void bind(NavigationItemDataEntry item) {
        if (item != null) {
            this.mName.setText(item.getName());
            // The icon string from the entry names the image. The selector carries the target size
            // and format to YellowPageAvatars.
            ThumbnailImage selector = new ThumbnailImage(getContext(), item.getIcon(), this.mIconWidth, this.mIconHeight, ImageFormat.PNG);
            YellowPageAvatars.showImage(getContext(), this.mIcon, selector, R.drawable.yellow_page_navigation_default_icon);
        }
    }
}
