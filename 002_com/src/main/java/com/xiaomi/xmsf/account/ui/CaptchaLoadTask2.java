/*
 * Fetches a captcha from the given URL through CloudHelper on a background thread. Back on the UI
 * thread, it puts the bitmap into the quick login activity's captcha view and stores the token in
 * that activity.
 */
package com.xiaomi.xmsf.account.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.xmsf.account.cloud.CloudHelper;

/**
 * Captcha loading task used in quick login screen, showing the loaded
 * captcha image and keeping its token.
 */
class CaptchaLoadTask2 extends AsyncTask<Void, Void, Pair<Bitmap, String>> {
    final QuickLoginActivity quickLoginActivity;

    private final String captchaUrl;

    public CaptchaLoadTask2(QuickLoginActivity activity, String captchaUrl) {
        quickLoginActivity = activity;
        this.captchaUrl = captchaUrl;
    }

    @Override
    protected Pair<Bitmap, String> doInBackground(Void... params) {
        return CloudHelper.fetchCaptchaImage(captchaUrl);
    }

    @Override
    protected void onPostExecute(Pair<Bitmap, String> pair) {
        // A null pair leaves the current image and token as they were, so a failed fetch keeps the
        // old captcha in place.
        if (pair != null) {
            quickLoginActivity.captchaImageView.setImageBitmap(pair.first);
            quickLoginActivity.captchaToken = pair.second;
        }
    }
}
