/*
 * Receives the broadcasts from ImportGuideUtils.sendRefreshBroadcast and passes those for the
 * guide's current stage to updateProgress.
 */
package selterix.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

public class ImportProgressReceiver extends BroadcastReceiver {
    final ImportGuideView guideView;

    public ImportProgressReceiver(ImportGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("miui.intent.extra.SELTERIX_GUIDE_REFRESH_ACTION".equals(action)) {
            int modelType = intent.getIntExtra("selterix_guide_refresh_modeltype", -1);
            // A missing percent counts as 100, which completes the stage; a missing model type
            // gives -1, which matches no stage from 0 to 3.
            int percent = intent.getIntExtra("selterix_guide_data_percent", 100);
            if (CommonConstants.IS_DEBUG) {
                Log.i("ImportProgressReceiver", "action is " + action + ", modelType is " + modelType + ", precent is " + percent + ", time is " + System.currentTimeMillis());
            }
            if (this.guideView.importModel == modelType) {
                this.guideView.updateProgress(percent);
                // Each accepted report restarts the 30-second timeout, so ImportTimeoutTask runs
                // only after 30 s with no progress for the current stage.
                this.guideView.mHandler.removeCallbacks(this.guideView.timeoutTask);
                this.guideView.mHandler.postDelayed(this.guideView.timeoutTask, 30000);
            }
        }
    }
}
