package com.miui.yellowpage.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * The base of the yellow page list fragments: a BaseFragment that also keeps the context, and
 * watches the connection through NetworkStateReceiver.
 */
public class BaseYellowPageFragment extends BaseFragment {
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    BroadcastReceiver createNetworkReceiver() {
        return new NetworkStateReceiver(this);
    }
}
