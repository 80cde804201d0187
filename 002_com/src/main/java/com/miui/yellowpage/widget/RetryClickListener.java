/*
 * Handles taps on the loading view's error panel. A network error opens the system Settings
 * screen; any other state calls reload on the view's current Reloadable, and does nothing when
 * that is null.
 */
package com.miui.yellowpage.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.miui.yellowpage.request.BaseResult.State;

class RetryClickListener implements View.OnClickListener {
    final LoadingProgressView loadingView;
    final State errorState;

    RetryClickListener(LoadingProgressView loadingView, State state) {
        this.loadingView = loadingView;
        this.errorState = state;
    }

    @Override
    public void onClick(View v) {
        if (errorState == State.NETWORK_ERROR) {
            Intent networkIntent = new Intent(Settings.ACTION_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an Activity.
            networkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loadingView.getContext().startActivity(networkIntent);
        } else if (loadingView.retryListener != null) {
            loadingView.retryListener.reload();
        }
    }
}
