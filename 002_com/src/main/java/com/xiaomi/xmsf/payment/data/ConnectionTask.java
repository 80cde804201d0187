/*
 * Runs one server call as an AsyncTask. doInBackground first makes sure the session is valid, then
 * performRequest builds a Connection through createConnection, fetches JSON and stores the
 * "errcode" field in mErrorCode before dispatching to the response hooks. On the UI thread,
 * onPostExecute offers each transport error to its retry hook and otherwise calls exactly one of
 * onFailure, onErrorCode or onSuccess.
 */
package com.xiaomi.xmsf.payment.data;

import com.xiaomi.xmsf.payment.data.Connection.NetworkError;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.xmsf.payment.model.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConnectionTask extends AsyncTask<Void, Void, NetworkError> {

	protected Context mContext;
	protected PaymentSession model;
	/**
	 * Holds the last "errcode" read from the server; it stays 0 until a response is parsed, and
	 * 200 means success.
	 */
	protected int mErrorCode;

	public ConnectionTask(Context context, PaymentSession model) {
		// Only the application context is kept, so the task holds no reference to the context that
		// was passed in.
		this.mContext = context.getApplicationContext();
		this.model = model;
	}

	@Override
	protected NetworkError doInBackground(Void... params) {
		NetworkError ret = null;
		ret = model.ensureValidSession(mContext);
		if (ret == NetworkError.OK) {
			ret = performRequest();
			// error code 1984: refresh the model and send the request once more
			if (ret == NetworkError.OK && mErrorCode == 1984) {
				ret = model.refreshAuthToken(mContext);
				if (ret == NetworkError.OK) {
					// The retry happens at most once; if it returns the same code again,
					// onPostExecute reports it through onErrorCode.
					ret = performRequest();
				}
			}
		}
		return ret;
	}

	@Override
	protected void onPreExecute() {
		beforeRequest();
	}

	@Override
	protected void onPostExecute(NetworkError result) {
		// A detached task gets no callbacks at all, not even onFailure.
		if (!isAttached()) {
			return;
		}
		boolean retry = false;
		if (result == NetworkError.NETWORK_ERROR) {
			retry = retryOnNetworkError();
		} else if (result == NetworkError.AUTH_ERROR) {
			retry = retryOnAuthError();
		} else if (result == NetworkError.SERVER_ERROR) {
			retry = retryOnServerError();
		} else if (result == NetworkError.ACCOUNT_CHANGED_ERROR) {
			retry = retryOnAccountChanged();
		}
		// A true result means the retry hook has taken over, so no final callback runs.
		if (retry) {
			return;
		}

		// Errors that have no retry hook, such as URL_ERROR or RESULT_ERROR, go straight to
		// onFailure.
		if (result != NetworkError.OK) {
			onFailure();
		} else {
			if (mErrorCode != 200) {
				onErrorCode(mErrorCode);
			} else {
				onSuccess();
			}
		}
	}

	protected abstract Connection createConnection();

	protected abstract boolean onSuccess();

	protected abstract boolean onErrorCode(int code);

	protected abstract boolean onFailure();

	protected NetworkError performRequest() {
		NetworkError err = null;
		// Returns NETWORK_ERROR before building a connection when no network is available.
		if (!PaymentUtils.isNetworkAvailable(mContext)) {
			err = NetworkError.NETWORK_ERROR;
			return err;
		}
		err = model.ensureDeviceId();
		if (err != NetworkError.OK) {
			return err;
		}
		Connection connection = createConnection();
		err = connection.requestJson();
		if (err == NetworkError.OK) {
			JSONObject json = connection.getJson();
			err = validateResponse(json);
			if (err == NetworkError.OK) {
				int errorCode = 0;
				try {
					// A missing or non-integer "errcode" yields SERVER_ERROR and leaves mErrorCode
					// unchanged.
					errorCode = json.getInt("errcode");
				} catch (JSONException e) {
					return NetworkError.SERVER_ERROR;
				}
				// Stored before the hooks run, so both the hooks and onPostExecute see this value.
				mErrorCode = errorCode;
				if (errorCode != 200) {
					err = onErrorResponse(json);
				} else {
					err = onSuccessResponse(json);
				}
			}
		}
		return err;
	}

	protected void beforeRequest() {
	}

	protected boolean isAttached() {
		return true;
	}

	protected NetworkError validateResponse(JSONObject json) {
		return NetworkError.OK;
	}

	protected NetworkError onErrorResponse(JSONObject json) {
		return NetworkError.OK;
	}

	protected NetworkError onSuccessResponse(JSONObject json) {
		return NetworkError.OK;
	}

	protected boolean retryOnNetworkError() {
		return false;
	}

	protected boolean retryOnServerError() {
		return false;
	}

	protected boolean retryOnAuthError() {
		return false;
	}

	protected boolean retryOnAccountChanged() {
		return false;
	}

}
