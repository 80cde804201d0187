/*
 * A clickable banner view. The constructor reads the icon size, corner radius and a fallback
 * drawable from resources, and onFinishInflate finds the icon. onBind stores the Activity and
 * entry and starts the icon load, and a click launches the entry's Intent and records the click.
 * The size and fallback fields are protected so a subclass constructor can replace them before any
 * bind uses them.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.contacts.R;
import com.miui.yellowpage.base.location.BusinessStatistic;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.model.Image;

public class NavigationBannerItem extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "NavigationBannerItem";
    protected Activity mActivity;
    protected NavigationBannerItemDataEntry mEntry;
    protected ImageView mIcon;
    protected int mIconHeight;
    protected int mIconWidth;
    protected Intent mIntent;
    protected int mDefaultIconRes;
    protected int mRoundCornerRadius;

    public NavigationBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These run before any subclass constructor body, so a subclass can overwrite them; they
        // are only read in onBind.
        this.mIconHeight = (int) context.getResources().getDimension(2131362741);
        this.mIconWidth = (int) context.getResources().getDimension(2131362742);
        this.mRoundCornerRadius = (int) getResources().getDimension(2131362725);
        this.mDefaultIconRes = 2130839881;
        setOnClickListener(this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // onBind uses this view without a null check, so the inflated layout must contain it.
        this.mIcon = (ImageView) findViewById(R.id.icon);
    }

    public void onBind(Activity activity, NavigationBannerItemDataEntry entry) {
        this.mActivity = activity;
        this.mEntry = entry;
        // The entry's icon string is passed to the loader together with the target width, height,
        // fallback drawable and a processor built from this view.
        YellowPageImgLoader.loadImage(getContext(), this.mIcon, new NavigationBannerItem$BannerImageProcessor(this), Image.ImageFormat.PNG, this.mEntry.getIcon(), this.mIconWidth, this.mIconHeight, this.mDefaultIconRes);
    }

    public void onClick(View view) {
        // Clicks before the first onBind do nothing, because mActivity is set only there.
        if (this.mActivity != null) {
            Intent intent = this.mEntry.getIntent();
            this.mActivity.startActivity(intent);
            // The module id is sent as a string along with the Intent's web_url extra, which is
            // null when the Intent lacks it.
            BusinessStatistic.recordNavigationClick(this.mActivity, String.valueOf(this.mEntry.getModuleId()), intent.getStringExtra("web_url"));
        }
    }
}
