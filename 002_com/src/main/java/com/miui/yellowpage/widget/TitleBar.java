/*
 * Wraps an inflated title bar view. It looks up the primary text, secondary text, home icon and
 * icon by id, and makes the home icon finish the activity through BackClickListener.
 */
package com.miui.yellowpage.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.yellowpage.R;

public class TitleBar {

    private final TextView mPrimaryText;
    private final TextView mSecondaryText;
    private final ImageView mHomeIcon;
    private final ImageView icon;

    /**
     * The titleBar view must contain android.R.id.home; otherwise setting the click listener
     * throws a NullPointerException.
     */
    public TitleBar(Activity activity, View titleBar) {
        mPrimaryText = (TextView) titleBar.findViewById(android.R.id.primary);
        mSecondaryText = (TextView) titleBar.findViewById(R.id.secondary_text);
        mHomeIcon = (ImageView) titleBar.findViewById(android.R.id.home);
        mHomeIcon.setOnClickListener(new BackClickListener(this, activity));
        icon = (ImageView) titleBar.findViewById(android.R.id.icon);
    }

    public void setPrimaryText(CharSequence text) {
        mPrimaryText.setText(text);
    }

    /**
     * Null or empty text hides the secondary line with GONE, so it takes no space; any other text
     * shows it.
     */
    public void setSecondaryText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            mSecondaryText.setVisibility(View.GONE);
        } else {
            mSecondaryText.setVisibility(View.VISIBLE);
            mSecondaryText.setText(text);
        }
    }

    /**
     * Returns the icon view for callers to fill in. It is null if the layout has no
     * android.R.id.icon.
     */
    public ImageView getIcon() {
        return icon;
    }
}
