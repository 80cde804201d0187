/*
 * Fetches a captcha image from the given URL on a background thread. Back on the main thread it
 * shows the bitmap in the login fragment's captchaImage and stores the string returned with it as
 * the fragment's loginUrl.
 */
package com.xiaomi.xmsf.account.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.xiaomi.xmsf.account.cloud.CloudHelper;

class CaptchaLoadTask extends AsyncTask<Void, Void, Pair<Bitmap, String>> {
    final LoginInputFragment fragment;
    private final String mCaptchaUrl;

    public CaptchaLoadTask(LoginInputFragment loginFragment, String captchaUrl) {
        fragment = loginFragment;
        mCaptchaUrl = captchaUrl;
    }

    @Override
    protected Pair<Bitmap, String> doInBackground(Void... params) {
        return CloudHelper.fetchCaptchaImage(mCaptchaUrl);
    }

    @Override
    protected void onPostExecute(Pair<Bitmap, String> result) {
        // A null result leaves both the image shown before and the old loginUrl in place.
        if (result != null) {
            fragment.captchaImage.setImageBitmap(result.first);
            fragment.loginUrl = result.second;
        }
    }
}
