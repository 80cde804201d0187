/*
 * Sends one feedback message to the bugreport endpoint as a UTF-8, URL-encoded form POST on an
 * AsyncTask background thread. Callers pass three strings in order: pid, miid, then message. The
 * response is discarded, and IO failures are only logged.
 */
package com.miui.bugreport.service;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

class FeedbackPostTask extends AsyncTask<String, Void, Void> {
    final MiHomeFeedbackBackgroundService service;

    FeedbackPostTask(MiHomeFeedbackBackgroundService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            URI BUGREPORT_POST_URL = URI
                    .create(MiHomeFeedbackBackgroundService.server("http://forum.example") + "/api.php?mod=bugreport");
            HttpPost mPost = new HttpPost(BUGREPORT_POST_URL);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("pid", params[0]));
            nvps.add(new BasicNameValuePair("miid", params[1]));
            nvps.add(new BasicNameValuePair("message", params[2]));
            mPost.addHeader("Cache-Control", "no-cache");
            mPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

            HttpParams mHttpParams = new BasicHttpParams();
            // Connecting may take up to 3 seconds and each socket read up to 5 seconds; either
            // timeout surfaces as an IOException and is logged.
            HttpConnectionParams.setConnectionTimeout(mHttpParams, 3000);
            HttpConnectionParams.setSoTimeout(mHttpParams, 5000);
            HttpClient mClient = new DefaultHttpClient(mHttpParams);

            if (CommonConstants.IS_DEBUG) {
                Log.i(MiHomeFeedbackBackgroundService.TAG, "execute http request " + mPost.getURI());
            }
            try {
                mClient.execute(mPost);
            } finally {
                // Runs whether execute returns or throws, releasing the client's connections.
                mClient.getConnectionManager().shutdown();
            }

        } catch (IOException e) {
            Log.w(MiHomeFeedbackBackgroundService.TAG, "Failed to send the feedback");
        }
        return null;
    }
}
