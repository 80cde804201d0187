/*
 * Sends one short bug report as a form POST on a background thread, using three values taken from
 * the service's start intent. The response body is ignored, and an IOException only logs a
 * warning. MiHomeFeedbackBackgroundService creates and executes this task for the
 * "feedback_bugreport" command, passing pid, miid and message in that order.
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

class FeedbackSubmitTask extends AsyncTask<String, Void, Void> {
    final MiHomeFeedbackBackgroundService service;

    FeedbackSubmitTask(MiHomeFeedbackBackgroundService serv) {
        this.service = serv;
    }

    @Override
    protected Void doInBackground(String... args) {
        try {
            HttpPost httpPost = new HttpPost(URI.create(MiHomeFeedbackBackgroundService.server("http://www.forum.example") + "/api.php?mod=bugreport"));
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            // args must hold at least three elements and is read by position: index 0 is pid, 1 is
            // miid and 2 is message, matching the array built in onStartCommand.
            nvp.add(new BasicNameValuePair("pid", args[0]));
            nvp.add(new BasicNameValuePair("miid", args[1]));
            nvp.add(new BasicNameValuePair("message", args[2]));
            httpPost.addHeader("Cache-Control", "no-cache");
            httpPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
            HttpParams httpParameters = new BasicHttpParams();
            // Connecting gives up after 3 seconds, and a read fails after 5 seconds without data,
            // so one request cannot hold the worker thread for long.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            if(CommonConstants.IS_DEBUG) {
                Log.i(MiHomeFeedbackBackgroundService.TAG, "execute http request " + httpPost.getURI());
            }
            try {
                httpclient.execute(httpPost);
            } finally {
                // Shutting down in finally releases the client's connections whether execute
                // returns or throws; each task builds a fresh client, so nothing carries over
                // between reports.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (IOException ex) {
            Log.w(MiHomeFeedbackBackgroundService.TAG, "Failed to send the feedback");
        }
        return null;
    }
}
