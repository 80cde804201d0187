/*
 * Variant of the detail page for the apps that BaiduAppItem opens: it reuses AppDetailActivity but
 * hides the rating, developer and size divider, shows a category name and a version line, and
 * loads through CategoryProvider instead of AppDetailLoader. The loader receives only appId, so
 * neither a package name from a market link nor refInfo reaches it.
 */
package com.xiaomi.market.ui;

import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.market.loader.DetailResult;
import com.xiaomi.market.loader.CategoryProvider;
import com.xiaomi.market.model.AppInfo;

public class BaiduAppDetailActivity extends AppDetailActivity {
    private TextView cateNameText;
    private TextView versionNameText;
    private View sizeDivider;

    @Override
    protected void initialize() {
        // super runs first so that the inherited views exist before they are hidden.
        super.initialize();

        ratingBar.setVisibility(View.GONE);
        developerText.setVisibility(View.GONE);

        cateNameText = (TextView) findViewById(R.id.cate_name);
        cateNameText.setVisibility(View.VISIBLE);
        versionNameText = (TextView) findViewById(R.id.version_name);
        sizeDivider = findViewById(R.id.size_divider);
        sizeDivider.setVisibility(View.GONE);
    }

    @Override
    protected void bindAppInfo(AppInfo appInfo) {
        // super fills the shared header, but it returns early without an app id, while the lines
        // below still run.
        super.bindAppInfo(appInfo);

        String categoryName = "";
        // The category names (screenshots, as the parser fills it) must not be null; empty shows none.
        if (!appInfo.screenshots.isEmpty())
            categoryName = appInfo.screenshots.get(0);
        cateNameText.setText(categoryName);
        // An empty versionName gives empty text, and the view is hidden below.
        versionNameText.setText(TextUtils.isEmpty(appInfo.versionName) ? "" : getString(R.string.market_version_name, appInfo.versionName));
        if (!TextUtils.isEmpty(appInfo.versionName)) {
            versionNameText.setVisibility(View.VISIBLE);
        } else {
            versionNameText.setVisibility(View.GONE);
        }

    }

    @Override
    public Loader<DetailResult> onCreateLoader(int id, Bundle args) {
        CategoryProvider loader = null;
        if (id == 0) {
            loader = new CategoryProvider(this);

            // With an empty appId the loader is created without any id.
            if (!TextUtils.isEmpty(appId)) {
                loader.setAppId(appId);
            }

            loader.setLoadingView(loadingView);
        }
        return loader;
    }
}
