/*
 * Deletes the blacklist row whose id is the owner's mId, then passes the owner's name field to
 * FirewallUtils.onNumberRemoved as the removed number. Once done it invalidates the activity's
 * options menu on the UI thread.
 */
package com.miui.antispam.firewall;

import android.net.Uri;
import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class RemoveBlacklistEntryTask extends AsyncTask<Void, Void, Void> {
    final ThemeChangeNotifier holder;

    RemoveBlacklistEntryTask(ThemeChangeNotifier themeChangeNotifier) {
        this.holder = themeChangeNotifier;
    }

    protected Void doInBackground(Void... voids) {
        this.holder.owner.mActivity.getContentResolver().delete(Uri.withAppendedPath(ExtraTelephony.Blacklist.CONTENT_URI, String.valueOf(this.holder.owner.mId)), null, null);
        FirewallUtils.onNumberRemoved(this.holder.owner.mActivity, this.holder.owner.name);
        return null;
    }

    protected void onPostExecute(Void voidR) {
        this.holder.owner.mActivity.invalidateOptionsMenu();
        super.onPostExecute(voidR);
    }
}
