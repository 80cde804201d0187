/*
 * Opens the cloud service home page through MicloudHomeLauncher from the fragment's activity on
 * each click of the view.
 */
package com.android.contacts.list;

import android.view.View;

import miui.micloud.MicloudHomeLauncher;

/**
 * 点击时打开云服务主页。
 */
class ListClickListener implements View.OnClickListener {
	final ContactListFragment fragment;

	ListClickListener(ContactListFragment contactlistfragment) {
		fragment = contactlistfragment;
	}

	@Override
	public void onClick(View view) {
		MicloudHomeLauncher.openMicloudHome(fragment.getActivity(), false);
	}
}
