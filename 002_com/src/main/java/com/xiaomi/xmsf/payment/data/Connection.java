/*
 * Sends one HTTP GET or POST to a fixed URL and buffers the response body as JSON or as text,
 * reporting every outcome as a NetworkError value rather than as an exception. requestJson and
 * requestString both call execute, which creates a RequestParams on first use, optionally adds the
 * default parameters, and passes the parameters and URL through the prepareParams and finalizeUrl
 * hooks. It then hands off to doRequest, which opens the connection, applies the prepareConnection
 * hook and copies the body into the caller's stream. The useGet, autoParams and gzip flags are
 * read when execute runs, so they must be set before a request is made.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class Connection {

	public enum NetworkError {
		OK, URL_ERROR, NETWORK_ERROR, AUTH_ERROR, SERVER_ERROR, RESULT_ERROR, CLIENT_ERROR, ACCOUNT_CHANGED_ERROR
	}

	private static final String TAG = "Connection";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";

	protected boolean useGet;
	protected boolean autoParams;
	protected boolean gzip;
	protected URL url;
	protected RequestParams params;
	protected JSONObject json;
	protected String mString;

	/**
	 * A malformed URL is only logged: url stays null, so a later request returns URL_ERROR instead
	 * of the constructor throwing.
	 */
	public Connection(String url) {
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, "URL error: " + e);
		}
		applyUrl(u);
	}

	/**
	 * Sets the defaults of POST, automatic parameters on and no gzip, and keeps url null unless
	 * isValidUrl accepts it.
	 */
	private void applyUrl(URL url) {
		useGet = false;
		autoParams = true;
		gzip = false;
		if (isValidUrl(url)) {
			this.url = url;
		}
	}

	public JSONObject getJson() {
		return json;
	}

	public String getText() {
		return mString;
	}

	public void setUseGet(boolean isGet) {
		useGet = isGet;
	}

	public void setAutoParams(boolean autoParams) {
		this.autoParams = autoParams;
	}

	public void setGzip(boolean isGzip) {
		gzip = isGzip;
	}

	/**
	 * On a parse failure an OK transport result becomes RESULT_ERROR, and json keeps whatever
	 * value it held before.
	 */
	public NetworkError requestJson() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		NetworkError err = execute(bo);
		try {
			if (err == NetworkError.OK) {
				json = new JSONObject(bo.toString());
			} else {
				Log.e(TAG, "Connection failed : " + err);
			}
		} catch (Exception e) {
			Log.e(TAG, "result error: " + e);
			err = NetworkError.RESULT_ERROR;
		} finally {
			try {
				bo.close();
			} catch (IOException e1) {
			}
		}
		return err;
	}

	public NetworkError requestString() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		NetworkError err = execute(bo);
		if (err == NetworkError.OK) {
			mString = bo.toString();
		} else {
			Log.e(TAG, "Connection failed : " + err);
		}
		try {
			bo.close();
		} catch (IOException e1) {
		}
		return err;
	}

	/**
	 * Default parameters are added again on every call, but the params map is keyed, so a repeated
	 * call overwrites the same keys instead of duplicating them.
	 */
	protected NetworkError execute(OutputStream os) {
		NetworkError err;
		if ((url) == null) {
			err = NetworkError.URL_ERROR;
		} else {
			if (this.params == null) {
				params = new RequestParams(this);
			}
			if (autoParams) {
				params.addDefaultParams();
			}
			RequestParams p = params;
			RequestParams targetParams;
			try {
				targetParams = prepareParams(p);
			} catch (ConnectionException e) {
				err = e.mError;
				return err;
			}
			String targetUrl = url.toString();
			if (useGet && !targetParams.isEmpty()) {
				String query = url.getQuery();
				String urlString = url.toString();
				if (TextUtils.isEmpty(query)) {
					targetUrl = urlString + "?" + targetParams.toString();
				} else {
					targetUrl = urlString + "&" + targetParams.toString();
				}
			}
			try {
				targetUrl = finalizeUrl(targetUrl, targetParams);
			} catch (ConnectionException e) {
				err = e.mError;
				return err;
			}
			String requestString = null;
			// A POST sends the encoded parameters as the body, while a GET passes an empty string
			// so that doRequest writes no body.
			if (!useGet) {
				requestString = targetParams.toString();
			} else {
				requestString = "";
			}
			err = doRequest(targetUrl, requestString, useGet, gzip, os);
		}
		return err;
	}

	/**
	 * Any exception after the URL is parsed maps to NETWORK_ERROR, and the finally block always
	 * disconnects, including when prepareConnection aborts with a ConnectionException.
	 */
	private NetworkError doRequest(String url, String postParams, boolean isGet, boolean isGzip, OutputStream os) {
		HttpURLConnection http = null;

		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, " URL error :" + e);
			return NetworkError.URL_ERROR;
		}
		NetworkError err;
		try {
			http = (HttpURLConnection) u.openConnection();
			http.setConnectTimeout(CONNECT_TIMEOUT);
			http.setReadTimeout(READ_TIMEOUT);
			if (isGet) {
				http.setRequestMethod(METHOD_GET);
				http.setDoOutput(false);
			} else {
				http.setRequestMethod(METHOD_POST);
				http.setDoOutput(true);
			}
			if (isGzip) {
				http.setRequestProperty("Content-Type", "application/gzip");
				http.setRequestProperty("Content-Encoding", "gzip");
			}
			try {
				// The hook may return a different connection, and it runs before connect() so that
				// it can still change the request headers.
				http = prepareConnection(http);
			} catch (ConnectionException e) {
				err = e.mError;
				return err;
			}
			http.connect();
			if (CommonConstants.IS_DEBUG)
				Log.i(TAG, "connect http request " + http.getURL());
			if (!isGet && !TextUtils.isEmpty(postParams)) {
				OutputStream outputStream = http.getOutputStream();
				if (isGzip) {
					outputStream = new GZIPOutputStream(outputStream);
				}
				// The parameters are already URL-encoded, so the default-charset bytes are plain
				// ASCII; with gzip on, close() also writes the gzip trailer.
				outputStream.write(postParams.getBytes());
				outputStream.flush();
				outputStream.close();
			}
			// The body is read only for a 200 response, and only when a target stream was
			// supplied.
			err = checkResponseCode(http.getResponseCode());
			if (err == NetworkError.OK && os != null) { // write result to os
				BufferedInputStream bis = null;
				try {
					bis = new BufferedInputStream(http.getInputStream(), BUFFER_SIZE);
					byte[] buf = new byte[1024];
					int count = 0;
					// read returns -1 at end of stream, which ends the copy loop.
					while ((count = bis.read(buf, 0, 1024)) > 0) {
						os.write(buf, 0, count);
					}
					os.flush();
				} catch (Exception e) {
					err = NetworkError.NETWORK_ERROR;
					Log.e(TAG, "Connection Exception for " + u.getHost() + " : read file stream error " + e);
				} finally {
					if (bis != null)
						bis.close();
				}
			} // end for write result
		} catch (IOException e) {
			err = NetworkError.NETWORK_ERROR;
			Log.e(TAG, "Connection I/O Exception for " + u.getHost() + " :" + e);
		} catch (Exception e) {
			err = NetworkError.NETWORK_ERROR;
			Log.e(TAG, "Connection Exception for " + u.getHost() + " :" + e);
		} finally {
			if (http != null)
				http.disconnect();
		}

		return err;
	}

	/**
	 * Identity hook; an override can throw ConnectionException to abort the request with that
	 * exception's mError.
	 */
	protected RequestParams prepareParams(RequestParams params) throws ConnectionException {
		return params;
	}

	protected String finalizeUrl(String url, RequestParams params) throws ConnectionException {
		return url;
	}

	protected HttpURLConnection prepareConnection(HttpURLConnection conn) throws ConnectionException {
		return conn;
	}

	/**
	 * Called from applyUrl inside the Connection constructor, so an override runs before any
	 * subclass field initializers.
	 */
	protected boolean isValidUrl(URL url) {
		return url != null;
	}

	/**
	 * Only status 200 counts as success; for example, 204 or 404 both yield SERVER_ERROR.
	 */
	private NetworkError checkResponseCode(int responseCode) {
		NetworkError err;
		if (responseCode == 200)
			err = NetworkError.OK;
		else {
			Log.e(TAG, "Network Error : " + responseCode);
			err = NetworkError.SERVER_ERROR;
		}
		return err;
	}

}
