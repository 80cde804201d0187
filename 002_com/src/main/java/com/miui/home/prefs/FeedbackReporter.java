/*
 * Posts a crash report JSON on a background thread as a URL-encoded form with an "error" field and
 * an "s" key derived by CrashReporter. The outcome is only logged.
 */
package com.miui.home.prefs;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

class FeedbackReporter extends AsyncTask<Void, Void, Void>
{
	private JSONObject report;

	public FeedbackReporter(JSONObject paramJSONObject)
	{
		this.report = paramJSONObject;
	}

	protected Void doInBackground(Void... paramArrayOfVoid)
	{
		try
		{
			HttpPost localHttpPost = new HttpPost("http://feedback.example/v2/report");
			localHttpPost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
			LinkedList localLinkedList = new LinkedList();
			localLinkedList.add(new BasicNameValuePair("error", this.report.toString()));
			// The key is computed while the list holds only the "error" pair, so it covers that
			// field alone; adding "s" first would change the input.
			String str = CrashReporter.getKeyFromParams(localLinkedList);
			localLinkedList.add(new BasicNameValuePair("s", str));
			localHttpPost.setEntity(new UrlEncodedFormEntity(localLinkedList, "UTF-8"));
			BasicHttpParams localHttpParams = new BasicHttpParams();
			// Connecting may take up to 3000 ms and each read may wait 5000 ms before an
			// IOException is thrown.
			HttpConnectionParams.setConnectionTimeout(localHttpParams, 3000);
			HttpConnectionParams.setSoTimeout(localHttpParams, 5000);
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localHttpParams);
			try
			{
				int i = localDefaultHttpClient.execute(localHttpPost).getStatusLine().getStatusCode();
				if (i != 200)
					Log.w("XMExceptionHandler", "http request, failed to report errors to miui. status code:" + i);
				else
					Log.i("XMExceptionHandler", "http request, successed to report errors to miui.");
			}
			finally
			{
				// Shutting down in finally releases the connection whether execute returns or
				// throws.
				localDefaultHttpClient.getConnectionManager().shutdown();
			}
		}
		catch (UnsupportedEncodingException localUnsupportedEncodingException)
		{
			// Checked encoding and network failures are printed and swallowed, and the task then
			// returns null.
			localUnsupportedEncodingException.printStackTrace();
		}
		catch (ClientProtocolException localClientProtocolException)
		{
			localClientProtocolException.printStackTrace();
		}
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
		}
		return null;
	}
}
