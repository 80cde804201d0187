/*
 * Middle section of the detail page: the description, the change log, a screenshot strip, the
 * version and update date, and buttons that open comments, the same developer's apps and the
 * permissions. The child views are looked up once in onFinishInflate, so this view must be
 * inflated from a layout that contains those ids. bindAppInfo fills them from an AppInfo and keeps
 * that AppInfo in appInfo, where the click listeners, each built with this view, can reach it.
 * Screenshot pages are reused between binds: the strip is grown or shrunk to match the number of
 * URIs in tagList.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.ScrollableScreenView;

import java.util.Calendar;

public class AppDetailView extends LinearLayout {
    private ExpandableTextView descriptionInfo;
    private TextView descriptionTitle;
    private ExpandableTextView updateInfo;
    private Button ratingButton;
    private Button developerButton;
    private Button permissionButton;
    private TextView updateDateText;
    private TextView versionText;
    private TextView versionLabel;
    private TextView baiduNoticeText;
    private ScrollableScreenView screenShots;
    private View updateInfoArea;
    private View bottomButtonLayout;
    AppInfo appInfo;
    private ViewSwitcher.ViewFactory viewFactory = new ScreenshotViewFactory(this);
    private View.OnClickListener developerClickListener = new SameDeveloperClickListener(this);
    private View.OnClickListener ratingClickListener = new CommentsClickListener(this);
    private View.OnClickListener permissionClickListener = new PermissionClickListener(this);
    /**
     * Maximum screenshot height in pixels, passed with each preview request.
     */
    int screenShotMaxHeight;

    public AppDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenShotMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.market_screen_shot_maxHeight);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the children have been inflated, so findViewById can find them.
        initialize();
    }

    private void initialize() {
        descriptionInfo = (ExpandableTextView) findViewById(R.id.description_info);
        // Both long texts are limited to 12 lines and end with an ellipsis when cut.
        descriptionInfo.setMaxLines(12);
        descriptionInfo.setEllipsize(TextUtils.TruncateAt.END);
        descriptionTitle = (TextView) findViewById(R.id.description_title);

        updateInfo = (ExpandableTextView) findViewById(R.id.update_info);
        updateInfo.setMaxLines(12);
        updateInfo.setEllipsize(TextUtils.TruncateAt.END);

        updateInfoArea = findViewById(R.id.update_info_area);

        bottomButtonLayout = findViewById(R.id.detail_view_bottom_button_layout);
        ratingButton = (Button) findViewById(R.id.rating_button);
        ratingButton.setOnClickListener(ratingClickListener);
        developerButton = (Button) findViewById(R.id.developer_button);
        developerButton.setOnClickListener(developerClickListener);
        permissionButton = (Button) findViewById(R.id.permission_button);
        permissionButton.setOnClickListener(permissionClickListener);

        updateDateText = (TextView) findViewById(R.id.update_date);
        versionLabel = (TextView) findViewById(R.id.version_label);
        versionText = (TextView) findViewById(R.id.version);
        baiduNoticeText = (TextView) findViewById(R.id.baidu_result_notice);

        screenShots = (ScrollableScreenView) findViewById(R.id.screen_shots);
        screenShots.setOverScrollRatio(0.2f);
        screenShots.setOvershootTension(0.0f);
        screenShots.setScreenAlignment(0);
        int padding = getResources().getDimensionPixelSize(R.dimen.market_common_padding);
        screenShots.setScreenPadding(padding, padding, padding);

        // Places the seek bar at the bottom centre of the strip; the margins of 10 are raw pixels,
        // not dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        params.setMargins(0, 10, 0, 10);
        screenShots.setSeekBarPosition(params);
    }

    public void bindAppInfo(AppInfo appInfo, boolean isInstalled) {
        // Without an app id nothing changes, and the previous content stays.
        if (!TextUtils.isEmpty(appInfo.appId)) {
            this.appInfo = appInfo;

            // An empty description falls back to a placeholder string.
            String descText = TextUtils.isEmpty(appInfo.description) ? getContext().getString(R.string.market_no_description) : appInfo.description;
            descriptionInfo.setText(descText);

            // The change log and the description title are shown only for installed apps;
            // otherwise both are hidden.
            if (isInstalled) {
                String updateInfoText = TextUtils.isEmpty(appInfo.whatsNew) ? getContext().getString(R.string.market_no_change_log) : appInfo.whatsNew;
                updateInfo.setText(updateInfoText);

                descriptionTitle.setVisibility(View.VISIBLE);
                updateInfoArea.setVisibility(View.VISIBLE);
            } else {
                updateInfoArea.setVisibility(View.GONE);
                descriptionTitle.setVisibility(View.GONE);
            }

            // tagList holds the screenshot URIs here. For example, 5 existing screens and 3 URIs
            // remove screens 4 and 3, while 2 screens and 3 URIs add one switcher, so that screen
            // i then matches URI i.
            if (appInfo.tagList != null && appInfo.tagList.size() != 0) {
                int screenCount = screenShots.getScreenCount();
                int targetCount = appInfo.tagList.size();
                if (screenCount < targetCount) {
                    for (int i = screenCount; i < targetCount; i++) {
                        ImageSwitcher iconSwitcher = new ImageSwitcher(getContext());
                        iconSwitcher.setFactory(viewFactory);
                        iconSwitcher.setInAnimation(getContext(), R.anim.appear);
                        iconSwitcher.setOutAnimation(getContext(), R.anim.disappear);
                        screenShots.addView(iconSwitcher);
                    }
                } else if (screenCount > targetCount) {
                    // Removes from the highest index down so that the lower indices stay valid
                    // during removal.
                    for (int i = screenCount - 1; i >= targetCount; i--) {
                        screenShots.removeScreen(i);
                    }
                }
                screenShots.setVisibility(View.VISIBLE);
                // When MarketUtils.shouldDeferData() is true each screenshot is requested;
                // otherwise only the placeholder is set. Either way the tap listener receives the
                // switcher and its URI.
                boolean preload = MarketUtils.shouldDeferData();
                for (int i = 0; i < appInfo.tagList.size(); i++) {
                    String uri = appInfo.tagList.get(i);
                    ImageSwitcher is = (ImageSwitcher) screenShots.getScreen(i);
                    if (preload) {
                        ImageLoader2.getInstance().display(is, ImageUtils2.createPreviewRequest(uri, screenShotMaxHeight),
                                R.drawable.market_place_holder_screen);
                    } else {
                        ImageLoader2.getInstance().setResource(is, R.drawable.market_place_holder_screen);
                    }
                    is.setOnClickListener(new ScreenshotLoadListener(this, is, uri));
                }

                // Every bind returns the strip to the first screenshot.
                screenShots.setCurrentScreen(0);
            } else {
                screenShots.setVisibility(View.GONE);
            }

            // For ids starting with "baidu-" the buttons, version and label are hidden, a notice
            // is shown, and the date is the raw releaseDate string.
            if (appInfo.appId.startsWith("baidu-")) {
                bottomButtonLayout.setVisibility(View.GONE);
                versionText.setVisibility(View.GONE);
                versionLabel.setVisibility(View.GONE);
                updateDateText.setText(appInfo.releaseDate);
                baiduNoticeText.setVisibility(View.VISIBLE);
            } else {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                versionText.setVisibility(View.VISIBLE);
                versionLabel.setVisibility(View.VISIBLE);
                baiduNoticeText.setVisibility(View.GONE);
                // appInfo.keywords must be non-null here; its size is the number shown on the
                // permission button.
                ratingButton.setText(getContext().getString(R.string.market_rating_button, appInfo.minSdk));
                permissionButton.setText(getContext().getString(R.string.market_permission_button, appInfo.keywords.size()));
                // Calendar months are 0-based, so January (0) is shown as 1; the date uses the
                // default time zone.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(appInfo.updateTime);
                updateDateText.setText(getContext().getString(R.string.market_update_date,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH)));
                versionText.setText(appInfo.versionName);
            }
        }
    }
}
