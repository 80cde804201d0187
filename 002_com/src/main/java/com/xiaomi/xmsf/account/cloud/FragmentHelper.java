/*
 * Puts a fragment into container viewId, tagged with its class name. It uses replace when that tag
 * is already present and add otherwise. commit() only schedules the change, and it throws if state
 * was already saved.
 */
package com.xiaomi.xmsf.account.cloud;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class FragmentHelper {
	public static void replaceFragment(FragmentManager fm, int viewId, Fragment fragment) {
	        String tag = fragment.getClass().getName();
	        Fragment page = fm.findFragmentByTag(tag);
	        FragmentTransaction trans = fm.beginTransaction();
	        if (page != null) {
	            trans.replace(viewId, fragment, tag);
	        } else {
	            trans.add(viewId, fragment, tag);
	        }
	        trans.commit();
	}
}
