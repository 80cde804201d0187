/*
 * Builds and opens HTTP connections for yellowpage requests. Callers configure a request through
 * chained setters and addParam, then openConnection3 asks buildUrl for the address. For non-POST
 * methods, buildUrl appends the signed query from buildParams. openConnection3 then sets timeouts
 * and the method, and adds a Cookie header when withCookie is set. The cached account name, token
 * and cookie string are static, so all instances share them, and the cookie is rebuilt only after
 * the account or token changes.
 */
package miui.provider.yellowpage.request;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import miui.net.CredentialPair;
import miui.provider.yellowpage.utils.AccountHelper;
import miui.provider.yellowpage.utils.DeviceUtils;
import miui.provider.yellowpage.utils.YellowPageLogger;
import miui.provider.yellowpage.utils.NetworkUtils;
import miui.util.HexCodec;
import miui.util.QuerySigner;

public abstract class BaseRequest {

	protected Context mContext;
	protected String url;
	protected String method;
	protected boolean encrypt;
	protected boolean useCache;
	protected boolean withCookie;
	private HashMap<String, String> params;
	
	/**
	 * Shared cache for every request. It is cleared whenever there is no account, or when the
	 * account name or token differs from the cached one.
	 */
	private static String sAccountName = null;
	private static CredentialPair sToken = null;
	private static String strCookie = null;

	public BaseRequest(Context context, String url) {
		mContext = context;
		this.method = "GET";
		this.url = url;
		useCache = true;
		withCookie = false;
	}

	public BaseRequest setEncrypt(boolean isEncrypt) {
		encrypt = isEncrypt;
		return this;
	}

	public BaseRequest setUseCache(boolean useCache) {
		this.useCache = useCache;
		return this;
	}

	public BaseRequest setWithCookie(boolean withCookie) {
		this.withCookie = withCookie;
		return this;
	}

	/**
	 * Compares the current account and token with the cached pair; any difference clears
	 * strCookie. A token with an empty channel is cached as null, so no cookie is produced for it.
	 */
	private String buildCookie() {
		if (AccountHelper.hasAccount(mContext)) {
			CredentialPair cp = AccountHelper.getAuthToken2(mContext, "spbook");
			if (cp == null) {
				// An empty pair stands in for a missing token so the equals check below still
				// runs.
				cp = CredentialPair.create("", "");
			}
			Account account = AccountHelper.getAccount(mContext);
			if (!TextUtils.equals(account.name, sAccountName) || !cp.equals(sToken)) {
				sAccountName = account.name;
				if (!TextUtils.isEmpty(cp.channel)) {
					sToken = cp;
				} else {
					sToken = null;
				}
				strCookie = null;
			} 
		} else {
			sToken = null;
			sAccountName = null;
			strCookie = null;
		}

		
		// Rebuilds only after a reset. It stays null without an account or a usable token, e.g.
		// channel "abc" and name "42" give "serviceToken=abc; userId=42".
		if (strCookie == null){
			if (sAccountName != null && sToken != null && !TextUtils.isEmpty(sToken.channel)) {
				strCookie = "serviceToken=" + sToken.channel + "; userId=" + sAccountName;
			}
		}

		return strCookie;
	}

	private String resolveCookie() {
		return withCookie ? buildCookie() : null;
	}

	/**
	 * Returns null for an empty URL, and also when the URL cannot be parsed or the connection
	 * cannot be opened.
	 */
	protected HttpURLConnection openConnection3() {
		HttpURLConnection result = null;
		String getUrl = buildUrl();
		YellowPageLogger.debug("Request", "The connection url is " + getUrl);
		if (TextUtils.isEmpty(getUrl)) {
			return null;
		}
		try {
			URL url = new URL(getUrl);
			result = (HttpURLConnection) url.openConnection();
			// Shorter read timeout on a fast network
			if (NetworkUtils.isFastNetwork(mContext)) {
				result.setReadTimeout(10000);
			} else {
				result.setReadTimeout(30000);
			}
			result.setConnectTimeout(10000);
			result.setRequestMethod(method);
			if (TextUtils.equals(method, "POST")) {
				result.setDoOutput(true);
				result.setUseCaches(false);
			}
			// The value is null when withCookie is false or no cookie could be built.
			result.setRequestProperty("Cookie", resolveCookie());

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	protected String buildUrl(){
		String getUrl;
		// POST keeps parameters out of the URL.
		if(TextUtils.equals(method, "POST")){
			getUrl = url;
		} else {
			String params = buildParams();
			if(TextUtils.isEmpty(params)){
				getUrl = url;
			} else {
				// For example, url "U" and params "a=1" give "U?a=1".
				getUrl = String.format("%s?%s", url, params);
			}
		}
		return getUrl;
	}
	
	protected String buildParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Encryption fills a fresh map with encrypted values. Otherwise the stored map itself is
		// passed on, so the device keys added later are written into it.
		if (encrypt) {
			if (BaseRequest.this.params != null) {
				for (Map.Entry<String, String> entry : BaseRequest.this.params.entrySet()) {
					params.put(entry.getKey(), encryptData(entry.getValue()));
				}
			}
		} else if (BaseRequest.this.params != null){
			params = BaseRequest.this.params;
		}
		return buildQueryString(mContext, params);
	}

	/**
	 * Integer division matches every 5xx code, e.g. 503 / 100 == 5.
	 */
	protected boolean isErrorCode(int responseCode) {
		return responseCode == 400
				|| responseCode == 401
				|| responseCode == 403
				|| responseCode == 406
				|| responseCode / 100 == 5;
	}

	public BaseRequest setMethod(String method) {
		this.method = method;
		return this;
	}
	
	public void addParam(String key, String value){
		if(params == null){
			params = new HashMap<String, String>();
		}
		// The first value for a key wins, and later calls with the same key are ignored.
		if(!params.containsKey(key)){
			params.put(key, value);
		}
	}
	
	/**
	 * Adds the hid, lg and uuid entries to the caller's map, then signs all entries under the
	 * "yellowpage" label with a fixed secret.
	 */
	public static String buildQueryString(Context context, HashMap<String, String> parameters){
		parameters.put("hid", DeviceUtils.getCloudId(context));
		parameters.put("lg", DeviceUtils.getLocaleString(context));
		parameters.put("uuid", URLEncoder.encode(DeviceUtils.getUUID(context)));
		return QuerySigner.buildSignedQuery(parameters, "yellowpage", "YOUR_APP_SECRET");
	}
	
	/**
	 * Applies AES and then URL encoding; decryptData undoes only the AES step.
	 */
	public static String encryptData(String data) {
		return URLEncoder.encode(HexCodec.aesEncrypt(data, "YOUR_ENCRYPTION_KEY"));
	}

	public static String decryptData(String data) {
		return HexCodec.aesDecrypt(data, "YOUR_ENCRYPTION_KEY");
	}
	
}
