/*
 * Row view for one update history entry. bind looks up the child views once after inflation and
 * sets up the icon switcher, using this view as its factory. bindAppInfo then fills those views
 * for an AppSummary each time the row is bound, so bind must have run first. makeView supplies the
 * ImageViews the icon switcher swaps between.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.AppSummary;

public class UpdateHistoryItem extends LinearLayout implements ViewSwitcher.ViewFactory {
    private Button actionButton;
    ExpandableTextView changeLogView;
    private TextView developerView;
    private TextView mName;
    private ImageSwitcher iconSwitcher;
    private TextView versionView;

    public UpdateHistoryItem(Context context) {
        super(context);
    }

    public UpdateHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateHistoryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind() {
        this.iconSwitcher = (ImageSwitcher) findViewById(R.id.icon);
        this.iconSwitcher.setFactory(this);
        this.iconSwitcher.setInAnimation(this.mContext, R.anim.appear);
        this.iconSwitcher.setOutAnimation(this.mContext, R.anim.disappear);
        this.developerView = (TextView) findViewById(R.id.developer);
        this.mName = (TextView) findViewById(R.id.name);
        this.versionView = (TextView) findViewById(R.id.version);
        this.changeLogView = (ExpandableTextView) findViewById(R.id.update_log);
        // The change log starts limited to three lines ending in an ellipsis; a click anywhere on
        // the row goes to UpdateHistoryExpandListener.
        this.changeLogView.setMaxLines(3);
        this.changeLogView.setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new UpdateHistoryExpandListener(this));
        this.actionButton = (Button) findViewById(R.id.action);
    }

    public void bindAppInfo(AppSummary app) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity. The
        // button is shown or hidden on every bind because rows are reused for other apps.
        Intent intent = this.mContext.getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (intent != null) {
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setOnClickListener(new UpdateHistoryIntentListener(this, intent));
        } else {
            this.actionButton.setVisibility(View.GONE);
        }
        // When shouldDeferData returns true, the icon is requested for the app's AppInfo;
        // otherwise only the placeholder icon is set.
        if (MarketUtils.shouldDeferData()) {
            ImageLoader2.getInstance().display(this.iconSwitcher, ImageUtils2.createAppIconRequest(AppInfo.get(app.appId)), R.drawable.market_place_holder_icon);
        } else {
            ImageLoader2.getInstance().setResource(this.iconSwitcher, R.drawable.market_place_holder_icon);
        }
        this.developerView.setText(app.developer);
        this.mName.setText(app.displayName);
        this.versionView.setText(app.versionName);
        // TextUtils.isEmpty covers both null and empty, and either one shows the no-change-log
        // text.
        this.changeLogView.setText(TextUtils.isEmpty(app.changeLog) ? getContext().getString(R.string.market_no_change_log) : app.changeLog);
    }

    @Override
    public View makeView() {
        ImageView iconView = new ImageView(this.mContext);
        // -1 is MATCH_PARENT, so each icon fills the switcher.
        iconView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return iconView;
    }

    public ExpandableTextView getChangeLogView() {
        return this.changeLogView;
    }
}
