/*
 * Shows a dialog fragment over a theme trial and ends the trial when the user leaves in an
 * ordinary way. The context and resource come from the intent extras; if either is missing, both
 * are loaded through ThemeHelper.loadCurrentResource. The trial is closed through
 * ThemeTrialManager.finishTrial, with false from restore and true from finishTrialAsConfirmed.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Pair;

import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeTrialManager;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

public class ResourceTrialDialogActivity extends Activity {
    private PowerManager powerManager;
    private ResourceContext mResContext;
    Resource mResource;
    /**
     * While true, onPause leaves the trial running.
     */
    boolean trialActive;
    private ThemeTrialManager trialManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        this.trialManager = ThemeTrialManager.getInstance();
        this.powerManager = (PowerManager) getSystemService("power");
        Intent intent = getIntent();
        this.mResContext = (ResourceContext) intent.getSerializableExtra("REQUEST_RES_CONTEXT");
        this.mResource = (Resource) intent.getSerializableExtra("REQUEST_RES_OBJECT");
        if (this.mResContext == null || this.mResource == null) {
            Pair<Resource, ResourceContext> resource = ThemeHelper.loadCurrentResource(this);
            this.mResource = (Resource) resource.first;
            this.mResContext = (ResourceContext) resource.second;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // Any earlier dialog with the same tag is removed so only one is shown.
        Fragment prev = fragmentManager.findFragmentByTag("trial_dialog");
        if (prev != null) {
            FragmentTransaction xaction = fragmentManager.beginTransaction();
            xaction.remove(prev);
            xaction.commit();
        }
        ResourceTrialDialogFragment newFragment = new ResourceTrialDialogFragment();
        // Gives the dialog this activity so it can reach restore, finishTrialAsConfirmed and
        // trialActive.
        newFragment.setActivity(this);
        newFragment.show(getFragmentManager(), "trial_dialog");
    }

    protected void onPause() {
        super.onPause();
        // Leaving the dialog any other way than via the lock screen ends the trial
        if (this.powerManager.isScreenOn() && !isLockScreenOnTop() && !this.trialActive && !((KeyguardManager) getSystemService("keyguard")).isKeyguardLocked()) {
            restore();
            finish();
        }
    }

    /**
     * Top activity of the first task returned by getRunningTasks(1).
     */
    private ComponentName getTopActivity() {
        return ((ActivityManager.RunningTaskInfo) ((ActivityManager) getSystemService("activity")).getRunningTasks(1).get(0)).topActivity;
    }

    private boolean isLockScreenOnTop() {
        ComponentName topActivity = getTopActivity();
        if (topActivity == null || topActivity.getClass() == null) {
            return false;
        }
        // Matches by a lowercase "lockscreen" anywhere in the class name.
        return topActivity.getClassName().toLowerCase().contains("lockscreen");
    }

    final void restore() {
        this.trialManager.finishTrial(this.mResContext, this.mResource, false);
    }

    final void finishTrialAsConfirmed() {
        this.trialManager.finishTrial(this.mResContext, this.mResource, true);
    }
}
