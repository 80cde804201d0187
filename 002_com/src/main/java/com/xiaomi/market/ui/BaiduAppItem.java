/*
 * List row for the apps with a separate detail page: tapping opens BaiduAppDetailActivity with the
 * app id, and bindViews shows the name, the first category, a version line and the icon. setup
 * only looks up the views and does not use its argument. The category and version views are
 * checked for null before they are used.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppInfo;

public class BaiduAppItem extends CommonAppItem {
    private TextView cateNameText;
    private TextView versionNameText;

    public BaiduAppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void openDetail() {
        // Only the "appId" extra is set, so the detail activity takes its extras branch and skips
        // the link parsing.
        Intent intent = new Intent(getContext(), BaiduAppDetailActivity.class);
        intent.putExtra("appId", appInfo.appId);
        getContext().startActivity(intent);
    }

    @Override
    public void setup(AppInfo appInfo) {
        initViews();
    }

    @Override
    protected void bindViews(AppInfo appInfo) {
        if (!TextUtils.isEmpty(appInfo.appId)) {
            if (versionNameText != null) {
                versionNameText.setText(TextUtils.isEmpty(appInfo.versionName) ? "" : getContext().getString(R.string.market_version_name, appInfo.versionName));
            }
            mName.setText(appInfo.displayName);
            String categoryName = "";
            // The category names (screenshots, as the parser fills it) must not be null; empty shows none.
            if (!appInfo.screenshots.isEmpty())
                categoryName = appInfo.screenshots.get(0);
            if (cateNameText != null) {
                cateNameText.setText(categoryName);
            }

            // The real icon is requested only when shouldDeferData() is true; otherwise the
            // placeholder is set.
            if (MarketUtils.shouldDeferData()) {
                ImageLoader2.getInstance().display(iconSwitcher, ImageUtils2.createAppIconRequest(appInfo),
                        R.drawable.market_place_holder_icon);
            } else {
                ImageLoader2.getInstance().setResource(iconSwitcher, R.drawable.market_place_holder_icon);
            }
        }
    }

    private void initViews() {
        iconSwitcher = (ImageSwitcher) findViewById(R.id.icon);
        // Passing this requires the item to be a ViewSwitcher.ViewFactory, which this class gets
        // from CommonAppItem, since it does not declare it itself.
        iconSwitcher.setFactory(this);
        iconSwitcher.setInAnimation(getContext(), R.anim.appear);
        iconSwitcher.setOutAnimation(getContext(), R.anim.disappear);
        mName = (TextView) findViewById(R.id.name);
        actionButton = (ActionButton) findViewById(R.id.action);
        cateNameText = (TextView) findViewById(R.id.cate_name);
        versionNameText = (TextView) findViewById(R.id.version_name);
    }
}
