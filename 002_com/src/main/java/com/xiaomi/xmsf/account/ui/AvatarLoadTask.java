/*
 * Loads the account avatar off the main thread and shows it in the activity's avatar view. The
 * background step reads a stored file name from the account's user data, decodes that file from
 * the app's private files, and rounds it with the activity's helper. If any step yields nothing,
 * it uses a bundled image instead. The result reaches the view only in the main-thread callback.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final AccountManager accountManager;
    final Account account;
    final MiCloudSettingsActivity activity;

    AvatarLoadTask(MiCloudSettingsActivity activity, AccountManager accountManager, Account account) {
        this.activity = activity;
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    protected void onPreExecute() {
        // The avatar view is visible while loading.
        this.activity.avatarView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Bitmap loaded) {
        // A null result leaves the view's current image in place.
        if (loaded != null) {
            this.activity.avatarView.setImageBitmap(loaded);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap loaded = null;
        String fileName = this.accountManager.getUserData(this.account, "acc_avatar_file_name");
        if (fileName != null) {
            // getFileStreamPath resolves the stored name inside the app's private files directory.
            File file = this.activity.getFileStreamPath(fileName);
            if (file.exists()) {
                Bitmap inb = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A file that exists but fails to decode leaves the result null, which leads to
                // the bundled-image path below.
                loaded = inb != null ? this.activity.createRoundAvatar(inb) : null;
            }
        }
        // Fall back to the bundled default avatar
        if (loaded == null) {
            loaded = BitmapFactory.decodeResource(this.activity.getResources(), 2130837761);
            if (loaded != null) {
                loaded = this.activity.createRoundAvatar(loaded);
            }
        }
        return loaded;
    }
}
