package com.miui.yellowpage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.miui.yellowpage.loader.RequestController;
import com.miui.yellowpage.loader.ResultLoader;

import normerio.miui.provider.yellowpage.utils.Network;

/**
 * The base of the yellow page screens' fragments: keeps the activity and the arguments, the
 * loaders that subclasses set, and calls onNetworkConnected when the connection comes back while
 * the fragment is created.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Bundle arguments;
    protected RequestController mRequestLoader;
    protected ResultLoader mLoader;
    boolean mNetworkConnected;
    private BroadcastReceiver mNetworkReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.arguments = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mNetworkConnected = Network.isNetWorkConnected(this.mActivity);
        this.mNetworkReceiver = createNetworkReceiver();
        this.mActivity.registerReceiver(this.mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        this.mActivity.unregisterReceiver(this.mNetworkReceiver);
        super.onDestroy();
    }

    /** The receiver that watches the connection for this fragment. */
    BroadcastReceiver createNetworkReceiver() {
        return new NetworkChangeReceiver(this);
    }

    /** Called when the network is connected again; subclasses reload here. */
    protected void onNetworkConnected() {
    }
}
