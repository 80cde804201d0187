/*
 * Shows the import guide: a circular bar and three digit images for the percentage, with titles
 * for the data kind being imported. onFinishInflate wires the views, shows 0 and registers
 * ImportProgressReceiver. The receiver's broadcasts feed updateProgress and re-arm a 30-second
 * ImportTimeoutTask. Reaching 100 hands the end of the bar's animation to
 * ImportGuideAnimationListener, which moves importModel through 0 to 3. setMainActivity must be
 * called before the last stage, because both paths that finish the launch call mMainActivity.
 */
package selterix.guide;

import com.miui.selterix.R;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome.MiHomeMainActivity;
import com.xiaomi.common.library.CommonConstants;

import normerio.miui.widget.CircleProgressBar;

public class ImportGuideView extends LinearLayout {
    private final String TAG = "ImportGuideView";
    AnimatorListenerAdapter animationListener = new ImportGuideAnimationListener(this);
    boolean launched;
    /**
     * Indexed by digit value, so imageIds[d] is the image for digit d, from 0 to 9.
     */
    private int[] imageIds = new int[]{R.drawable.guide_number_0, R.drawable.guide_number_1, R.drawable.guide_number_2, R.drawable.guide_number_3, R.drawable.guide_number_4, R.drawable.guide_number_5, R.drawable.guide_number_6, R.drawable.guide_number_7, R.drawable.guide_number_8, R.drawable.guide_number_9};
    /**
     * Current stage, from 0 to 3; ImportProgressReceiver applies only the broadcasts whose model
     * type equals it.
     */
    int importModel = 0;
    private final int noModel = -1;
    private ImageView progressHundredsImage;
    private ImageView progressOnesImage;
    private ImageView progressTensImage;
    MiHomeMainActivity mMainActivity;
    Handler mHandler = new Handler();
    CircleProgressBar progressBar;
    final ImportProgressReceiver refreshReceiver = new ImportProgressReceiver(this);
    private long startTime = 0;
    TextView subtitleText;
    Runnable timeoutTask = new ImportTimeoutTask(this);
    TextView titleText;
    /**
     * Last accepted percentage; -1 means nothing is shown yet for the current stage, so a report
     * of 0 is accepted.
     */
    int progress = -1;

    public ImportGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (CircleProgressBar) findViewById(R.id.cpb);
        this.progressBar.setMax(100);
        this.progressBar.setRotateVelocity(500);
        this.progressBar.setDrawablesForLevels(null, new int[]{R.drawable.guide_progress_bar}, new int[]{R.drawable.guide_progress_bar_bg}, 1.0f);
        this.progressHundredsImage = (ImageView) findViewById(R.id.hundreds_progress_image);
        this.progressTensImage = (ImageView) findViewById(R.id.tens_progress_image);
        this.progressOnesImage = (ImageView) findViewById(R.id.ones_progress_image);
        this.titleText = (TextView) findViewById(R.id.guide_main_title);
        this.titleText.setText(R.string.intent_contacts);
        this.subtitleText = (TextView) findViewById(R.id.guide_subtitle);
        this.subtitleText.setText(R.string.import_share_memory);
        updateProgress(0);
        // The receiver is registered only after the views are found, because a broadcast calls
        // updateProgress, which uses them.
        mContext.registerReceiver(this.refreshReceiver, new IntentFilter("miui.intent.extra.SELTERIX_GUIDE_REFRESH_ACTION"));
    }

    /**
     * Drops the receiver and any pending timeout so that no further updates arrive; an exception,
     * such as the one from a receiver that is already unregistered, is swallowed.
     */
    public void unregister() {
        try {
            mContext.unregisterReceiver(this.refreshReceiver);
            this.mHandler.removeCallbacks(this.timeoutTask);
        } catch (Exception e) {
        }
    }

    public void setMainActivity(MiHomeMainActivity launcher) {
        this.mMainActivity = launcher;
    }

    /**
     * Only a value larger than the last one is taken, so repeated or lower reports are ignored;
     * values outside 0 to 100 are stored but not drawn. For example, 47 shows the digits 4 and 7
     * with the hundreds image hidden, and 5 shows only the ones digit. Only 100 passes
     * animationListener, so only 100 can advance the stage.
     */
    final void updateProgress(int progress) {
        if (this.progress < progress) {
            this.progress = progress;
            if (progress == 100) {
                this.progressHundredsImage.setImageResource(this.imageIds[1]);
                this.progressHundredsImage.setVisibility(VISIBLE);
                this.progressTensImage.setImageResource(this.imageIds[0]);
                this.progressTensImage.setVisibility(VISIBLE);
                this.progressOnesImage.setImageResource(this.imageIds[0]);
                this.progressOnesImage.setVisibility(VISIBLE);
                this.progressBar.setProgressByAnimator(progress, this.animationListener);
            } else if (10 <= progress && progress < 100) {
                this.progressHundredsImage.setVisibility(GONE);
                this.progressTensImage.setImageResource(this.imageIds[progress / 10]);
                this.progressTensImage.setVisibility(VISIBLE);
                this.progressOnesImage.setImageResource(this.imageIds[progress % 10]);
                this.progressOnesImage.setVisibility(VISIBLE);
                this.progressBar.setProgressByAnimator(progress);
            } else if (progress >= 0 && progress < 10) {
                this.progressHundredsImage.setVisibility(GONE);
                this.progressTensImage.setVisibility(GONE);
                this.progressOnesImage.setImageResource(this.imageIds[progress % 10]);
                this.progressOnesImage.setVisibility(VISIBLE);
                this.progressBar.setProgressByAnimator(progress);
            }
        }
        // In the last stage, the first report of 0 records the start time, and later reports
        // estimate the remaining time as elapsed*(100-p)/p ms. For example, 600 ms at 40% gives
        // 600*60/40 = 900 ms, which is under 1500, so the launch starts early.
        if (this.importModel == 3 && !this.launched) {
            if (this.progress == 0) {
                this.startTime = System.currentTimeMillis();
            } else if (((System.currentTimeMillis() - this.startTime) * (100 - ((long) this.progress))) / ((long) this.progress) < 1500) {
                // Start the launcher early once the estimated remaining time is short
                this.launched = true;
                if (CommonConstants.IS_DEBUG) {
                    Log.i("ImportGuideView", "Pre startLauncherActivity");
                }
                this.mMainActivity.finishLaunch();
            }
        }
    }
}
