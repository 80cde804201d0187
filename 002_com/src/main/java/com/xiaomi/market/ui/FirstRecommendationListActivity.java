/*
 * An activity that adds a screen-wide banner and two buttons on top of the recommended grid list.
 * The first button is wired to FirstRecommendationRefreshListener and the last to
 * FirstRecommendationCloseListener, both given this activity. Leaving through back or the home
 * item sets RESULT_CANCELED for the caller. createShortcut broadcasts the launcher's
 * install-shortcut intent for MarketMainTabActivity. The shortcut dialog is offered from onCreate
 * only when shouldShowShortcutPrompt returns true.
 */
package com.xiaomi.market.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miui.selterix.R;

public class FirstRecommendationListActivity extends RecommendGridListActivity {
    private ImageView bannerView;
    private Button firstButton;
    private Button lastButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerView = (ImageView) findViewById(R.id.banner_switcher);
        // Must follow the bannerView lookup, because setupBanner sizes that view.
        setupBanner();
        firstButton = (Button) findViewById(R.id.first_button);
        firstButton.setOnClickListener(new FirstRecommendationRefreshListener(this));
        lastButton = (Button) findViewById(R.id.last_button);
        lastButton.setOnClickListener(new FirstRecommendationCloseListener(this));
        if (shouldShowShortcutPrompt()) {
            showShortcutDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_first_recommendation_list_container;
    }

    /**
     * Sizes the banner to the screen width, keeping the aspect ratio of the
     * background image, and sets that image as its background.
     */
    public void setupBanner() {
        BitmapFactory.Options dimens = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no pixels.
        dimens.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),
                R.drawable.market_first_recommend_bkg, dimens);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 720-pixel-wide image on a 1080-pixel screen gives scale 1.5, so a
        // 300-pixel-tall image yields a 450-pixel banner.
        float scale = (float) screenWidth / dimens.outWidth;
        int height = (int) (dimens.outHeight * scale);
        if (bannerView != null) {
            // These params assume the banner's parent is a LinearLayout.
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(
                    screenWidth, height));
        }
        bannerView
                .setBackgroundResource(R.drawable.market_first_recommend_bkg);
    }

    final void setCanceledResult() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the result is
        // not delivered. The transition call then replaces the default exit animation.
        setCanceledResult();
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in,
                R.anim.push_down_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only marks the result as canceled; the superclass still decides how home is handled.
        if (android.R.id.home == item.getItemId()) {
            setCanceledResult();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean shouldShowShortcutPrompt() {
        return false;
    }

    final void createShortcut() {
        Intent shortcutIntent = new Intent(getApplicationContext(), MarketMainTabActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // duplicate=false asks the launcher not to add a second identical shortcut.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.market_app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(this, R.drawable.market_icon));
        intent.putExtra("duplicate", false);
        sendBroadcast(intent);
    }

    private void showShortcutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.market_title_create_shortcut))
                .setMessage(getString(R.string.market_message_create_shortcut))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new FirstRecommendationDialogClickListener(this));
        builder.show();
    }
}
