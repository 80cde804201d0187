/*
 * Launches an installed app from a location-load fragment. When the launch cannot happen, it shows
 * a failure toast with the app's display name.
 */
package com.xiaomi.market.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;

public class LaunchAppClickListener implements View.OnClickListener {
    private Intent mIntent;
    final LocationLoadFragment owner;

    protected LaunchAppClickListener(LocationLoadFragment owner) {
        this.owner = owner;
    }

    /**
     * An intent set here takes precedence over the package's launch intent.
     */
    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    @Override
    public void onClick(View v) {
        // The intent is resolved lazily from the package manager and then kept, so later clicks
        // reuse it. A package without a launch entry gives null.
        if (this.mIntent == null) {
            this.mIntent = this.owner.getContext().getPackageManager().getLaunchIntentForPackage(this.owner.appInfo.packageName);
        }
        if (this.mIntent == null) {
            showLaunchFailedToast();
            return;
        }
        try {
            this.owner.getContext().startActivity(this.mIntent);
        } catch (ActivityNotFoundException e) {
            showLaunchFailedToast();
        }
    }

    private void showLaunchFailedToast() {
        Toast.makeText(this.owner.getContext(), this.owner.getContext().getString(R.string.market_launch_failed_text, new Object[]{this.owner.appInfo.displayName}), Toast.LENGTH_SHORT).show();
    }
}
