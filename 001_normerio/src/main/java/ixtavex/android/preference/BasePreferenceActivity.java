/*
 * Defers this preference screen's setup by posting one runnable through RunnableQueue.postIdle.
 * Later lifecycle events are forwarded to matching "Delay" hooks. The runnable runs onCreateDelay,
 * onStartDelay and onResumeDelay in that order and then sets the flag. Until the flag is set,
 * onResume, onPause, onStop and onDestroy skip their hooks, so subclasses never get a pause or
 * stop before their delayed create. The default create hook enables the action bar's home button,
 * and selecting home finishes the activity.
 */
package ixtavex.android.preference;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.xiaomi.common.library.CommonConstants;

import com.android.launcher2.RunnableQueue;

/**
 * Small modifications to add a home button to the action bar.
 * 
 */
public class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Set only at the end of the posted runnable and read through isDelayFinished to gate every
     * later lifecycle hook.
     */
    private boolean mDelayFinished = false;
    private RunnableQueue mDeferredHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the background
        getWindow().getDecorView().setBackgroundResource(
                getWindow().getWindowStyle().getResourceId(1, 0));
        mDelayFinished = false;
        mDeferredHandler = new RunnableQueue();
        mDeferredHandler.postIdle(new Runnable() {

            @Override
            public void run() {
                onCreateDelay(savedInstanceState);
                onStartDelay();
                onResumeDelay();
                // Set last, so the three calls above stand in once for the first create, start and
                // resume. From then on, the lifecycle overrides below call the hooks themselves.
                mDelayFinished = true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Override the background
        if (CommonConstants.IS_DEBUG) {
            getWindow().getDecorView().setBackgroundResource(
                    getWindow().getWindowStyle().getResourceId(1, 0));
        }
        if (isDelayFinished()) {
            onResumeDelay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isDelayFinished()) {
            onPauseDelay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isDelayFinished()) {
            onStopDelay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDelayFinished()) {
            onDestroyDelay();
        }
    }

    /**
     * Default delayed create only enables the home button. If getActionBar returns null, nothing
     * is changed.
     */
    protected void onCreateDelay(Bundle savedInstanceState) {
        final ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
        }
    }

    protected void onStartDelay() {
        // do nothing
    }

    protected void onResumeDelay() {
        // do nothing
    }

    protected void onPauseDelay() {
        // do nothing
    }

    protected void onStopDelay() {
        // do nothing
    }

    protected void onDestroyDelay() {
        // do nothing
    }

    protected boolean isDelayFinished() {
        return mDelayFinished;
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        // A home press closes the screen with finish instead of navigating up. Any other item goes
        // to the platform handler.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
