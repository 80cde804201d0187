/*
 * Talks to the account, find-device, cloud-status and SNS web services through static calls that
 * build query maps and cookies, send them through SimpleRequest or SecureRequest, and turn the
 * JSON replies into account objects or exceptions. Password login, pass-token login and
 * verify-code login all end in parseLoginReponse, which checks the reply code and, for a
 * non-passport sid, makes a second request for a service token. Calls that carry a serviceToken
 * and security value depend on a login having supplied them first. Device ids and IMSIs are run
 * through hashDeviceInfo before they go into URLs, cookies, SMS bodies or JSON. collectExtraData
 * chains several of these calls to gather find-device and SNS token extras after a login.
 */
package com.xiaomi.xmsf.account.activation;

import com.xiaomi.xmsf.account.cloud.PrefsHelper;
import com.xiaomi.xmsf.account.cloud.TripleHolder;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.xmsf.account.data.AccountInfo;
import com.xiaomi.xmsf.account.data.FindDeviceInfo;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;
import com.xiaomi.xmsf.account.data.SimCardInfo;
import com.xiaomi.xmsf.account.data.SnsUserInfo;
import com.xiaomi.xmsf.account.data.XiaomiUserInfo;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidUserNameException;
import com.xiaomi.xmsf.account.exception.NeedCaptchaException;
import com.xiaomi.xmsf.account.exception.NeedVerificationException;

import callatra.com.google.android.collects.Maps;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiSmsManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.CloudCoder;
import normerio.miui.net.CloudManager;
import normerio.miui.net.SecureRequest;
import normerio.miui.net.SimpleRequest;
import normerio.miui.net.SimpleRequest.MapContent;
import normerio.miui.net.SimpleRequest.StreamContent;
import normerio.miui.net.SimpleRequest.StringContent;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;
import normerio.miui.telephony.exception.IllegalDeviceException;
import normerio.miui.util.EasyMap;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state: URL templates, the success code and a shared random source, so calls
 * from any thread use the same constants.
 */
public final class CloudHelper {
	public static final String accountBaseUrl = CloudManager.URL_ACCOUNT_BASE;
	public static final String accountApiBaseUrl = CloudManager.URL_ACOUNT_API_BASE;
	public static final String accountApiV2BaseUrl = CloudManager.URL_ACCOUNT_API_V2_BASE;
	public static final String accountApiV3BaseUrl = CloudManager.URL_ACCOUNT_API_V3_BASE;
	public static final String safeApiBaseUrl = CloudManager.URL_ACCOUNT_SAFE_API_BASE;
	public static final String findDeviceBaseUrl = CloudManager.URL_FIND_DEVICE_BASE;

	/**
	 * Filled with String.format: the first %s is the user id and the second the hashed device id,
	 * as fetchSimActivateInfo does.
	 */
	public static final String simInfoUrl = safeApiBaseUrl + "/user/%s/dev/%s/sim/full";

	public static final String coreInfoUrl = safeApiBaseUrl + "/user/%s/coreInfo";

	public static final String serviceLoginAuthUrl = accountBaseUrl + "/serviceLoginAuth";

	public static final String serviceLoginAuth2Url = accountBaseUrl + "/serviceLoginAuth2";

	public static final String loginStep2Url = accountBaseUrl + "/loginStep2";

	public static final String serviceLoginUrl = accountBaseUrl + "/serviceLogin";

	public static final String activatingUrl = accountApiBaseUrl + "/activate/dev/%s/activating";

	public static final String registerUrl = accountApiBaseUrl + "/user/full";

	public static final String userIdByExternalIdUrl = accountApiV3BaseUrl + "/user@id";

	public static final String sendActivateMessageUrl = accountApiBaseUrl + "/sendActivateMessage";
	public static final String configurationUrl = accountApiBaseUrl + "/configuration";

	public static final String findDeviceStatusUrl = findDeviceBaseUrl + "/mic/find/v2/user/%s/device/%s/status";

	/**
	 * Compared with equals against values read from reply bodies, so only an Integer 0 matches; a
	 * Long 0 or the string "0" counts as failure.
	 */
	private static final Integer successCode = 0;

	private static final Integer unitValue = 1;

	public static final String snsBaseUrl = accountBaseUrl + "/sns";

	public static final String snsBindAuthUrl = snsBaseUrl + "/bind/auth";

	public static final String snsBindFinishUrl = snsBaseUrl + "/bind/finish";

	public static final String snsAccessTokenUrl = safeApiBaseUrl + "/user/%s/accessToken";

	public static final String snsAccessTokenDeleteUrl = safeApiBaseUrl + "/user/%s/accessToken/full" + "/delete";

	/**
	 * Seeds the three random ints that generateToken puts in front of the caller's strings.
	 */
	private static final Random random = new SecureRandom();

	/**
	 * Sends the password form to serviceLoginAuth2, which needs the _sign, qs and callback triple
	 * from an earlier failed pass-token login. An empty sid becomes "passport", so
	 * parseLoginReponse returns without fetching a service token.
	 */
	public static AccountInfo loginWithPassword(String userName, String password, String captcha, String ick, TripleHolder metaLoginData, String sid) throws IOException, AccessDeniedException, AuthenticationFailureException, InvalidResponseException, InvalidCredentialException, InvalidUserNameException, NeedVerificationException, NeedCaptchaException {
        // Only the user name and password are required; captcha and ick may be null and are put
        // with easyPutOpt.
        if (userName == null || password == null) {
            throw new NullPointerException("invalid params");
        }
        if (TextUtils.isEmpty(sid)) {
            sid = "passport";
        }
        // With no triple supplied, one extra round trip to serviceLogin fetches it before the
        // password is sent.
        if (metaLoginData == null) {
            metaLoginData = fetchMetaLoginData(userName, sid);
            if (metaLoginData == null) {
                throw new InvalidResponseException("Empty meta login data");
            }
        }
        EasyMap iMap = new EasyMap()
                .easyPut("user", userName)
                .easyPut("pwd", password)
                .easyPut("_sign", metaLoginData.first)
                .easyPut("qs", metaLoginData.second)
                .easyPut("callback", metaLoginData.third)
                .easyPutOpt("sid", sid)
                .easyPutOpt("captCode", captcha)
                .easyPut("_json", "true");

        // The login cookies carry the hashed IMEI of slot 0; if getDeviceId returns null, that
        // null is what gets hashed.
        String deviceId = hashDeviceInfo(getDeviceId());
        // ick is the header returned by fetchCaptchaImage next to the captcha bitmap, so a captcha
        // answer and its ick must come from the same image fetch.
        EasyMap iCookies = new EasyMap()
                .easyPut("deviceId", deviceId)
                .easyPutOpt("ick", ick);

        StringContent response = SimpleRequest.postAsString(serviceLoginAuth2Url, iMap, iCookies, true);
        if (response == null) {
            throw new IOException("failed to get response from server");
        }
        return parseLoginReponse(response, sid);
    }

	/**
	 * Returns the triple that a pass-token login reports when it fails. With a null pass token the
	 * server is expected to answer code 70016, which parseLoginReponse raises as
	 * InvalidCredentialException.
	 */
	public static TripleHolder fetchMetaLoginData(String userName, String sid) throws IOException, AccessDeniedException, AuthenticationFailureException, InvalidResponseException, InvalidUserNameException {
		try {
			// logging in without a pass token fails and hands back the meta login data
			loginByPassToken(userName, null, sid);
		} catch (InvalidCredentialException e) {
			return e.getMetaLoginData();
		}
		// A null pass token being accepted leaves no triple to return, so that outcome is reported
		// as a bad reply.
		throw new InvalidResponseException("Unexpected login success with empty pass token");
	}

	/**
	 * Logs in with a GET to serviceLogin, sending the user id, hashed device id and pass token as
	 * cookies. For the "passport" sid it returns the user id, pass token and psecurity; for other
	 * sids it also returns that service's token and ssecurity.
	 */
	public static AccountInfo loginByPassToken(String userId, String passToken, String sid) throws IOException, AccessDeniedException, AuthenticationFailureException, InvalidResponseException, InvalidCredentialException, InvalidUserNameException {
		if (TextUtils.isEmpty(sid)) {
			sid = "passport";
		}
		Map<String, String> parameters = new EasyMap().easyPutOpt("sid", sid).easyPut("_json", "true");
		String deviceId = hashDeviceInfo(getDeviceId());
		// A null passToken is put with easyPutOpt; fetchMetaLoginData relies on this call to make
		// the server return the meta login triple.
		Map<String, String> cookies = new EasyMap().easyPut("userId", userId).easyPut("deviceId", deviceId).easyPutOpt("passToken", passToken);
		StringContent response = SimpleRequest.getAsString(serviceLoginUrl, parameters, cookies, true);
		if (response == null) {
			throw new IOException("failed to get response from service server");
		}
		// A pass-token login has no step for a verification code or captcha, so those two
		// exceptions are rethrown as InvalidResponseException and callers only handle the declared
		// set.
		try {
			return parseLoginReponse(response, sid);
		} catch (NeedVerificationException e) {
			throw new InvalidResponseException("Unexpected NeedVerificationException");
		} catch (NeedCaptchaException e) {
			throw new InvalidResponseException("Unexpected NeedCaptchaException");
		}
	}

	/**
	 * Second step after NeedVerificationException: posts the code together with the triple and the
	 * step1Token header taken from that exception. trust is sent as the literal "true" or "false".
	 */
	public static AccountInfo loginWithVerifyCode(String passportName, String code, TripleHolder metaLoginData, boolean trust, String step1Code, String sid) throws IOException, AccessDeniedException, AuthenticationFailureException, InvalidResponseException, InvalidCredentialException, InvalidUserNameException, NeedVerificationException {
        if (passportName == null || code == null || metaLoginData == null) {
            throw new NullPointerException("invalid params");
        }
        if (TextUtils.isEmpty(sid)) {
            sid = "passport";
        }
        EasyMap iMap = new EasyMap()
                .easyPut("user", passportName)
                .easyPut("code", code)
                .easyPut("_sign", metaLoginData.first)
                .easyPut("qs", metaLoginData.second)
                .easyPut("callback", metaLoginData.third)
                .easyPut("trust", trust ? "true" : "false")
                .easyPutOpt("sid", sid)
                .easyPut("_json", "true");

        String deviceId = hashDeviceInfo(getDeviceId());

        // step1Token is put with easyPut, unlike the optional cookies elsewhere, because the
        // step-two request is tied to the first step's reply.
        EasyMap iCookies = new EasyMap()
                .easyPut("deviceId", deviceId)
                .easyPut("step1Token", step1Code);
        StringContent response = SimpleRequest.postAsString(loginStep2Url, iMap, iCookies, true);
        if (response == null) {
            throw new IOException("failed to get response from service server");
        }
        // A captcha request is not expected at this step, so it is reported as a bad reply;
        // NeedVerificationException is still passed up so a wrong code can be retried.
        try {
            return parseLoginReponse(response, sid);
        } catch (NeedCaptchaException e) {
            throw new InvalidResponseException("Unexpected NeedCaptchaException");
        }
    }

	protected static AccountInfo parseLoginReponse(StringContent response, String sid) throws IOException, AccessDeniedException, InvalidResponseException, InvalidCredentialException, InvalidUserNameException, NeedVerificationException, NeedCaptchaException {
		String resultText = response.getBody();
		// the JSON body follows a fixed marker
		if (!resultText.startsWith("&&&START&&&")) {
			throw new InvalidResponseException("Result does not start with " + "&&&START&&&");
		}
		JSONObject result;
		String userId, passToken, extension;
		try {
			// Cuts the marker by its length, so "&&&START&&&{...}" is parsed as "{...}".
			result = new JSONObject(resultText.substring("&&&START&&&".length()));
			int resultCode = result.getInt("code");
			switch (resultCode) {
			// A success must carry all three headers; any one missing or empty raises
			// InvalidResponseException before the extension JSON is read.
			case 0:
				userId = response.getHeader("userId");
				passToken = response.getHeader("passToken");
				extension = response.getHeader("extension-pragma");
				if (TextUtils.isEmpty(userId)) {
					throw new InvalidResponseException("no user Id");
				}
				if (TextUtils.isEmpty(passToken)) {
					throw new InvalidResponseException("no passToken in login response");
				}
				if (TextUtils.isEmpty(extension)) {
					throw new InvalidResponseException("empty extension-pragma");
				}
				break;
			// Each listed code is mapped to its own exception, and any other code falls to default
			// and becomes InvalidResponseException naming the code.
			case 20003:
				throw new InvalidUserNameException();
			case 70016:
				// The triple fields are read from the reply body, in the same order that
				// loginWithPassword sends back as _sign, qs and callback.
				String accountName = result.getString("_sign");
				String accountType = result.getString("qs");
				String accountData = result.getString("callback");
				String captchaUrl = result.getString("captchaUrl");
				// The server may send the text "null" for captchaUrl; it is turned into a real
				// null so callers can test whether a captcha is needed.
				if (TextUtils.equals("null", captchaUrl)) {
					captchaUrl = null;
				}
				throw new InvalidCredentialException(new TripleHolder(accountName, accountType, accountData), captchaUrl);
			case 81003:
				accountName = result.getString("_sign");
				accountType = result.getString("qs");
				accountData = result.getString("callback");
				// step1Token comes from a header, not the body, and is later sent as a cookie by
				// loginWithVerifyCode.
				String step1Code = response.getHeader("step1Token");
				throw new NeedVerificationException(new TripleHolder(accountName, accountType, accountData), step1Code);
			case 87001:
				captchaUrl = result.getString("captchaUrl");
				throw new NeedCaptchaException(captchaUrl);
			default:
				throw new InvalidResponseException("Unknown result code " + resultCode);
			}
			String security = null;
			String psecurity = null;
			Long nonce = null;
			try {
				JSONObject extensionJson = new JSONObject(extension);
				security = extensionJson.optString("ssecurity");
				nonce = extensionJson.optLong("nonce");
				psecurity = extensionJson.optString("psecurity");
			} catch (JSONException e) {
				// psecurity stays null and is rejected below
			}
			if ((security == null) || (nonce == null) || (psecurity == null)) {
				throw new InvalidResponseException("security, nonce or psecurity is null");
			}
			// The passport sid stops here with the three-field AccountInfo, so no serviceToken or
			// ssecurity is returned for it.
			if (TextUtils.isEmpty(sid) || "passport".equals(sid)) {
				return new AccountInfo(userId, passToken,psecurity);
			}
			// generateClientSign signs a map holding only the nonce with ssecurity; a null
			// signature ends the login with InvalidResponseException.
			String clientSign = generateClientSign(nonce, security);
			if (clientSign == null) {
				Log.e("CloudHelper", "failed to get client sign");
				throw new InvalidResponseException("sign parameters failure");
			}
			String serviceToken = null;
			String location = null;
			// location is read from the login JSON, not from a header, and is fetched with the
			// signature as the only query parameter and no cookies.
			location = result.getString("location");
			Map<String, String> parameters = new EasyMap("clientSign", clientSign);
			StringContent serviceLoginResponse = null;
			try {
				// An authentication failure on this follow-up request is only logged; the null
				// response then raises InvalidResponseException just below.
				serviceLoginResponse = SimpleRequest.getAsString(location, parameters, null, false);
			} catch (AuthenticationFailureException e) {
				Log.w("CloudHelper", "processLoginContent", e);
			}
			if (serviceLoginResponse == null) {
				throw new InvalidResponseException("no response when get service token");
			}
			serviceToken = serviceLoginResponse.getHeader("serviceToken");
			if (TextUtils.isEmpty(serviceToken)) {
				throw new InvalidResponseException("no service token contained in response");
			}
			// The five-field AccountInfo carries both the service token and ssecurity, which later
			// SecureRequest calls need as their security argument.
			return new AccountInfo(userId, passToken, serviceToken, security, psecurity);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Reached only when the login JSON fails to parse or lacks a field read with getString, so
		// callers can get null here instead of an exception.
		return null;
	}

	/**
	 * simId selects the SIM slot used to send; simId2 is the SIM identifier hashed into the body.
	 * The body is "MX/" + hashed user id + "/" + hashed sim id + "/" + token, and the send happens
	 * even if destination is empty.
	 */
	public static void sendRegSmsOnSim(Context context, int simId, PendingIntent sentIntent, String userId, String simId2, String mxDataToken, String destination) {
		Log.v("CloudHelper", "sending reg sms for sim " + simId2 + " to: " + destination);
		String smsContent = "MX/" + hashDeviceInfo(userId) + "/" + hashDeviceInfo(simId2) + "/" + mxDataToken;
		MiuiSmsManager.getInstance(context).sendTextMessage(simId, destination, null, smsContent, sentIntent, null);
	}

	/**
	 * Both the user id and the IMSI are hashed, and the hashed user id is put into activatingUrl.
	 * The phone is returned only when the server sends back the same hashed IMSI and a string
	 * phone.
	 */
	public static String queryPhoneByImsi(String userId, String imsi) throws IOException, InvalidResponseException {
		// The parameter is replaced by its hash, so the format call below puts the hashed user id
		// into the URL.
		userId = hashDeviceInfo(userId);
		imsi = hashDeviceInfo(imsi);
		String url = String.format(activatingUrl, userId);
		Map<String, String> params = new EasyMap("imsi", imsi);
		MapContent response = null;
		try {
			response = SimpleRequest.getAsMap(url, params, null, true);
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		}
		if (response == null) {
			throw new IOException("failed to get response from server");
		}
		Object code = response.getFromBody("code");
		String result = null;
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			if (data instanceof Map) {
				Map<?, ?> dataNode = (Map<?, ?>) data;
				Object phoneNode = dataNode.get("phone");
				Object imsiNode = dataNode.get("imsi");
				// If the echoed IMSI differs or the phone is not a string, result stays null and
				// null is returned; a wrong code or non-map data throws instead.
				if (imsi.equals(imsiNode) && phoneNode instanceof String) {
					result = (String) phoneNode;
				}
				return result;
			}
		}
		// Access and authentication failures are printed and leave response null, so the caller
		// sees them as IOException rather than as their own types.
		throw new InvalidResponseException("invalid response from server, description:" + response.getFromBody("description"));
	}

	/**
	 * Posts the SIM list as a JSON string in "imsis" with a signed SecureRequest and returns the
	 * SIMs the server reports with a phoneTicket. Every failure returns null, while a valid reply
	 * with no usable entries returns an empty set.
	 */
	public static Set<SimCardInfo> fetchSimActivateInfo(String userId, String deviceId, Set<SimCardInfo> simCards, String serviceToken, String security) throws AuthenticationFailureException, CipherException {
		deviceId = hashDeviceInfo(deviceId);
		String uri = String.format(simInfoUrl, userId, deviceId);
		JSONArray phoneInfo = new JSONArray();
		for (SimCardInfo simCard : simCards) {
			JSONObject simInfo = new JSONObject();
			try {
				// Only the IMSI is hashed; the phone number goes as given, so two cards become
				// [{"imsi":"<hash1>","phone":"..."},{"imsi":"<hash2>","phone":"..."}].
				simInfo.put("imsi", hashDeviceInfo(simCard.getImsi()));
				simInfo.put("phone", simCard.getPhoneNumber());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			phoneInfo.put(simInfo);
		}
		EasyMap parameters = new EasyMap();
		parameters.easyPut("imsis", phoneInfo.toString());
		parameters.easyPut("targetSid", "micloud");
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		MapContent response2 = null;
		try {
			// IO, access and bad-reply errors are printed and turn into the null return below;
			// AuthenticationFailureException and CipherException still reach the caller.
			response2 = SecureRequest.postAsMap(uri, parameters, cookies, true, security);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (InvalidResponseException e) {
			e.printStackTrace();
		}
		if (response2 == null) {
			Log.w("CloudHelper", "no response when getting SIM activate info");
			return null;
		}
		Object code = response2.getFromBody("code");
		if (!successCode.equals(code)) {
			Log.e("CloudHelper", String.format("failed to get SIM activate info, code:%s, reason:%s, description:%s", response2.getFromBody("code"), response2.getFromBody("reason"), response2.getFromBody("description")));
			return null;
		}
		Object data = response2.getFromBody("data");
		if (!(data instanceof Map<?, ?>)) {
			Log.e("CloudHelper", "no invalid data contained in response");
			return null;
		}
		Map<?, ?> dataNode = (Map<?, ?>) data;
		Object resultList = dataNode.get("list");
		if (!(resultList instanceof List<?>)) {
			Log.e("CloudHelper", "no invalid list contained in response");
			return null;
		}
		List<?> resultSims = (List<?>) resultList;
		Set<SimCardInfo> result = new HashSet<SimCardInfo>();
		// Entries that are not maps are skipped silently, and maps missing imsi, phone or
		// phoneTicket are skipped with a warning.
		for (Object resultSim : resultSims) {
			if (resultSim instanceof Map<?, ?>) {
				Map<?, ?> map = (Map<?, ?>) resultSim;
				Object imsi = map.get("imsi");
				Object phoneNumber = map.get("phone");
				Object phoneTicket = map.get("phoneTicket");
				// phoneTicket may be any non-null value and is stored through toString, so a
				// number 123 becomes "123".
				if ((imsi instanceof String) && (phoneNumber instanceof String) && (phoneTicket != null)) {
					try {
						SimCardInfo info = new SimCardInfo((String) imsi, (String) phoneNumber);
						info.setPhoneTicket(phoneTicket.toString());
						result.add(info);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					Log.w("CloudHelper", "imsi, phone, or phoneTicket is null");
				}
			}
		}
		// A HashSet, so duplicates are merged according to SimCardInfo's equals and hashCode.
		return result;
	}

	/**
	 * Same body layout as sendRegSmsOnSim but with an "XM/" prefix, sent through the platform's
	 * default SmsManager. It returns false only when destination is empty, in which case nothing
	 * is sent.
	 */
	public static boolean sendRegSmsViaSmsManager(Context context, PendingIntent sentIntent, String userId, String simId, String mxDataToken, String destination) {
		userId = hashDeviceInfo(userId);
		simId = hashDeviceInfo(simId);
		Log.v("CloudHelper", "sending reg sms to: " + destination);
		if (!TextUtils.isEmpty(destination)) {
			String sms = "XM/" + userId + "/" + simId + "/" + mxDataToken;
			SmsManager.getDefault().sendTextMessage(destination, null, sms, sentIntent, null);
			return true;
		}
		return false;
	}

	/**
	 * Posts the address as "email" with the password and returns the new user id as text; a Long
	 * 42 in data.userId comes back as "42".
	 */
	public static String registerAccount(String accountName, String password) throws IOException, InvalidResponseException {
		EasyMap parameters = new EasyMap().easyPut("email", accountName).easyPut("password", password);
		MapContent response = null;
		try {
			response = SimpleRequest.postAsMap(registerUrl, parameters, null, true);
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		}
		if (response == null) {
			throw new IOException("failed to register, no response");
		}
		Object code = response.getFromBody("code");
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			Log.d("CloudHelper", "get data node:" + data);
			if (data instanceof Map<?, ?>) {
				Object userId = ((Map<?, ?>) data).get("userId");
				if (userId != null) {
					return userId.toString();
				}
			}
		}
		Log.w("CloudHelper", String.format("register failed, code: %s, description: %s", code, response.getFromBody("description")));
		throw new InvalidResponseException("failed to register due to invalid response from server");
	}

	/**
	 * Reads the configuration endpoint and returns the data.mo object as JSON text. Every IO,
	 * access, auth or JSON error, including the IOException thrown for a null response, is printed
	 * and ends in the single InvalidResponseException at the bottom.
	 */
	public static String fetchSmsGateway() throws InvalidResponseException {
		try {
			StringContent response = SimpleRequest.getAsString(configurationUrl, null, null, true);
			if (response == null) {
				throw new IOException("failed to get response from server");
			}
			String result = null;
			JSONObject obj = new JSONObject(response.getBody());
			int code = obj.getInt("code");
			// Here the primitive code is compared with the unboxed 0, so any nonzero int throws
			// before data is read.
			if (code != successCode) {
				throw new InvalidResponseException("fetchSmsGateway: code = " + code);
			}
			obj = obj.getJSONObject("data");
			if (obj == null) {
				throw new InvalidResponseException("fetchSmsGateway: null data");
			}
			obj = obj.getJSONObject("mo");
			if (obj == null) {
				throw new InvalidResponseException("fetchSmsGateway: null mo");
			}
			result = obj.toString();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The non-success throws inside the try are InvalidResponseException, which no catch above
		// handles, so they reach the caller with their own messages; only the caught errors come
		// here.
		throw new InvalidResponseException("failed to get sms gw due to invalid response from server");
	}

	/**
	 * Asks the server to send an activation message to an email address ("EM" type); a wrong code
	 * is InvalidResponseException and no reply is IOException.
	 */
	public static void sendActivateEmail(String userId, String address) throws IOException, InvalidResponseException {
		EasyMap params = new EasyMap().easyPut("userId", userId).easyPut("addressType", "EM").easyPut("address", address);
		MapContent response = null;
		try {
			response = SimpleRequest.getAsMap(sendActivateMessageUrl, params, null, true);
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		}
		if (response == null) {
			throw new IOException("failed to register, no response");
		}
		Object code = response.getFromBody("code");
		if (!successCode.equals(code)) {
			throw new InvalidResponseException("invalid response, failed to send activate email");
		}
	}

	/**
	 * Sends only Build.MODEL as device config; an authentication failure is printed and swallowed,
	 * so callers get no signal either way.
	 */
	public static void uploadDeviceInfo(Context context, String userId, String security, String serviceToken) {
		Map<String, String> configs = new HashMap<String, String>(1);
		configs.put("model", Build.MODEL);
		try {
			CloudManager.uploadDeviceInfo(context, userId, serviceToken, security, configs);
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns find-device on or off for this device and can return the token the server issues. The
	 * action is chosen from the phone list: one or more pairs send "on"; null or an empty iterable
	 * sends "off" with "[]".
	 */
	public static String enableFindDevice(Context context, String userId, String serviceToken, String security, Iterable<Pair<String, String>> phoneInfos, boolean getToken) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		// The device id comes from CloudManager as returned and goes into findDeviceStatusUrl with
		// no further hashing here.
		String deviceId = CloudManager.getDeviceId(context);
		JSONArray phoneInfosJsonArray = new JSONArray();
		if (phoneInfos != null) {
			for (Pair<String, String> phoneInfo : phoneInfos) {
				JSONObject phoneInfoJsonObject = new JSONObject();
				try {
					phoneInfoJsonObject.put("imsi", hashDeviceInfo(phoneInfo.first));
					phoneInfoJsonObject.put("phone", phoneInfo.second);
				} catch (JSONException e) {
					Log.e("CloudHelper", "failed when construct phone info", e);
				}
				phoneInfosJsonArray.put(phoneInfoJsonObject);
			}
		}
		Map<String, String> parameters = new EasyMap("phoneInfo", phoneInfosJsonArray.toString());
		// Decided from the array's length, so a pair whose JSON put failed still counts and still
		// selects "on".
		parameters.put("action", phoneInfosJsonArray.length() > 0 ? "on" : "off");
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		String url = String.format(findDeviceStatusUrl, userId, deviceId);
		MapContent response = SecureRequest.postAsMap(url, parameters, cookies, true, security);
		Object code = response.getFromBody("code");
		if (!successCode.equals(code)) {
			throw new InvalidResponseException("invalid response when enable find device, dspt: " + response.getFromBody("description"));
		}
		// With getToken false the method returns null after a successful reply; with it true a
		// missing or non-string token throws.
		if (getToken) {
			Object data = response.getFromBody("data");
			if (data instanceof Map<?, ?>) {
				Object tokenNode = ((Map<?, ?>) data).get("token");
				if (tokenNode instanceof String) {
					return (String) tokenNode;
				}
			}
			throw new InvalidResponseException("invalid response for enable find device, malformed response");
		}
		return null;
	}

	/**
	 * Reads the find-device state for a device given by its raw id, which is hashed here before
	 * going into the URL. It returns the phone pairs and the token; the token must be a string,
	 * while a missing phone list just gives an empty list.
	 */
	public static FindDeviceInfo queryFindDevice(String userId, String serviceToken, String security, String deviceId) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		deviceId = hashDeviceInfo(deviceId);
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		MapContent response = null;
		String url = String.format(findDeviceStatusUrl, userId, deviceId);
		response = SecureRequest.getAsMap(url, null, cookies, true, security);
		Object code = response.getFromBody("code");
		if (!successCode.equals(code)) {
			throw new InvalidResponseException("invalid response when query find device, dspt: " + response.getFromBody("description"));
		}
		Object data = response.getFromBody("data");
		if (data instanceof Map<?, ?>) {
			Object infosNode = ((Map<?, ?>) data).get("phoneInfo");
			Object tokenNode = ((Map<?, ?>) data).get("token");
			List<Pair<String, String>> phoneInfo = new ArrayList<Pair<String, String>>();
			// Pairs are (imsi, phone) exactly as the server stores them; collectExtraData compares
			// the first element with hashed SIM ids.
			if (infosNode instanceof List<?>) {
				List<?> infos = (List<?>) infosNode;
				for (Object info : infos) {
					if (info instanceof Map<?, ?>) {
						Object imsi = ((Map<?, ?>) info).get("imsi");
						Object phone = ((Map<?, ?>) info).get("phone");
						if (imsi instanceof String && phone instanceof String) {
							phoneInfo.add(new Pair<String, String>((String) imsi, (String) phone));
						}
					}
				}
			}
			String token;
			if (tokenNode instanceof String) {
				token = (String) tokenNode;
				return new FindDeviceInfo(phoneInfo, token);
			}
		}
		throw new InvalidResponseException("invalid response for query find device, malformed response");
	}

	/**
	 * queryUserId returns the text "-1" when no account uses the address, so only that answer
	 * means the email is free.
	 */
	public static boolean isEmailUnused(String email) throws IOException, InvalidResponseException {
		String queryResult = queryUserId(email, "EM");
		return "-1".equals(queryResult);
	}

	/**
	 * The preference check runs first, so a SIM marked with "reg_sim_id_" + imsi set to true
	 * returns false without any network call.
	 */
	public static boolean isSimUnregistered(Context context, String phone, String imsi) throws IOException, InvalidResponseException {
		return !PrefsHelper.getBoolean2(context, "reg_sim_id_" + imsi, false) && "-1".equals(queryUserId(phone, "PH"));
	}

	/**
	 * Maps the "-1" answer to null, so callers get either a real user id or null.
	 */
	public static String getUserIdByEmail(String email) throws IOException, InvalidResponseException {
		String userId = queryUserId(email, "EM");
		return "-1".equals(userId) ? null : userId;
	}

	/**
	 * Same lookup as getUserIdByEmail but with the "MXPH" id type.
	 */
	public static String getUserIdByMxPhone(String phone) throws IOException, InvalidResponseException {
		String userId = queryUserId(phone, "MXPH");
		return "-1".equals(userId) ? null : userId;
	}

	/**
	 * Hashes three random ints followed by the given strings with MD5 and keeps the first 16 of
	 * the 32 hex characters. With no arguments, input like "12-34567" becomes a 32-char hex digest
	 * cut to 16 characters.
	 */
	public static String generateToken(String... more) {
		StringBuilder sb = new StringBuilder();
		sb.append(random.nextInt());
		sb.append(random.nextInt());
		sb.append(random.nextInt());
		for (String s : more) {
			sb.append(s);
		}
		String toBeHashed = sb.toString();
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new IllegalStateException("failed to get MD5");
		}
		byte[] result = md.digest(toBeHashed.getBytes());
		String hashedResult = new String(Hex.encodeHex(result));
		return hashedResult.substring(0, 16);
	}

	/**
	 * Shared lookup behind the email and phone helpers: the type code and external id go as query
	 * parameters, and data.userId comes back as text. A missing userId or wrong code throws with
	 * the server's reason, description and code.
	 */
	private static String queryUserId(String externalId, String externalIdType) throws IOException, InvalidResponseException {
		EasyMap params = new EasyMap().easyPut("type", externalIdType).easyPut("externalId", externalId);
		MapContent response = null;
		try {
			response = SimpleRequest.getAsMap(userIdByExternalIdUrl, params, null, true);
		} catch (AccessDeniedException e) {
			e.printStackTrace();
		} catch (AuthenticationFailureException e) {
			e.printStackTrace();
		}
		if (response == null) {
			throw new IOException("failed to get response when getting user id");
		}
		Object code = response.getFromBody("code");
		// userIdNode is turned into text with toString, so a numeric -1 becomes "-1", the value
		// the callers test for.
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			if (data instanceof Map<?, ?>) {
				Object userIdNode = ((Map<?, ?>) data).get("userId");
				if (userIdNode != null) {
					return userIdNode.toString();
				}
			}
		}
		throw new InvalidResponseException(String.format("server error when getting user id, reason:%s, description:%s, code:%s", response.getFromBody("reason"), response.getFromBody("description"), response.getFromBody("code")));
	}

	/**
	 * The TreeMap keeps keys sorted for CloudCoder; with only "nonce" in it, a nonce of 12345 is
	 * signed as nonce=12345 with no method or URL.
	 */
	protected static String generateClientSign(Long nonce, String security) {
		Map<String, String> signParams = new TreeMap<String, String>();
		signParams.put("nonce", String.valueOf(nonce));
		return CloudCoder.generateSignature(null, null, signParams, security);
	}

	/**
	 * Every IMSI and device id these methods send passes through this one CloudCoder call, so the
	 * server only matches values hashed the same way.
	 */
	private static String hashDeviceInfo(String rawData) {
		return CloudCoder.hashDeviceInfo(rawData);
	}

	/**
	 * Fetches the cloud status overview for a user. The host comes from a system property with a
	 * default, and the client version and locale go as query fields. Returns null, not an
	 * exception, when the code or data is wrong.
	 */
	public static MiCloudStatusInfo queryMiCloudStatus(String userId, String locale, String serviceToken, String security) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		String deviceId = CloudHelper.hashDeviceInfo(CloudHelper.getDeviceId());
		String userAgent = CloudManager.getUserAgent();
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken).easyPut("deviceId", deviceId);
		EasyMap query = new EasyMap().easyPut("version", userAgent).easyPut("_locale", locale);
		// The URL is plain http, and the reply still goes through SecureRequest with the security
		// value.
		String url = String.format("http://%s/mic/status/v2/user/%s/overview",
				System.getProperty("micloud.status.host", "statusapi.example"), userId);
		MapContent response = SecureRequest.getAsMap(url, query, cookies, true, security);
		Object code = response.getFromBody("code");
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			if (data instanceof Map<?, ?>) {
				MiCloudStatusInfo info = new MiCloudStatusInfo(userId);
				info.parseMap((Map<?, ?>) data);
				return info;
			}
		}
		return null;
	}

	/**
	 * Builds a XiaomiUserInfo from coreInfo: user name, a 320-size avatar path and addresses
	 * chosen by type. Any wrong code or non-map data throws InvalidResponseException.
	 */
	public static XiaomiUserInfo fetchUserInfo(String userId, String serviceToken, String security) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		String url = String.format(coreInfoUrl, userId);
		MapContent response = SecureRequest.getAsMap(url, null, cookies, true, security);
		Object code = response.getFromBody("code");
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			if (data instanceof Map<?, ?>) {
				XiaomiUserInfo info = new XiaomiUserInfo(userId);
				Object userName = ((Map<?, ?>) data).get("userName");
				Object userAddresses = ((Map<?, ?>) data).get("userAddresses");
				if (userName instanceof String) {
					info.setUserName((String) userName);
				}
				Object icon = ((Map<?, ?>) data).get("icon");
				if (icon instanceof String) {
					String avata = (String) icon;
					// The size tag goes before the last dot, so "a/b.jpg" becomes "a/b_320.jpg"; a
					// name with no dot, or one whose only dot is at index 0, gives no avatar.
					int index = avata.lastIndexOf(".");
					if (avata.length() > 0 && index > 0) {
						info.setAvatarAddress(avata.substring(0, index) + "_320" + avata.substring(avata.lastIndexOf(".")));
					}
				}
				if (userAddresses instanceof List) {
					for (Object perAddress : (List<?>) userAddresses) {
						if (perAddress instanceof Map<?, ?>) {
							Object perAddressType = ((Map<?, ?>) perAddress).get("addressType");
							Object perAddressContent = ((Map<?, ?>) perAddress).get("address");
							Object flagsNode = ((Map<?, ?>) perAddress).get("flags");
							if (perAddressType instanceof Integer && perAddressContent instanceof String) {
								int perAddressContentType = (Integer) perAddressType;
								String content = (String) perAddressContent;
								// flags start at 0, so an address with no flags field counts as
								// inactive.
								Integer flags = successCode;
								if (flagsNode instanceof Integer)
									flags = (Integer) flagsNode;
								// Bit value 2 marks an active address: flags 3 gives 3 & 2 = 2,
								// active, while flags 1 gives 0, not active.
								boolean isActive = (flags & 2) != 0;
								switch (perAddressContentType) {
								// Type 1 fills the phone and type 2 the email, each only when
								// active; type 9 sets the nickname whatever the flags, and other
								// types are ignored.
								case 1:
									if (isActive)
										info.setPhone(content);
									break;
								case 2:
									if (isActive)
										info.setEmail(content);
									break;
								case 9:
									// "bob@ALIAS" becomes "bob"; a value that starts with "@ALIAS"
									// has index 0 and is kept whole.
									int index = content.lastIndexOf("@ALIAS");
									if (index > 0) {
										content = content.substring(0, index);
									}
									info.setNickName(content);
								}
							}
						}
					}
				}
				return info;
			}
		}
		throw new InvalidResponseException("failed to get user info");
	}

	/**
	 * Calls the public Weibo API twice with the same parameter map: first to get the uid for the
	 * access token, then with uid added to read the name and large avatar.
	 */
	public static SnsUserInfo fetchSnsUserInfo(String snsType, String snsName, String accessToken) throws IOException, AccessDeniedException, AuthenticationFailureException {
		EasyMap params = new EasyMap();
		MapContent response = null;
		if (accessToken != null) {
			params.easyPut("access_token", accessToken);
		}
		response = SimpleRequest.getAsMap("https://api.weibo.com/2/account/get_uid.json", params, null, true);
		if (response == null) {
			throw new IOException("failed to get response to get uid");
		}
		// uid, name and avatar are used with toString directly, so a reply without one of them
		// throws NullPointerException instead of one of the declared exceptions.
		Object uid = response.getFromBody("uid");
		params.easyPut("uid", uid.toString());
		response = SimpleRequest.getAsMap("https://api.weibo.com/2/users/show.json", params, null, true);
		if (response == null) {
			throw new IOException("failed to get response to get user Information");
		}
		Object name = response.getFromBody("name");
		Object avatar = response.getFromBody("avatar_large");
		return new SnsUserInfo(uid.toString(), name.toString(), avatar.toString());
	}

	/**
	 * The sid is sent as snsType; on success the token is data.key as text, and a non-success code
	 * or non-map data returns null.
	 */
	public static String fetchSnsAccessToken(String userId, String sid, String serviceToken, String security) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		EasyMap params = new EasyMap().easyPut("snsType", sid).easyPut("userId", userId);
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		MapContent response = null;
		String url = String.format(snsAccessTokenUrl, userId);
		response = SecureRequest.getAsMap(url, params, cookies, true, security);
		if (response == null) {
			throw new IOException("failed to get response to get sns accesstoken");
		}
		Object code = response.getFromBody("code");
		if (successCode.equals(code)) {
			Object data = response.getFromBody("data");
			if (data instanceof Map<?, ?>) {
				Map<?, ?> dataMap = (Map<?, ?>) data;
				// A map without "key" throws NullPointerException here instead of returning null.
				return dataMap.get("key").toString();
			}
		}
		return null;
	}

	/**
	 * Posts to the delete form of the token URL; returns true only when the code is Integer 0, and
	 * false for any other code.
	 */
	public static boolean deleteSnsAccessToken(String userId, String sid, String serviceToken, String security) throws IOException, AccessDeniedException, InvalidResponseException, AuthenticationFailureException, CipherException {
		EasyMap params = new EasyMap().easyPut("snsType", sid).easyPut("userId", userId);
		EasyMap cookies = new EasyMap().easyPut("userId", userId).easyPut("serviceToken", serviceToken);
		MapContent response = null;
		String url = String.format(snsAccessTokenDeleteUrl, userId);
		response = SecureRequest.postAsMap(url, params, cookies, true, security);
		if (response == null) {
			throw new IOException("failed to get response to delete sns accesstoken");
		}
		Object code = response.getFromBody("code");
		return successCode.equals(code);
	}

	/**
	 * Reads the device id of slot 0 through the telephony manager of the application singleton,
	 * which may block. On IllegalDeviceException it logs and returns null, which callers then hash
	 * or test with isEmpty.
	 */
	private static String getDeviceId() {
		IMiuiTelephonyManager telephony = MiuiTelephonyManager.getInstance(MiHomeApplication.getInstance());

		String deviceId = null;
		Log.v("CloudHelper", "queryPhoneBySms: getting device id");
		try {
			deviceId = telephony.blockingGetDeviceId(0);
		} catch (IllegalDeviceException e1) {
			Log.e("CloudHelper", "error when get device id, activated aborted", e1);
		}
		return deviceId;
	}

	/**
	 * Downloads the captcha image from the account host with captchaUrl appended. It returns the
	 * decoded bitmap with the "ick" header that loginWithPassword must send back, or null when the
	 * request fails.
	 */
	public static Pair<Bitmap, String> fetchCaptchaImage(String captchaUrl) {
		String url = "https://account.example" + captchaUrl;
		StreamContent response = null;
		try {
			response = SimpleRequest.getAsStream(url, null, null);
		} catch (IOException e) {
			Log.w("CloudHelper", "getCaptchaImage", e);
		} catch (AccessDeniedException e) {
			Log.w("CloudHelper", "getCaptchaImage", e);
		} catch (AuthenticationFailureException e) {
			Log.w("CloudHelper", "getCaptchaImage", e);
		}
		if (response != null) {
			try {
				// The header is read and the bitmap decoded before the finally closes the stream,
				// so neither is lost; a stream that fails to decode still gives a null bitmap.
				return Pair.create(BitmapFactory.decodeStream(response.getStream()), response.getHeader("ick"));
			} finally {
				response.closeStream();
			}
		}
		return null;
	}

	/**
	 * Gathers extras for an account: the find-device flag and token, and the Weibo token. It first
	 * needs a service token and security for the cloud sid, reusing the login's own values if it
	 * was for that service or else logging in again by pass token. Each stage catches its own
	 * errors, so the result can be empty but is never null.
	 */
	public static Map<String, String> collectExtraData(AccountInfo accountInfo, String service) {
		String serviceToken = null;
		String security = null;
		Map<String, String> result = Maps.newHashMap();
		// Only an account info for this service already holds the needed token and ssecurity; for
		// any other service a second login is done with that sid.
		if ("micloud".equals(service)) {
			serviceToken = accountInfo.getServiceToken();
			security = accountInfo.getSecurity();
		} else {
			try {
				AccountInfo login = CloudHelper.loginByPassToken(accountInfo.getUserId(), accountInfo.getPassToken(), "micloud");
				serviceToken = login.getServiceToken();
				security = login.getSecurity();
			} catch (Exception e) {
				Log.e("CloudHelper", "error when do post login work", e);
			}
		}
		// Without both values the find-device check is skipped, but the SNS stage below still
		// runs.
		if (serviceToken != null && security != null) {
			String deviceId = getDeviceId();
			if (!TextUtils.isEmpty(deviceId)) {
				try {
					FindDeviceInfo findDeviceInfo = queryFindDevice(accountInfo.getUserId(), serviceToken, security, deviceId);
					IMiuiTelephonyManager telephony = MiuiTelephonyManager.getInstance(MiHomeApplication.getInstance());
					int simsNumber = telephony.getSimCount();
					boolean enableFindDevice = false;
					// Find-device counts as enabled when any SIM's hashed id is among the server's
					// stored IMSIs; the outer loop stops at the first match, and the inner break
					// ends the scan of the pairs.
					for (int index = 0; index < simsNumber && !enableFindDevice; index++) {
						String simId = telephony.getSimId(index);
						if (!TextUtils.isEmpty(simId)) {
							String hashSimId = CloudCoder.hashDeviceInfo(simId);
							for (Pair<String, String> perPhoneInfo : findDeviceInfo.phoneInfos) {
								if (perPhoneInfo.first.equals(hashSimId)) {
									enableFindDevice = true;
									break;
								}
							}
						}
					}
					// With no matching SIM neither key is added, so callers cannot tell "off" from
					// "not checked".
					if (enableFindDevice) {
						result.put("extra_find_device_enabled", "true");
						result.put("extra_find_my_device_token", findDeviceInfo.token);
					}
				} catch (Exception e) {
					Log.e("CloudHelper", "error when set data", e);
				}
			}
		}
		// Needs its own pass-token login with the "passportapi" sid, because the SNS token
		// endpoint takes that service's token and security.
		try {
			AccountInfo login = CloudHelper.loginByPassToken(accountInfo.getUserId(), accountInfo.getPassToken(), "passportapi");
			String sinaWeiboToken = CloudHelper.fetchSnsAccessToken(accountInfo.getUserId(), "SINA_WEIBO_MIUI", login.getServiceToken(), login.getSecurity());
			if (!TextUtils.isEmpty(sinaWeiboToken)) {
				result.put("extra_sina_weibo_access_token", sinaWeiboToken);
			}
		} catch (Exception e) {
			Log.e("CloudHelper", "error when set data", e);
		}
		return result;
	}
}
