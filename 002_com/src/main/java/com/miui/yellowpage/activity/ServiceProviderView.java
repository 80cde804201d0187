/*
 * Shows a service provider's title and icon inside a container view. bindContainer must run first
 * to find the title and icon views, and bindProviderInfo then fills them from a
 * ServiceProviderInfo. The title becomes a clickable link to the provider's intent. The icon is
 * requested through the image loader at a size read from dimension resources.
 */
package com.miui.yellowpage.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.yellowpage.utils.ClickableLinkSpan;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.model.Image;

public class ServiceProviderView implements ProviderCallback {
    View container;
    ImageView iconView;
    private int iconWidth;
    private int iconHeight;
    TextView titleView;
    Context mContext;

    public ServiceProviderView(Context context) {
        this.mContext = context;
        // The cast to int drops any fractional pixel, so 48.5 becomes 48.
        this.iconWidth = (int) this.mContext.getResources().getDimension(2131362499);
        this.iconHeight = (int) this.mContext.getResources().getDimension(2131362500);
    }

    public void bindContainer(View container) {
        this.container = container;
        this.titleView = (TextView) container.findViewById(2131690155);
        this.iconView = (ImageView) container.findViewById(2131690156);
    }

    @Override
    public void bindProviderInfo(final ServiceProviderInfo info) {
        // Before bindContainer the view fields are null, so this only logs and returns.
        if (container == null) {
            Log.e("OnProviderLoadedListenerImpl", "mServiceProviderContainer is null");
        } else {
            if (TextUtils.isEmpty(info.mTitle)) {
                // INVISIBLE keeps the title's space in the layout. The container is made visible
                // only in the non-empty branch.
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                SpannableString spanString = new SpannableString(info.mTitle);
                // The span covers the whole title, so a tap anywhere on it runs the link callback.
                spanString.setSpan(new ClickableLinkSpan(new ProviderLinkClickCallback(this, info)), 0, info.mTitle.length(), 33);
                titleView.setText(spanString);
                // Without LinkMovementMethod the clickable span would not receive taps.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                container.setVisibility(View.VISIBLE);
            }

            iconView.setOnClickListener(new ProviderIconClickListener(this, info));
            YellowPageImgLoader.loadImage(mContext.getApplicationContext(), iconView, new ProviderImageProcessor(this), Image.ImageFormat.PNG, info.imageUrl, iconWidth, iconHeight, 0);
        }
    }
}
