/*
 * Base fragment that keeps a typed reference to its host BaseActionBarActivity, refreshed in
 * onCreate, onCreateView and onActivityCreated and cleared on detach.
 */
package com.xiaomi.market.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    public BaseActionBarActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a BaseActionBarActivity.
        activity = (BaseActionBarActivity) getActivity();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActionBarActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActionBarActivity)getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the fragment no longer points at the departing
        // activity.
        activity = null;
        super.onDetach();
    }
}
