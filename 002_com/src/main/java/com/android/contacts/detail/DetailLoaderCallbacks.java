/*
 * Loads call-log info for the fragment's phone number with CallLogInfoLoader. When loading
 * finishes, it stores the info on the fragment, refreshes the list, notifies the optional listener
 * and reopens the menu bar if it was open. Reset does nothing, so the fragment keeps its last
 * data.
 */
package com.android.contacts.detail;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.android.contacts.calllog.CallLogContactInfo;
import com.android.contacts.calllog.CallLogInfoLoader;

class DetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<CallLogContactInfo> {

	final UnknownContactFragment fragment;
	
	DetailLoaderCallbacks(UnknownContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public Loader<CallLogContactInfo> onCreateLoader(
			int id,
			Bundle args) {
		return new CallLogInfoLoader(
				fragment.mContext,
				fragment.phoneNumber);
	}

	@Override
	public void onLoadFinished(
			Loader<CallLogContactInfo> loader,
			CallLogContactInfo data) {
		// The data is stored before refreshList and the listener run, so the listener receives
		// this same object.
		fragment.contactInfo = data;
        fragment.refreshList();
        if (fragment.listener != null) {
        	fragment.listener.onCallLogSelected(fragment.contactInfo);
        }
        // The menu bar is made anew, so that its blacklist and mark items follow the info.
        normerio.miui.v5.widget.menubar.MenuBar menuBar =
                ((normerio.miui.v5.app.MiuiActivity) fragment.getActivity()).getMenuBar();
        // The host activity must be a MiuiActivity or the cast above throws. A closed menu bar
        // stays closed.
        if (menuBar.isOpened()) {
            menuBar.open(false);
        }
	}

	@Override
	public void onLoaderReset(
			Loader<CallLogContactInfo> loader) {
	}

}
