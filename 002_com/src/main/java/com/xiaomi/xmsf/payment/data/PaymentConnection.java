package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;

import com.xiaomi.xmsf.payment.model.AccountSession;
import com.xiaomi.xmsf.payment.model.PaymentSession;

import java.net.HttpURLConnection;

/**
 * A Connection made on behalf of a signed-in payment session: the params go out AES-encrypted under
 * the session's security, and the user id, service token and device id ride as cookies. Without
 * login (setNeedLogin(false)) it is a plain Connection.
 */
public class PaymentConnection extends Connection {
	private final PaymentSession mSession;
	private final AccountSession mAccountSession;
	private boolean mNeedLogin = true;

	public PaymentConnection(PaymentSession session, String url) {
		super(url);
		mSession = session;
		mAccountSession = null;
	}

	public PaymentConnection(AccountSession session, String url) {
		super(url);
		mSession = null;
		mAccountSession = session;
	}

	public void setNeedLogin(boolean needLogin) {
		mNeedLogin = needLogin;
	}

	private String getSecurity() {
		return mSession != null ? mSession.getSecurity() : mAccountSession.getSecurity();
	}

	@Override
	protected RequestParams prepareParams(RequestParams params) throws ConnectionException {
		if (!mNeedLogin) {
			return params;
		}
		String security = getSecurity();
		if (TextUtils.isEmpty(security)) {
			throw new ConnectionException(NetworkError.AUTH_ERROR);
		}
		return new EncryptedRequest(this, params, security);
	}

	@Override
	protected HttpURLConnection prepareConnection(HttpURLConnection conn) throws ConnectionException {
		if (!mNeedLogin) {
			return conn;
		}
		String userId = mSession != null ? mSession.getUserId() : mAccountSession.getUserId();
		String serviceToken = mSession != null ? mSession.getServiceToken() : mAccountSession.getServiceToken();
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serviceToken)) {
			throw new ConnectionException(NetworkError.AUTH_ERROR);
		}
		StringBuilder cookie = new StringBuilder();
		cookie.append("userId=").append(userId).append("; serviceToken=").append(serviceToken);
		if (mSession != null && !TextUtils.isEmpty(mSession.getDeviceId())) {
			cookie.append("; deviceId=").append(mSession.getDeviceId());
		}
		conn.setRequestProperty("Cookie", cookie.toString());
		return conn;
	}
}
