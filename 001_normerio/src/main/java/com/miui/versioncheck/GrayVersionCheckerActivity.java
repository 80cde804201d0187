/*
 * Shows the result of an update check and lets the user update, or ignore the version. Intent
 * extras carry the origin and, on the notification path, the update and additional logs. onCreate
 * builds a VersionCheckUtil from these, sets up the views, then runs showUpdateLogThread on a
 * worker thread. That runnable fetches fresh info when isFromSetting holds and stores today's date
 * when a response arrived. It then posts either dealCheckResult or the error view to the UI
 * thread. Tapping the status text runs the check again.
 */
package com.miui.versioncheck;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixtavex.android.app.MiNGActivity;

import normerio.miui.widget.ProgressBar;

public class GrayVersionCheckerActivity extends MiNGActivity {

    private LinearLayout mLayUpdateState;
    private ProgressBar mProgress;
    private TextView mUpdateStateTextView;
    private String mFrom;
    private String mLog;
    private VersionCheckUtil mVersionCheckUtil;
    private RelativeLayout mLaySlogan;
    private String mAdditional;
    private TextView mOkBtn;
    private TextView mIgnoreBtn;
    private TextView mDetailTextView;
    private RelativeLayout mLayDesc;
    private TextView mFullSize;
    private TextView mDiffSize;
    private ImageView mArrowDown;
    public static final String FROM = "from_where";
    public static final String UPDATE_LOG = "version_update_log";
    public static final String ADDITIONAL_LOG = "version_additional_log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_updates_release_patch_activity);
        initData();
        initViews();
        // The thread also starts on the notification path. When isFromSetting is false, the
        // runnable skips the fetch and works on the info that initData built.
        new Thread(null, showUpdateLogThread, "ShowUpdateLogThread").start();
    }

    private void initData() {
        mFrom = getIntent().getStringExtra(FROM);
        mLog = getIntent().getStringExtra(UPDATE_LOG);
        // Each extra is null when the launching intent omits it. Only the notification path uses
        // the two logs.
        mAdditional = getIntent().getStringExtra(ADDITIONAL_LOG);

        mVersionCheckUtil = new VersionCheckUtil();
        // Must run before initViews, because showLogViews reads getUpdateInfo() at once when
        // isFromNotify holds.
        if (mVersionCheckUtil.isFromNotify(mFrom)) {
            mVersionCheckUtil.createUpdateInfo(getApplicationContext(),
                    mLog, mAdditional);
        }
    }

    private void initViews() {
        mLaySlogan = (RelativeLayout)findViewById(R.id.versionchecker_lay_slogan);

        ImageView imgIcon = (ImageView)findViewById(R.id.versionchecker_img_icon);
        if (imgIcon != null) {
            imgIcon.setImageResource(InjectProperties.DRAWABLE_APP_ICON_RESID);
        }

        TextView appName = (TextView)findViewById(R.id.versionchecker_txt_app_name);
        if (appName != null) {
            appName.setText(InjectProperties.STRING_APP_NAME_RESID);
        }
        TextView slogan = (TextView) findViewById(R.id.versionchecker_txt_slogan);
        if (slogan != null) {
            slogan.setText(InjectProperties.STRING_APP_SLOGAN_RESID);
        }

        mLayDesc = (RelativeLayout)findViewById(R.id.update_lay_desc);
        mFullSize = (TextView)findViewById(R.id.full_size);
        mDiffSize = (TextView)findViewById(R.id.diff_size);
        mArrowDown = (ImageView)findViewById(R.id.btn_arrow_down);

        mLayUpdateState = (LinearLayout)findViewById(R.id.checking_newversion);
        mDetailTextView = (TextView)findViewById(R.id.updatelog_des);
        mOkBtn = (TextView)findViewById(R.id.update);
        mIgnoreBtn = (TextView)findViewById(R.id.ignore);
        mUpdateStateTextView = (TextView)findViewById(R.id.update_checktip);
        mProgress = (ProgressBar)findViewById(R.id.update_checkprogress);
        // When mFrom matches neither origin, no branch runs and the layout's own visibility stays
        // until the worker posts a result.
        if (mVersionCheckUtil.isFromNotify(mFrom)) {
            showLogViews(mFrom);
        } else if (mVersionCheckUtil.isFromSetting(mFrom)) {
            showLoadingViews();
        }

        // Retry: returns to the loading state and starts another check thread.
        mUpdateStateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingViews();
                new Thread(null, showUpdateLogThread,
                        "ShowUpdateLogThread").start();
            }
        });
    }

    private void showLoadingViews() {
        mLayUpdateState.setVisibility(View.VISIBLE);
        mLaySlogan.setVisibility(View.GONE);
        mOkBtn.setVisibility(View.GONE);
        mLayDesc.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mUpdateStateTextView.setText(R.string.download_newversion);
    }

    /**
     * Converts bytes to megabytes with one decimal, e.g. 3,670,016 / 1,048,576 = 3.5, giving
     * "3.5M". String.format uses the default locale, so the separator may be a comma.
     */
    private String getFormatedMemory(int size) {
        return String.format("%.1f", (float) size / (1024 * 1024)) + "M";
    }

    private void showLogViews(String from) {
        mLayUpdateState.setVisibility(View.GONE);
        mLaySlogan.setVisibility(View.VISIBLE);

        // Additional upgrade: shows the additional size in the average colour, with the full size
        // beside it struck through and the arrow visible.
        if (mVersionCheckUtil.getUpdateInfo().mIsAdditionalUpgrade) {
            mArrowDown.setVisibility(View.VISIBLE);

            String diffSize = getFormatedMemory(mVersionCheckUtil.getUpdateInfo().mAdditionalSize);
            mDiffSize.setText(diffSize);
            mDiffSize.setTextColor(getResources().getColor(R.color.average));

            mFullSize.setVisibility(View.VISIBLE);
            String fullSize = getFormatedMemory(mVersionCheckUtil.getUpdateInfo().mFullPackageSize);
            mFullSize.setText(fullSize);
            // ORing keeps the paint's existing flags and adds strike-through.
            mFullSize.getPaint().setFlags(mFullSize.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mArrowDown.setVisibility(View.INVISIBLE);

            // A full size of 0 hides the label rather than showing "0.0M".
            if (mVersionCheckUtil.getUpdateInfo().mFullPackageSize != 0) {
                String fullSize = getFormatedMemory(mVersionCheckUtil.getUpdateInfo().mFullPackageSize);
                mDiffSize.setText(fullSize);
                mDiffSize.setTextColor(getResources().getColor(R.color.very_good));
            } else {
                mDiffSize.setVisibility(View.INVISIBLE);
            }
            mFullSize.setVisibility(View.INVISIBLE);
        }

        mOkBtn.setVisibility(View.VISIBLE);
        mLayDesc.setVisibility(View.VISIBLE);

        // setOnClickListener replaces any earlier listener, so repeated calls to showLogViews do
        // not stack handlers.
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVersionCheckUtil.doUpdate(getApplicationContext());
                finish();
            }
        });

        // The ignore button is wired only for the notification origin. Otherwise its visibility is
        // left as the layout sets it.
        if (mVersionCheckUtil.isFromNotify(mFrom)) {
            mIgnoreBtn.setVisibility(View.VISIBLE);
            mIgnoreBtn.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    mVersionCheckUtil.saveIgnoreVersion(getApplicationContext());
                    finish();
                }
            });
        }
    }

    /**
     * Reuses the loading layout but hides the progress bar, leaving only the "already latest"
     * text. showErrorLogViews differs only in its message.
     */
    private void showNoneLogViews() {
        mLayUpdateState.setVisibility(View.VISIBLE);
        mLaySlogan.setVisibility(View.GONE);
        mOkBtn.setVisibility(View.GONE);
        mLayDesc.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mUpdateStateTextView.setText(R.string.download_alreadylast);
    }

    private void showErrorLogViews() {
        mLayUpdateState.setVisibility(View.VISIBLE);
        mLaySlogan.setVisibility(View.GONE);
        mOkBtn.setVisibility(View.GONE);
        mLayDesc.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mUpdateStateTextView.setText(R.string.checkupdate_error);
    }

    /**
     * Runs on a worker thread, so every view change is posted through runOnUiThread.
     */
    private Runnable showUpdateLogThread = new Runnable() {

        @Override
        public void run() {
            if (mVersionCheckUtil.isFromSetting(mFrom)) {
                mVersionCheckUtil.createUpdateInfo(getApplicationContext());
            }
            // Without a response the date is not saved, so this attempt does not count as today's
            // check for the service.
            if (mVersionCheckUtil.getUpdateInfo().mDoGetResponse) {
                // Uses the service's DAY_FORMAT so that its string comparison of dates matches.
                VersionPreferenceManager.saveLastVersionCheckDate(getApplicationContext(),
                        GrayVersionCheckerService.getCurrentDate(GrayVersionCheckerService.DAY_FORMAT));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealCheckResult();
                    }
                });
            } else {
                Log.w("GrayVersionCheck", "Version check failure !");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorLogViews();
                    }
                });
            }
        }
    };

    private void dealCheckResult() {
        if (mVersionCheckUtil.hasNewVersion(getApplicationContext())) {
            showLogViews(mFrom);
            // Set after showLogViews has made the description area visible.
            mDetailTextView.setText(mVersionCheckUtil.getUpdateInfo().mUpdateMessage);
        } else {
            showNoneLogViews();
        }
    }
}
