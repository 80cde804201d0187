/*
 * Comment screen for one app, chosen by the "appId" intent extra. initialize wires the header,
 * five star rows and three filter buttons. It then creates three CommentListFragments for types 0,
 * 1 and 2 in one container, showing only the "all" one. The header first uses the cached AppInfo.
 * onCommentStats then replaces it with loaded statistics, merges a copy back into the AppInfo
 * cache and stores the purchase flag that onWriteCommentClicked checks. Star rows show percentages
 * corrected to sum to 100, with bar lengths scaled so the largest row is full.
 */
package com.xiaomi.market.ui;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.account.login.LoginCallback;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.loader.CommentResult;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.widget.BaseActionBarActivity;

import java.text.NumberFormat;

public class AppCommentsActivity extends BaseActionBarActivity {
    private View container;
    private TextView averageScoreText;
    private TextView totalCountText;
    private ProgressBar[] starProgressBars;
    private TextView[] starPercentTexts;

    /**
     * Filter buttons; mClickListener handles all three and switches which of the matching
     * fragments is visible.
     */
    Button allCommentsButton;
    Button goodCommentsButton;
    Button badCommentsButton;

    CommentListFragment allCommentsFragment;
    CommentListFragment goodCommentsFragment;
    CommentListFragment badCommentsFragment;

    /** The latest/all/self tabs that CommentTabClickListener switches among. */
    Button latestTab;
    Button allTab;
    Button selfTab;
    CommentListFragment latestFragment;
    CommentListFragment allFragment;
    CommentListFragment selfFragment;

    private ImageButton editButton;

    private AppInfo appInfo;
    /**
     * Stays false until onCommentStats reports a purchase, so until then only locally installed
     * apps may be commented on.
     */
    private boolean commentAllowed = false;

    private View.OnClickListener mClickListener = new AppCommentsTabListener(this);

    /**
     * Login callback passed to the account login flow; its handling lives in
     * AppCommentsLoginListener.
     */
    final LoginCallback commentCallback = new AppCommentsLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras found no app: the activity is finishing.
        if (appInfo == null) {
            return;
        }
        setContentView(R.layout.market_app_comments);
        initialize();
    }

    @Override
    protected boolean readIntentExtras() {
        super.readIntentExtras();
        // Cleared first so a failed lookup leaves null rather than an app from an earlier intent.
        appInfo = null;
        Intent intent = getIntent();
        String appId = intent.getStringExtra("appId");
        if (!TextUtils.isEmpty(appId)) {
            // AppInfo.get may find no cached app for the id, and then the method reports failure.
            appInfo = AppInfo.get(appId);
            if (appInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean showSearchAction() {
        return false;
    }

    public void initialize() {
        container = findViewById(R.id.container);
        averageScoreText = (TextView) container.findViewById(R.id.average_score);
        totalCountText = (TextView) container.findViewById(R.id.comment_total_count);
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(new CommentButtonClickListener(this));
        // Index 0 is one star and index 4 is five stars; updateStarBars pairs these with count
        // entries by the same index.
        starProgressBars = new ProgressBar[5];
        starProgressBars[0] = (ProgressBar) findViewById(R.id.one_star_progress);
        starProgressBars[1] = (ProgressBar) findViewById(R.id.two_star_progress);
        starProgressBars[2] = (ProgressBar) findViewById(R.id.three_star_progress);
        starProgressBars[3] = (ProgressBar) findViewById(R.id.four_star_progress);
        starProgressBars[4] = (ProgressBar) findViewById(R.id.five_star_progress);
        starPercentTexts = new TextView[5];
        starPercentTexts[0] = (TextView) findViewById(R.id.one_star_percentage);
        starPercentTexts[1] = (TextView) findViewById(R.id.two_star_percentage);
        starPercentTexts[2] = (TextView) findViewById(R.id.three_star_percentage);
        starPercentTexts[3] = (TextView) findViewById(R.id.four_star_percentage);
        starPercentTexts[4] = (TextView) findViewById(R.id.five_star_percentage);

        allCommentsButton = (Button) findViewById(R.id.all_comments);
        goodCommentsButton = (Button) findViewById(R.id.good_comments);
        badCommentsButton = (Button) findViewById(R.id.bad_comments);
        allCommentsButton.setOnClickListener(this.mClickListener);
        goodCommentsButton.setOnClickListener(this.mClickListener);
        badCommentsButton.setOnClickListener(this.mClickListener);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Looking up by tag reuses fragments the fragment manager restored after recreation, so
        // the container never gets duplicate lists.
        allCommentsFragment = (CommentListFragment) fragmentManager.findFragmentByTag("tag_all");
        if (allCommentsFragment == null) {
            allCommentsFragment = new CommentListFragment();
            // Types 0, 1 and 2 go with the tags "tag_all", "tag_good" and "tag_bad", and each
            // fragment loads only this app's comments.
            allCommentsFragment.setType(0);
            allCommentsFragment.setAppId(this.appInfo.appId);
            ft.add(R.id.fragment_container, allCommentsFragment, "tag_all");
        }
        goodCommentsFragment = (CommentListFragment) fragmentManager.findFragmentByTag("tag_good");
        if (goodCommentsFragment == null) {
            goodCommentsFragment = new CommentListFragment();
            goodCommentsFragment.setType(1);
            goodCommentsFragment.setAppId(this.appInfo.appId);
            ft.add(R.id.fragment_container, goodCommentsFragment, "tag_good");
        }
        badCommentsFragment = (CommentListFragment) fragmentManager.findFragmentByTag("tag_bad");
        if (badCommentsFragment == null) {
            badCommentsFragment = new CommentListFragment();
            badCommentsFragment.setType(2);
            badCommentsFragment.setAppId(this.appInfo.appId);
            ft.add(R.id.fragment_container, badCommentsFragment, "tag_bad");
        }

        // Good and bad lists are hidden whether new or reused, so the screen starts on the "all"
        // list.
        ft.hide(goodCommentsFragment);
        ft.hide(badCommentsFragment);
        // Committing while allowing state loss avoids an exception if the activity state was
        // already saved, at the cost of possibly losing this transaction.
        ft.commitAllowingStateLoss();
        updateHeader(appInfo);
    }

    final void onWriteCommentClicked() {
        // Writing is allowed if the stats reported a purchase or the package is installed on the
        // device; otherwise only a toast is shown.
        if (commentAllowed || LocalAppManager.getInstance().isInstalled(appInfo.packageName)) {
            Intent intent = new Intent(AppCommentsActivity.this, EditCommentActivity.class);
            intent.putExtra("appId", appInfo.appId);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, android.R.anim.fade_out);
        } else {
            ToastUtils.showToast(R.string.market_comment_cannot_comment, Toast.LENGTH_SHORT);
        }
    }

    final void showLoginDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppCommentsActivity.this);
        alertDialog.setMessage(R.string.market_comment_upload_need_login)
                .setPositiveButton(R.string.market_comment_upload_login_ok,
                        new CommentLoginDialogOkListener(AppCommentsActivity.this))
                .setNegativeButton(R.string.market_comment_upload_login_cancel, null);
        alertDialog.create().show();
    }

    final void showActivateAccountDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppCommentsActivity.this);
        alertDialog.setMessage(R.string.market_comment_upload_account_need_activitied)
                .setPositiveButton(R.string.market_comment_upload_login_ok,
                        new CommentLogoutDialogListener(AppCommentsActivity.this))
                .setNegativeButton(R.string.market_comment_upload_login_cancel, null);
        alertDialog.create().show();
    }

    @Override
    protected boolean showRefreshItem() {
        return true;
    }

    @Override
    public void refresh() {
        // All three lists reload, including the hidden ones, so switching tabs after a refresh
        // shows fresh data.
        allCommentsFragment.refresh();
        goodCommentsFragment.refresh();
        badCommentsFragment.refresh();
    }

    private void updateHeader(AppInfo appElem) {
        if (appElem != null) {
            mActionBar.setTitle(getString(R.string.market_app_comments_title, appElem.displayName));
            averageScoreText.setText(String.format("%.1f", appElem.rating));
            // The count comes from minSdk, the field onCommentStats fills with the comment count.
            totalCountText.setText(Integer.toString(appElem.minSdk));
        }
    }

    public void onCommentStats(CommentResult result) {
        updateStarBars(result.pointCounts);
        // The count is written into the live appInfo and also into a copy with the new score; the
        // copy is what AppInfo.merge receives.
        appInfo.minSdk = result.commentCount;
        AppInfo appCopy = AppInfo.copyOf(appInfo);
        appCopy.rating = result.score;
        appCopy.minSdk = result.commentCount;

        // A score of exactly 0 is taken to mean there are no ratings, so a placeholder text
        // replaces "0.0".
        if (result.score == 0) {
            averageScoreText.setText(R.string.market_no_average_score);
        } else {
            averageScoreText.setText(String.format("%.1f", result.score));
        }

        // Locale-aware number formatting adds grouping, for example 12345 becomes "12,345" in an
        // English locale.
        totalCountText.setText(NumberFormat.getNumberInstance().format(result.commentCount));
        AppInfo.merge(appCopy);
        commentAllowed = result.hasBoughtApp;
    }

    public void updateStarBars(int[] count) {
        if (count != null) {
            // The bars reach indices 0 to 4 of progress, so count is expected to have one entry
            // per star row.
            int[] progress = normalizePercentages(count);
            int max = Integer.MIN_VALUE;
            int totalCount = 0;
            for (int i = 0; i < count.length; i++) {
                if (progress[i] > max) {
                    max = progress[i];
                }
                totalCount += count[i];
            }
            // Scale bars so the largest percentage fills the bar
            max = max * totalCount / 100;
            for (int i = 0; i < starProgressBars.length; i++) {
                // When every count is zero, max is 0 and all bars are set to 0 instead of dividing
                // by zero.
                if (max != 0) {
                    starProgressBars[i].setProgress(progress[i] * totalCount / max);
                } else {
                    starProgressBars[i].setProgress(0);
                }
                starPercentTexts[i].setText(progress[i] + "%");
            }
        }
    }

    // Rounds each count to a percentage and corrects the rounding so the sum is 100
    private int[] normalizePercentages(int[] count) {
        int[] progress = new int[count.length];
        int totalCount = 0;
        for (int i : count) {
            totalCount += i;
        }
        int maxPos = 0;
        int max = Integer.MIN_VALUE;
        int minPos = 0;
        int min = Integer.MAX_VALUE;
        int sum = 0;
        for (int i = 0; i < count.length; i++) {
            if (totalCount == 0) {
                progress[i] = 0;
            } else {
                // Math.round on a float rounds halves up, and a zero total gives all zeros with
                // sum 0, which is left unchanged.
                progress[i] = Math.round(count[i] * 100.0f / totalCount);
            }
            // Strict comparisons keep the first index of the largest and smallest values.
            if (progress[i] > max) {
                max = progress[i];
                maxPos = i;
            }
            if (progress[i] < min) {
                min = progress[i];
                minPos = i;
            }
            sum += progress[i];
        }

        // Rounding error is moved onto one entry. For counts [1,1,2,2,2] the percents are
        // 13,13,25,25,25 (sum 101), so index 2 becomes 24. For counts [1,1,1] the percents are
        // 33,33,33 (sum 99), so index 0 becomes 34.
        if (sum > 100) {
            progress[maxPos] = max - (sum - 100);
        } else if (sum > 0 && sum < 100) {
            progress[minPos] = 100 - sum + min;
        }

        return progress;
    }
}
