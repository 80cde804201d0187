/*
 * Static helpers that call the account, cloud-status, find-device and social-token HTTP endpoints
 * and turn their replies into account data objects or typed exceptions. Password, pass-token and
 * verification-code logins all send their request and hand the raw reply to parseLoginResponse.
 * That method strips a fixed prefix, maps the JSON result code to an AccountInfo or an exception
 * and, for any service other than passport, makes a second request for a service token. Meta login
 * data (sign, qs, callback) moves between calls in a TripleHolder: a pass-token login with no
 * token is expected to fail with InvalidCredentialException carrying it, which fetchMetaLoginData
 * collects. Device and SIM identifiers mostly go through CloudCoder.hashDeviceInfo before they are
 * sent, and the secured calls need a userId, serviceToken and ssecurity from an earlier login.
 */
package com.xiaomi.xmsf.account.cloud;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.common.collect.Maps;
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

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import miui.msim.telephony2.TelephonyBackend;
import normerio.miui.net.CloudCoder;
import normerio.miui.net.SimpleRequest;
import normerio.miui.net.SimpleRequest.StringContent;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;
import normerio.miui.net.exception.CipherException;
import normerio.miui.net.exception.InvalidResponseException;
import normerio.miui.net.SimpleRequest.StreamContent;
import normerio.miui.net.SecureRequest;
import normerio.miui.net.SimpleRequest.MapContent;
import normerio.miui.net.CloudManager;
import miui.telephony.exception.IllegalDeviceException;
import miui.util.EasyMap;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; the one piece of shared mutable state is the Random used by
 * randomMd5Digest.
 */
public final class CloudHelper {
    /**
     * Base hosts come from CloudManager, and every endpoint URL below is built by appending a path
     * to one of them.
     */
    public static final String passportHost = CloudManager.URL_ACCOUNT_BASE;
    public static final String accountHost = CloudManager.URL_ACOUNT_API_BASE;
    public static final String userHost = CloudManager.URL_ACCOUNT_API_V2_BASE;
    public static final String micloudHost = CloudManager.URL_ACCOUNT_SAFE_API_BASE;
    public static final String findHost = CloudManager.URL_FIND_DEVICE_BASE;
    /**
     * The two %s slots take the plain userId and then the hashed device id, in that order, as
     * filled in by fetchSimCardInfos.
     */
    public static final String simInfoUrl = micloudHost + "/user/%s/dev/%s/sim/full";
    public static final String coreInfoUrl = micloudHost + "/user/%s/coreInfo";
    public static final String serviceLoginAuthUrl = passportHost + "/serviceLoginAuth";
    public static final String serviceLoginAuth2Url = passportHost + "/serviceLoginAuth2";
    public static final String loginStep2Url = passportHost + "/loginStep2";
    public static final String serviceLoginUrl = passportHost + "/serviceLogin";
    /**
     * The single %s takes the hashed userId, as formatted in fetchPhoneNumber.
     */
    public static final String activatingUrl = accountHost + "/activate/dev/%s/activating";
    public static final String registerUrl = accountHost + "/user/full";
    public static final String userIdUrl = userHost + "/user@id";
    public static final String sendActivateMessageUrl = accountHost + "/sendActivateMessage";
    public static final String configurationUrl = accountHost + "/configuration";
    /**
     * The slots take userId and then a device id; queryFindDevice hashes its id first, while
     * enableFindDevice uses CloudManager.getDeviceId as returned.
     */
    public static final String findDeviceUrl = findHost + "/mic/find/v2/user/%s/device/%s/status";
    public static final String snsUrl = passportHost + "/sns";
    public static final String snsBindAuthUrl = snsUrl + "/bind/auth";
    public static final String snsBindFinishUrl = snsUrl + "/bind/finish";
    /**
     * Both access-token URLs take only the userId; the token type travels as a query parameter.
     */
    public static final String accessTokenUrl = micloudHost + "/user/%s/accessToken";
    public static final String accessTokenDeleteUrl = micloudHost + "/user/%s/accessToken/full/delete";
    private static final String DEBUG_TAG = "CloudHelper";
    private static final String EXTERNAL_ID = "externalId";
    private static final String TYPE = "type";
    private static final String PHONE = "phone";
    private static final String USER = "user";
    private static final String PASSWORD = "pwd";
    private static final String SID = "sid";
    private static final String CODE = "code";
    /**
     * Body codes are tested with INT_0.equals, so only an Integer zero counts as success; a Long
     * or String zero in the parsed body would not match.
     */
    private static final Integer INT_0 = Integer.valueOf(0);
    private static final Integer INT_1 = Integer.valueOf(1);
    private static final String PASS_TOKEN = "passToken";
    private static final String SERVICE_TOKEN = "serviceToken";
    private static final String COOKIE_STORE_USER_ID = "userId";
    private static final String META_SIGN = "_sign";
    private static final String META_QS = "qs";
    private static final String META_CALLBACK = "callback";
    private static final String CAPTCHA_CODE = "captCode";
    private static final String CAPTCHA_PATH = "captchaUrl";
    private static final String EMAIL = "email";
    private static final String DESCRIPTION_FIELD = "description";
    private static final String PREF_SIM_ID = "reg_sim_id_";
    private static final String USER_NAME = "userName";
    private static final String ADDRESSES = "userAddresses";
    private static final String AVATAR = "icon";
    private static final String IMSI = "imsi";
    private static final String IMSI_LIST = "imsis";
    private static final String TARGET_SID = "targetSid";
    private static final String TARGET_SID_MICLOUD = "micloud";
    private static final String IMSI_TICKET = "phoneTicket";
    private static final String DATA = "data";
    private static final String ADDRESS = "address";
    private static final String ADDRESS_TYPE = "addressType";
    private static final String ADDRESS_TYPE_PHONE = "PH";
    private static final String ADDRESS_TYPE_EMAIL = "EM";
    private static final String ADDRESS_TYPE_MIPHONE = "MXPH";
    private static final String FIND_DEVICE_PHONE_INFO = "phoneInfo";
    private static final String FIND_DEVICE_ACTION = "action";
    private static final String ACTION_ON = "on";
    private static final String ACTION_OFF = "off";
    private static final String FIND_DEVICE_TOKEN = "token";
    private static final String NONCE = "nonce";
    private static final String CLIENT_SIGN = "clientSign";
    private static final String LOCATION = "location";
    private static final String SSECURITY = "ssecurity";
    private static final String PSECURITY = "psecurity";
    /**
     * Login replies must begin with this marker before their JSON; parseLoginResponse rejects
     * replies without it and parses only the text after it.
     */
    private static final String RESULT_START = "&&&START&&&";
    private static final String MODEL = "model";
    /**
     * Default sid used when callers pass an empty one; parseLoginResponse also skips the
     * service-token request for it.
     */
    private static final String PASSPORT_SERVICE_ID = "passport";
    /**
     * Seeded from System.nanoTime and shared by all randomMd5Digest calls.
     */
    private static final Random random = new Random(System.nanoTime());

    /**
     * Password login. Without meta login data it first calls fetchMetaLoginData, which costs an
     * extra round trip. It then posts user, password, the three meta fields, sid and captcha code
     * to serviceLoginAuth2, with the hashed device id and the ick value as cookies. After a
     * NeedCaptchaException, fetchCaptchaImage returns the captcha image together with an ick
     * header, and the typed code and that ick are passed back in here. The outcome, including
     * every login exception, comes from parseLoginResponse.
     */
    public static AccountInfo loginByPassword(String user,
                                              String password,
                                              String captCode,
                                              String ick,
                                              TripleHolder metaLoginData,
                                              String sid)
            throws InvalidCredentialException, InvalidUserNameException, NeedCaptchaException,
            NeedVerificationException, IOException, AccessDeniedException,
            AuthenticationFailureException, InvalidResponseException {
        // Missing credentials fail before any network traffic is attempted.
        if (user == null || password == null) {
            throw new NullPointerException("invalid params");
        }
        // Falling back to passport makes parseLoginResponse return an AccountInfo without a
        // service token.
        if (TextUtils.isEmpty(sid)) {
            sid = PASSPORT_SERVICE_ID;
        }
        // Callers can pass the triple from an earlier InvalidCredentialException to avoid fetching
        // it again.
        if (metaLoginData==null) {
            metaLoginData = fetchMetaLoginData(user, sid);
            if (metaLoginData == null) {
                throw new InvalidResponseException("Empty meta login data");
            }
        }
        EasyMap query = new EasyMap<>()
                .easyPut(USER, user)
                .easyPut(PASSWORD, password)
                .easyPut(META_SIGN, metaLoginData.first)
                .easyPut(META_QS, metaLoginData.second)
                .easyPut(META_CALLBACK, metaLoginData.third)
                .easyPutOpt(SID, sid)
                .easyPutOpt(CAPTCHA_CODE, captCode)
                .easyPut("_json", "true");
        // The device id is hashed before it is sent as a cookie, the same way as in the other two
        // login calls.
        String deviceId = hashDeviceInfo(getDeviceId());
        EasyMap cookie = new EasyMap<>()
                .easyPut("deviceId", deviceId)
                .easyPutOpt("ick", ick);
        StringContent response = SimpleRequest.postAsString(serviceLoginAuth2Url, query,
                cookie, true);
        // A missing reply is reported as an IOException so callers treat it as a network failure
        // rather than a server verdict.
        if (response == null) {
            throw new IOException("failed to get response from server");
        }
        return parseLoginResponse(response, sid);
    }

    /**
     * Gets the meta sign, qs and callback by making a pass-token login with a null token. The
     * server is expected to answer with the code that parseLoginResponse turns into
     * InvalidCredentialException, and the triple is taken from that exception. Every other
     * exception from loginByPassToken propagates unchanged.
     */
    public static TripleHolder fetchMetaLoginData(String user,
                                                  String sid)
            throws InvalidUserNameException, IOException, AccessDeniedException,
            AuthenticationFailureException, InvalidResponseException {
        try {
            loginByPassToken(user, null, sid);
        } catch (InvalidCredentialException e) {
            return e.getMetaLoginData();
        }
        // Reached only if the token-less login actually succeeded, which this flow treats as a
        // malformed server answer.
        throw new InvalidResponseException("Unexpected login success with empty pass token");
    }

    /**
     * Pass-token login: a GET to serviceLogin with userId, hashed device id and passToken as
     * cookies. InvalidCredentialException passes through unchanged, which fetchMetaLoginData
     * relies on. Verification and captcha demands are turned into InvalidResponseException, so
     * callers of a token login never have to handle them.
     */
    public static AccountInfo loginByPassToken(String userId, String passToken, String sid)
            throws InvalidCredentialException, InvalidUserNameException, IOException,
            AccessDeniedException, AuthenticationFailureException, InvalidResponseException {
        if (TextUtils.isEmpty(sid)) {
            sid = PASSPORT_SERVICE_ID;
        }
        EasyMap query = new EasyMap<>().
                easyPutOpt(SID, sid).
                easyPut("_json", "true");
        String deviceId = hashDeviceInfo(getDeviceId());
        EasyMap cookie = new EasyMap<>()
                .easyPut("userId", userId)
                .easyPut("deviceId", deviceId)
                .easyPutOpt(PASS_TOKEN, passToken);
        // Unlike the password login this is a GET, and the sid travels only in the query.
        StringContent response = SimpleRequest.getAsString(serviceLoginUrl, query,
                cookie, true);
        if (response == null) {
            throw new IOException("failed to get response from service server");
        }
        AccountInfo accountInfo;
        try {
            accountInfo = parseLoginResponse(response, sid);
        } catch (NeedVerificationException e) {
            throw new InvalidResponseException("Unexpected NeedVerificationException");
        } catch (NeedCaptchaException e) {
            throw new InvalidResponseException("Unexpected NeedCaptchaException");
        }
        return accountInfo;
    }

    /**
     * Second login step after a NeedVerificationException. The caller passes back that exception's
     * meta triple and step1Token, plus the code the user entered and whether to trust this device.
     * These are posted to loginStep2 with the hashed device id and the step1Token as cookies.
     * NeedVerificationException can come out of parseLoginResponse again; a captcha demand is
     * treated as an invalid response.
     */
    public static AccountInfo verifyLoginCode(String user, String code, TripleHolder metaLoginData,
                                              boolean trustThisDevice, String step1Token, String sid)
            throws InvalidCredentialException, InvalidUserNameException, NeedVerificationException,
            IOException, AccessDeniedException, AuthenticationFailureException,
            InvalidResponseException {
        if (user == null || code == null || metaLoginData == null) {
            throw new NullPointerException("invalid params");
        }
        if (TextUtils.isEmpty(sid)) {
            sid = PASSPORT_SERVICE_ID;
        }
        EasyMap query = new EasyMap<>()
                .easyPut(USER, user)
                .easyPut("code", code)
                .easyPut(META_SIGN, metaLoginData.first)
                .easyPut(META_QS, metaLoginData.second)
                .easyPut(META_CALLBACK, metaLoginData.third)
                .easyPut("trust", trustThisDevice ? "true" : "false")
                .easyPutOpt(SID, sid)
                .easyPut("_json", "true");
        String deviceId = hashDeviceInfo(getDeviceId());
        EasyMap cookie = new EasyMap<>()
                .easyPut("deviceId", deviceId)
                .easyPut("step1Token", step1Token);
        StringContent response = SimpleRequest.postAsString(loginStep2Url, query,
                cookie, true);
        if (response == null) {
            throw new IOException("failed to get response from service server");
        }
        AccountInfo accountInfo;
        try {
            accountInfo = parseLoginResponse(response, sid);
        } catch (NeedCaptchaException e) {
            throw new InvalidResponseException("Unexpected NeedCaptchaException");
        }
        return accountInfo;
    }

    /**
     * Turns a login reply into an AccountInfo or an exception. The body is JSON after the
     * RESULT_START marker. On success the identity values come from response headers, not from the
     * body. For a non-passport sid it then signs the nonce with ssecurity and GETs the location
     * URL from the body to obtain a serviceToken. Every JSONException along the way is reported as
     * InvalidResponseException.
     */
    protected static AccountInfo parseLoginResponse(StringContent response, String sid)
            throws InvalidCredentialException, InvalidUserNameException, NeedCaptchaException,
            NeedVerificationException, IOException, AccessDeniedException,
            InvalidResponseException {
        final String resultStart = RESULT_START;
        String result = response.getBody();
        if (!result.startsWith(resultStart)) {
            throw new InvalidResponseException("Result does not start with " + resultStart);
        }

        // For example, a body of "&&&START&&&{"code":0}" leaves "{"code":0}" here, because the
        // marker is 11 characters long.
        String resultWithoutStart = result.substring(resultStart.length());
        JSONObject resultJson;
        try {
            resultJson = new JSONObject(resultWithoutStart);
            // A missing or non-numeric code throws JSONException, which the outer catch reports as
            // a malformed response.
            int code = resultJson.getInt(CODE);
            String userId = null;
            String passToken = null;
            String security = null;
            switch (code) {
                case 0:
                    userId = response.getHeader(COOKIE_STORE_USER_ID);
                    passToken = response.getHeader(PASS_TOKEN);
                    security = response.getHeader("extension-pragma");
                    if (TextUtils.isEmpty(userId)) {
                        throw new InvalidResponseException("no user Id");
                    }
                    if (TextUtils.isEmpty(passToken)) {
                        throw new InvalidResponseException("no passToken in login response");
                    }
                    if (TextUtils.isEmpty(security)) {
                        throw new InvalidResponseException("empty extension-pragma");
                    }
                    break;
                // This code is mapped to InvalidUserNameException with no other data.
                case 20003:
                    throw new InvalidUserNameException();
                // Carries the meta triple for the next attempt plus the captcha path; the literal
                // text "null" in the JSON is turned into a Java null, so callers can test whether
                // a captcha is needed.
                case 70016:
                    String metaSign = resultJson.getString(META_SIGN);
                    String metaQs = resultJson.getString(META_QS);
                    String metaCallback = resultJson.getString(META_CALLBACK);
                    String captcha = resultJson.getString(CAPTCHA_PATH);
                    if ("null".equals(captcha)) {
                        captcha = null;
                    }
                    throw new InvalidCredentialException(
                            new TripleHolder(metaSign, metaQs, metaCallback),
                            captcha);
                // step1Token comes from a response header, not the body; verifyLoginCode needs it
                // together with the triple.
                case 81003:
                    metaSign = resultJson.getString(META_SIGN);
                    metaQs = resultJson.getString(META_QS);
                    metaCallback = resultJson.getString(META_CALLBACK);
                    String step1Token = response.getHeader("step1Token");
                    throw new NeedVerificationException(
                            new TripleHolder(metaSign, metaQs, metaCallback), step1Token);
                // The captcha path is later passed to fetchCaptchaImage.
                case 87001:
                    throw new NeedCaptchaException(resultJson.getString(CAPTCHA_PATH));
                // Any other code, including unknown non-zero ones, is treated as a protocol error
                // rather than a credential error.
                default:
                    throw new InvalidResponseException("Unknown result code " + code);
            }

            // the extension-pragma header carries ssecurity, nonce and psecurity as JSON
            Long nonce = null;
            String ssecurity = null;
            String psecurity = null;
            // optString returns an empty string and optLong returns 0 for absent keys, so only a
            // header that fails to parse as JSON leaves psecurity null and trips the check below.
            try {
                JSONObject extensionPragma = new JSONObject(security);
                ssecurity = extensionPragma.optString(SSECURITY);
                nonce = extensionPragma.optLong(NONCE);
                psecurity = extensionPragma.optString(PSECURITY);
            } catch (JSONException e) {
                psecurity = null;
            }
            if (ssecurity == null || nonce == null || psecurity == null) {
                throw new InvalidResponseException("security, nonce or psecurity is null");
            }

            // For passport logins the pass token and psecurity are all the caller gets; there is
            // no second request and no service token.
            if (TextUtils.isEmpty(sid) || PASSPORT_SERVICE_ID.equals(sid)) {
                return new AccountInfo(userId, passToken, psecurity);
            }

            // The signature covers only the nonce, keyed with ssecurity; see generateClientSign.
            String clientSign = generateClientSign(nonce, ssecurity);
            if (clientSign == null) {
                Log.e(DEBUG_TAG, "failed to get client sign");
                throw new InvalidResponseException("sign parameters failure");
            }
            EasyMap query = new EasyMap<>(
                    CLIENT_SIGN, clientSign);
            // The location URL comes from the JSON body, and getString throws, so a reply without
            // it is reported as malformed.
            String url = resultJson.getString(LOCATION);
            StringContent response2 = null;
            try {
                // An authentication failure here is only logged and leaves response2 null, which
                // the next check turns into InvalidResponseException.
                response2 = SimpleRequest.getAsString(url, query, null, false);
            } catch (AuthenticationFailureException e) {
                // ignore authentication failure
                Log.w(DEBUG_TAG, "processLoginContent", e);
            }
            if (response2==null) {
                throw new InvalidResponseException("no response when get service token");
            }

            // The service token is read from a header of the second reply.
            String serviceToken = response2.getHeader(SERVICE_TOKEN);
            if (TextUtils.isEmpty(serviceToken)) {
                throw new InvalidResponseException("no service token contained in response");
            }

            // Non-passport results carry both the service token and ssecurity, which the secured
            // calls in this class need.
            return new AccountInfo(userId, passToken, serviceToken,
                    ssecurity, psecurity);

        } catch (JSONException e) {
            e.printStackTrace();
            throw new InvalidResponseException("malformed login response: " + e.getMessage());
        }
    }

    /**
     * Sends a registration SMS from the given SIM slot through the multi-SIM SMS manager. The text
     * is "MX/" followed by the hashed userId, the hashed IMSI and the deviceId, separated by
     * slashes. The deviceId is appended as given, not hashed. sentIntent reports the send result.
     */
    public static void sendRegistrationSms(Context context,
                                           int slotId,
                                           PendingIntent sentIntent,
                                           String userId,
                                           String simImsi,
                                           String deviceId,
                                           String destAddress) {
        Log.v(DEBUG_TAG, "sending reg sms for sim " + simImsi + " to: " + destAddress);
        String text = "MX/" + hashDeviceInfo(userId) + "/" + hashDeviceInfo(simImsi)
                + "/" + deviceId;
        miui.msim.telephony2.SmsManagerFactory.getSmsManager(context).sendSms(
                slotId, destAddress, text, null, sentIntent, null);
    }

    /**
     * Asks the activation endpoint which phone number the server has recorded for this user and
     * SIM. Both ids are hashed, and the hashed userId goes into the URL path. Access and
     * authentication failures are only logged and end up as an IOException.
     */
    public static String fetchPhoneNumber(String userId, String simImsi)
            throws IOException, InvalidResponseException {
        userId = hashDeviceInfo(userId);
        simImsi = hashDeviceInfo(simImsi);

        String url = String.format(activatingUrl, userId);

        EasyMap param = new EasyMap<>(
                "imsi", simImsi);

        MapContent mapContent = null;
        try {
            mapContent = SimpleRequest.getAsMap(url, param, null, true);
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (mapContent == null) {
            throw new IOException("failed to get response from server");
        }

        Object mapCode = mapContent.getFromBody(CODE);
        // A zero code with a data map returns the phone only when the echoed imsi matches the
        // hashed IMSI that was sent; for example, an echoed imsi for another SIM yields null, not
        // an exception.
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                Object phone = ((Map) data).get(PHONE);
                Object mapImsi = ((Map) data).get(IMSI);
                return simImsi.equals(mapImsi) && phone instanceof String ? (String) phone : null;
            }
        }

        // A non-zero code or a missing data map both land here, with the server description added
        // to the message.
        throw new InvalidResponseException("invalid response from server, description:"
                + mapContent.getFromBody(DESCRIPTION_FIELD));
    }

    /**
     * Posts each SIM's hashed IMSI and phone number as a JSON array to the secured SIM endpoint,
     * with targetSid micloud. It returns the set the server sends back. Network, access and
     * response exceptions are logged and turn into a null return; only authentication and cipher
     * failures propagate. A null return therefore means failure, while an empty set means the
     * server listed no SIMs.
     */
    public static Set<SimCardInfo> fetchSimCardInfos(
            String userId, String deviceId, Set<SimCardInfo> infos,
            String serviceToken, String ssecurity) throws AuthenticationFailureException, CipherException {
        // Only the device id is hashed for the URL; the userId goes into both the path and the
        // cookie as given.
        deviceId = hashDeviceInfo(deviceId);

        JSONArray simInfosJson = new JSONArray();
        for (SimCardInfo info : infos) {
            JSONObject simInfoJson = new JSONObject();
            try {
                simInfoJson.put(IMSI, hashDeviceInfo(info.getImsi()));
                simInfoJson.put(PHONE, info.getPhoneNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            simInfosJson.put(simInfoJson);
        }

        EasyMap<String, String> query = new EasyMap<>();
        query.easyPut(IMSI_LIST, simInfosJson.toString());
        query.easyPut(TARGET_SID, TARGET_SID_MICLOUD);

        MapContent mapContent = null;

        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);

        try {
            // The request is encrypted and decrypted with ssecurity by SecureRequest; the cookie
            // must carry the service token from a login for this target.
            mapContent = SecureRequest.postAsMap(String.format(simInfoUrl, userId, deviceId), query, cookie, true, ssecurity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (InvalidResponseException e) {
            e.printStackTrace();
        }

        if (mapContent == null) {
            Log.w(DEBUG_TAG, "no response when getting SIM activate info");
            return null;
        }

        Object mapCode = mapContent.getFromBody(CODE);
        if (!INT_0.equals(mapCode)) {
            Log.e(DEBUG_TAG, String.format("failed to get SIM activate info, code:%s, reason:%s, description:%s",
                    mapContent.getFromBody(CODE), mapContent.getFromBody("reason"), mapContent.getFromBody(DESCRIPTION_FIELD)));
            return null;
        }

        Object data = mapContent.getFromBody(DATA);
        if (!(data instanceof Map)) {
            Log.e(DEBUG_TAG, "no invalid data contained in response");
            return null;
        }

        Object list = ((Map) data).get("list");
        if (!(list instanceof List)) {
            Log.e(DEBUG_TAG, "no invalid list contained in response");
            return null;
        }

        // Each node is kept only if imsi and phone are strings and a phoneTicket is present; the
        // ticket is stored via toString, so a numeric ticket is accepted too.
        List listNodes = (List) list;
        Set<SimCardInfo> simCardInfoSet = new HashSet<>();

        for (Object node : listNodes) {
            if (node instanceof Map) {
                Map map = (Map) node;
                Object imsi = map.get(IMSI);
                Object phoneNumber = map.get(PHONE);
                Object ticket = map.get(IMSI_TICKET);
                if (imsi instanceof String && phoneNumber instanceof String && ticket != null) {
                    try {
                        SimCardInfo info = new SimCardInfo((String) imsi, (String) phoneNumber);
                        info.setPhoneTicket(ticket.toString());
                        simCardInfoSet.add(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w(DEBUG_TAG, "imsi, phone, or phoneTicket is null");
                }
            }
        }

        return simCardInfoSet;
    }

    /**
     * Sends "XM/<hashed userId>/<hashed deviceId>/<simId>" to the gateway number through the
     * default SmsManager, not through a chosen slot. It returns false without sending when the
     * gateway number is empty, and true once the send has been handed to the SMS manager, which is
     * before delivery is known.
     */
    public static boolean sendActivateSms(Context context,
                                          PendingIntent sentIntent,
                                          String userId, String deviceId, String simId,
                                          String gwPhoneNumber) {
        userId = hashDeviceInfo(userId);
        deviceId = hashDeviceInfo(deviceId);

        Log.v(DEBUG_TAG, "sending reg sms to: " + gwPhoneNumber);
        if (!TextUtils.isEmpty(gwPhoneNumber)) {
            String text = "XM/" + userId + "/" + deviceId + "/" + simId;
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(gwPhoneNumber, null, text, sentIntent, null);
            return true;
        }
        return false;
    }

    /**
     * Registers an account by email and password and returns the new userId as text; a numeric id
     * is converted with toString. A missing reply becomes IOException; a non-zero code, missing
     * data or missing userId become InvalidResponseException after the code and description are
     * logged.
     */
    public static String registerAccount(String email, String password)
            throws IOException, InvalidResponseException {
        EasyMap query = new EasyMap<>()
                .easyPut(EMAIL, email)
                .easyPut("password", password);
        MapContent mapContent = null;
        try {
            mapContent = SimpleRequest.postAsMap(registerUrl, query, null, true);
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (mapContent == null) {
            throw new IOException("failed to register, no response");
        }

        Object mapCode = mapContent.getFromBody(CODE);
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            Log.d(DEBUG_TAG, "get data node:" + data);
            if (data instanceof Map) {
                Object userId = ((Map) data).get("userId");
                if (userId != null) {
                    return userId.toString();
                }
            }
        }

        Log.w(DEBUG_TAG, String.format("register failed, code: %s, description: %s",
                mapCode, mapContent.getFromBody(DESCRIPTION_FIELD)));
        throw new InvalidResponseException("failed to register due to invalid response from server");
    }

    /**
     * Reads the data.mo object from the configuration endpoint and returns it as JSON text, which
     * the caller must parse. A non-zero code throws its own InvalidResponseException straight
     * away, because that type isn't caught here. Network, access, authentication and JSON errors
     * are logged and replaced by the generic exception at the end.
     */
    public static String fetchSmsGateway() throws InvalidResponseException {
        try {
            StringContent response = SimpleRequest.getAsString(
                    configurationUrl, null, null, true);

            JSONObject resultJson = new JSONObject(response.getBody());
            int code = resultJson.getInt(CODE);
            if (code != 0) {
                throw new InvalidResponseException("fetchSmsGateway: code = " + code);
            }

            JSONObject data = resultJson.getJSONObject(DATA);
            if (data == null) {
                throw new InvalidResponseException("fetchSmsGateway: null data");
            }

            JSONObject mo = data.getJSONObject("mo");
            if (mo == null) {
                throw new InvalidResponseException("fetchSmsGateway: null mo");
            }

            return mo.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new InvalidResponseException("failed to get sms gw due to invalid response from server");
    }

    /**
     * Asks the server to send an activation mail, using address type EM with the given address.
     * The method returns normally only when the code is Integer zero.
     */
    public static void sendActivateEmail(String userId, String email)
            throws IOException, InvalidResponseException {
        EasyMap query = new EasyMap<>()
                .easyPut("userId", userId)
                .easyPut(ADDRESS_TYPE, ADDRESS_TYPE_EMAIL)
                .easyPut(ADDRESS, email);
        MapContent mapContent = null;
        try {
            mapContent = SimpleRequest.getAsMap(
                    sendActivateMessageUrl, query, null, true);
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (mapContent == null) {
            throw new IOException("failed to register, no response");
        }

        Object mapCode = mapContent.getFromBody(CODE);
        if (!INT_0.equals(mapCode)) {
            throw new InvalidResponseException("invalid response, failed to send activate email");
        }
    }

    /**
     * Uploads a one-entry map holding Build.MODEL under the key model, using the logged-in user's
     * token and ssecurity.
     */
    public static void reportDeviceModel(Context context, String userId,
                                         String serviceToken, String ssecurity)
            throws AuthenticationFailureException {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put(MODEL, Build.MODEL);
        CloudManager.uploadDeviceInfo(context, userId, serviceToken, ssecurity, data);
    }

    /**
     * Sends this device's SIM list to the find-device endpoint. The device id comes from
     * CloudManager.getDeviceId and is used in the URL without hashing; each IMSI is hashed. The
     * action sent depends only on whether the list is non-empty, not on enable. enable decides
     * whether the reply must carry a token: with enable true the token is returned or an exception
     * is thrown; with enable false the method returns null after any zero-code reply.
     */
    public static String enableFindDevice(Context context,
                                          String userId, String serviceToken, String ssecurity,
                                          Iterable<Pair<String, String>> imsiPhoneMap,
                                          boolean enable)
            throws IOException, CipherException, InvalidResponseException, IllegalDeviceException,
            AccessDeniedException, AuthenticationFailureException {
        String deviceId = CloudManager.getDeviceId(context);
        String url = String.format(findDeviceUrl, userId, deviceId);
        JSONArray imsiPhoneMapJson = new JSONArray();
        if (imsiPhoneMap != null) {
            for (Pair<String, String> pair : imsiPhoneMap) {
                JSONObject infoJson = new JSONObject();
                try {
                    infoJson.put(IMSI, hashDeviceInfo(pair.first));
                    infoJson.put(PHONE, pair.second);
                } catch (JSONException e) {
                    // A failed put is only logged, and the object is still appended to the array.
                    Log.e(DEBUG_TAG, "failed when construct phone info", e);
                }
                imsiPhoneMapJson.put(infoJson);
            }
        }

        EasyMap query = new EasyMap<>(FIND_DEVICE_PHONE_INFO, imsiPhoneMapJson.toString());
        // For example, a null or empty iterable serialises as "[]" and sends action off; one pair
        // sends a one-element array and action on.
        query.put(FIND_DEVICE_ACTION, imsiPhoneMapJson.length() > 0 ? ACTION_ON : ACTION_OFF);
        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);

        MapContent mapContent;
        // Unlike the methods that catch exceptions, this call lets every SecureRequest exception
        // reach the caller.
        mapContent = SecureRequest.postAsMap(url, query, cookie, true, ssecurity);

        Object mapCode = mapContent.getFromBody(CODE);
        if (!INT_0.equals(mapCode)) {
            throw new InvalidResponseException("invalid response when enable find device, dspt: "
                    + mapContent.getFromBody(DESCRIPTION_FIELD));
        }

        if (enable) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                Object token = ((Map) data).get(FIND_DEVICE_TOKEN);
                if (token instanceof String) {
                    return (String) token;
                }
            }

            throw new InvalidResponseException(
                    "invalid response for enable find device, malformed response");
        }

        return null;
    }

    /**
     * Reads the find-device state for a device: its device id is hashed, then a secured GET is
     * made. It returns the (imsi, phone) pairs the server holds plus the token. List nodes that
     * aren't string pairs are dropped, and a missing list gives an empty list. A reply without a
     * string token is rejected even if the list is valid.
     */
    public static FindDeviceInfo queryFindDevice(
            String userId, String serviceToken, String ssecurity,
            String deviceId)
            throws IOException, AccessDeniedException, AuthenticationFailureException,
            CipherException, InvalidResponseException {
        deviceId = hashDeviceInfo(deviceId);
        String url = String.format(findDeviceUrl, userId, deviceId);

        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);

        MapContent mapContent;
        mapContent = SecureRequest.getAsMap(url, null, cookie, true, ssecurity);

        Object mapCode = mapContent.getFromBody(CODE);
        if (!INT_0.equals(mapCode)) {
            throw new InvalidResponseException("invalid response when query find device, dspt: "
                    + mapContent.getFromBody(DESCRIPTION_FIELD));
        }

        Object data = mapContent.getFromBody(DATA);
        if (data instanceof Map) {
            Map dataMap = (Map) data;
            Object imsiPhoneMap = dataMap.get(FIND_DEVICE_PHONE_INFO);
            Object token = dataMap.get(FIND_DEVICE_TOKEN);
            List<Pair<String, String>> imsiPhoneList = new ArrayList<>();
            if (imsiPhoneMap instanceof List) {
                for (Object node : (List) imsiPhoneMap) {
                    if (node instanceof Map) {
                        Map m = (Map) node;
                        Object imsi = m.get(IMSI);
                        Object phone = m.get(PHONE);
                        if (imsi instanceof String && phone instanceof String) {
                            imsiPhoneList.add(new Pair<>((String) imsi, (String) phone));
                        }
                    }
                }
            }

            if (token instanceof String) {
                return new FindDeviceInfo(imsiPhoneList, (String) token);
            }
        }

        throw new InvalidResponseException(
                "invalid response for query find device, malformed response");
    }

    /**
     * queryUserId answers "-1" when no account uses the address, so "-1" means available; any
     * other id means taken.
     */
    public static boolean isEmailAvailable(String email)
            throws IOException, InvalidResponseException {
        String userId = queryUserId(email, ADDRESS_TYPE_EMAIL);
        return "-1".equals(userId);
    }

    /**
     * A local preference flag keyed by PREF_SIM_ID plus deviceId marks the SIM as already used and
     * returns false without any network call; otherwise the server decides, as for email.
     */
    public static boolean isPhoneAvailable(Context context, String phone, String deviceId)
            throws IOException, InvalidResponseException {
        boolean used = PrefsHelper.getBoolean2(
                context, PREF_SIM_ID + deviceId, false);
        if (used) {
            return false;
        }
        String userId = queryUserId(phone, ADDRESS_TYPE_PHONE);
        return "-1".equals(userId);
    }

    /**
     * Same lookup as isEmailAvailable, but the "-1" marker is mapped to null.
     */
    public static String getUserIdByEmail(String email)
            throws IOException, InvalidResponseException {
        String userId = queryUserId(email, ADDRESS_TYPE_EMAIL);
        return "-1".equals(userId) ? null : userId;
    }

    /**
     * Looks up by address type MXPH rather than plain phone; "-1" maps to null.
     */
    public static String getUserIdByMxPhone(String phone)
            throws IOException, InvalidResponseException {
        String userId = queryUserId(phone, ADDRESS_TYPE_MIPHONE);
        return "-1".equals(userId) ? null : userId;
    }

    /**
     * Builds a 16-character hex string: three random ints and then each suffix are concatenated,
     * MD5 is taken over the bytes in the platform default charset, and the 32-char hex digest is
     * cut to its first 16 characters. With no suffixes only the three ints are hashed.
     */
    public static String randomMd5Digest(String... suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(random.nextInt());
        builder.append(random.nextInt());
        builder.append(random.nextInt());
        for (String s : suffix) {
            builder.append(s);
        }
        String source = builder.toString();

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // MD5 is a required JCA algorithm, so this path should not be reached; it is turned
            // into an unchecked exception so callers don't have to declare it.
            throw new IllegalStateException("failed to get MD5");
        }
        byte[] md5Bytes = messageDigest.digest(source.getBytes());
        // The 16 kept hex characters cover the first 8 of the 16 digest bytes.
        return new String(Hex.encodeHex(md5Bytes)).substring(0, 16);
    }

    /**
     * Shared lookup for the availability and user-id methods: a GET with type and externalId that
     * returns data.userId converted to text, including the "-1" marker. Access and authentication
     * failures are logged and reported as IOException. A non-zero code or missing userId gives
     * InvalidResponseException with reason, description and code.
     */
    private static String queryUserId(String externalId, String type)
            throws IOException, InvalidResponseException {
        EasyMap query = new EasyMap<>()
                .easyPut(TYPE, type)
                .easyPut(EXTERNAL_ID, externalId);

        MapContent mapContent = null;
        try {
            mapContent = SimpleRequest.getAsMap(userIdUrl, query, null, true);
        } catch (AccessDeniedException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }

        if (mapContent == null) {
            throw new IOException("failed to get response when getting user id");
        }

        Object mapCode = mapContent.getFromBody(CODE);
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                Object userId = ((Map) data).get("userId");
                if (userId != null) {
                    return userId.toString();
                }
            }
        }

        throw new InvalidResponseException(
                String.format("server error when getting user id, reason:%s, description:%s, code:%s",
                        mapContent.getFromBody("reason"),
                        mapContent.getFromBody(DESCRIPTION_FIELD),
                        mapContent.getFromBody(CODE)));
    }

    /**
     * Signs a single-entry map holding the nonce, as text, with ssecurity. The TreeMap keeps keys
     * sorted for the signature, and null is passed for the other two generateSignature arguments.
     */
    protected static String generateClientSign(Long nonce, String ssecurity) {
        TreeMap<String, String> postMap = new TreeMap<>();
        postMap.put(NONCE, String.valueOf(nonce));
        return CloudCoder.generateSignature(null, null, postMap, ssecurity);
    }

    /**
     * Every hashed id sent by this class goes through this one wrapper, except the ICC ids in
     * buildExtraData, which call CloudCoder directly.
     */
    private static String hashDeviceInfo(String s) {
        return CloudCoder.hashDeviceInfo(s);
    }

    /**
     * Fetches the cloud status overview through a secured GET, with userId, service token and
     * hashed device id as cookies. The query carries the user agent as version and the
     * imageFileName argument as _locale. The host comes from the system property
     * micloud.status.host when it is set, otherwise from a fixed default. A non-zero code or
     * non-map data gives null rather than an exception.
     */
    public static MiCloudStatusInfo fetchCloudStatus(
            String userId, String imageFileName,
            String serviceToken, String ssecurity)
            throws IOException, AccessDeniedException, AuthenticationFailureException,
            CipherException, InvalidResponseException {
        String deviceId = hashDeviceInfo(getDeviceId());
        String version = CloudManager.getUserAgent();

        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken)
                .easyPut("deviceId", deviceId);

        EasyMap query = new EasyMap<>()
                .easyPut("version", version)
                .easyPut("_locale", imageFileName);

        String url = String.format("https://%s/mic/status/v2/user/%s/overview",
                System.getProperty("micloud.status.host", "statusapi.cloud.example"), userId);
        MapContent mapContent = SecureRequest.getAsMap(url, query, cookie,
                true, ssecurity);

        Object mapCode = mapContent.getFromBody(CODE);
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                MiCloudStatusInfo statusInfo = new MiCloudStatusInfo(userId);
                statusInfo.parseMap((Map) data);
                return statusInfo;
            }
        }

        return null;
    }

    /**
     * Reads the user's core info and fills a XiaomiUserInfo with the user name, the address of a
     * larger avatar and the phone, email and nickname found in the address list. A non-zero code
     * or missing data map throws; missing optional fields just stay unset.
     */
    public static XiaomiUserInfo fetchUserInfo(String userId, String serviceToken, String ssecurity)
            throws IOException, AccessDeniedException, AuthenticationFailureException,
            CipherException, InvalidResponseException {
        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);
        MapContent mapContent = SecureRequest.getAsMap(
                String.format(coreInfoUrl, userId), null, cookie, true, ssecurity);

        Object mapCode = mapContent.getFromBody(CODE);
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                XiaomiUserInfo info = new XiaomiUserInfo(userId);
                Map dataMap = (Map) data;
                Object userName = dataMap.get(USER_NAME);
                Object addressesEntry = dataMap.get(ADDRESSES);
                if (userName instanceof String) {
                    info.setUserName((String) userName);
                }

                Object avatarFileName = dataMap.get(AVATAR);
                if (avatarFileName instanceof String) {
                    String afn = (String) avatarFileName;
                    // For example, "u/abc.png" becomes "u/abc_320.png"; a name without a dot, or
                    // whose only dot is its first character, leaves the avatar unset.
                    int lastDot = afn.lastIndexOf(".");
                    if (afn.length() > 0 && lastDot > 0) {
                        info.setAvatarAddress(afn.substring(0, lastDot) + "_320"
                                + afn.substring(afn.lastIndexOf(".")));
                    }
                }

                if (addressesEntry instanceof List) {
                    for (Object addressNode : (List) addressesEntry) {
                        if (addressNode instanceof Map) {
                            Map address = (Map) addressNode;
                            Object addressType = address.get(ADDRESS_TYPE);
                            Object addressStr = address.get(ADDRESS);
                            // Missing or non-integer flags count as 0, so that entry's phone or
                            // email is not taken.
                            Object addressFlag = address.get("flags");
                            if (addressType instanceof Integer && addressStr instanceof String) {
                                int addrType = (Integer) addressType;
                                String addr = (String) addressStr;
                                int addrFlags = addressFlag instanceof Integer ? (Integer) addressFlag : 0;
                                // Only the bit with value 2 decides verified; other flag bits are
                                // ignored.
                                boolean verified = (addrFlags & 2) != 0;
                                switch (addrType) {
                                    case 1:
                                        if (verified) {
                                            info.setPhone(addr);
                                        }
                                        break;
                                    case 2:
                                        if (verified) {
                                            info.setEmail(addr);
                                        }
                                        break;
                                    // Nicknames are kept whatever their flags; a trailing "@ALIAS"
                                    // part is cut off, so "bob@ALIAS" becomes "bob", while a value
                                    // starting with "@ALIAS" is kept whole.
                                    case 9:
                                        int aliasIndex = addr.lastIndexOf("@ALIAS");
                                        if (aliasIndex > 0) {
                                            addr = addr.substring(0, aliasIndex);
                                        }
                                        info.setNickName(addr);
                                        break;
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
     * Makes two public API calls with the access token. The first returns the uid, which is added
     * to the same query for the second call, and that call returns the name and large avatar. All
     * three values are returned as text. A null reply to either call becomes IOException.
     */
    public static SnsUserInfo fetchWeiboUserInfo(String code, String userId, String accessToken)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        EasyMap<String, String> query = new EasyMap<>();
        if (accessToken != null) {
            query.easyPut("access_token", accessToken);
        }
        MapContent mapContent = SimpleRequest.getAsMap("https://api.weibo.com/2/account/get_uid.json",
                query, null, true);
        if (mapContent == null) {
            throw new IOException("failed to get response to get uid");
        }
        Object uid = mapContent.getFromBody("uid");
        query.easyPut("uid", uid.toString());
        mapContent = SimpleRequest.getAsMap(
                "https://api.weibo.com/2/users/show.json", query, null, true);
        if (mapContent == null) {
            throw new IOException("failed to get response to get user Information");
        }
        Object name = mapContent.getFromBody("name");
        Object avatar = mapContent.getFromBody("avatar_large");
        return new SnsUserInfo(uid.toString(), name.toString(), avatar.toString());
    }

    /**
     * Secured GET that returns the data.key of the stored social access token for the given type
     * as text. A non-zero code or non-map data returns null.
     */
    public static String fetchSnsAccessToken(String userId, String type, String serviceToken, String ssecurity)
            throws IOException, AccessDeniedException, AuthenticationFailureException,
            CipherException, InvalidResponseException {
        EasyMap param = new EasyMap<>()
                .easyPut("snsType", type)
                .easyPut(COOKIE_STORE_USER_ID, userId);

        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);
        MapContent mapContent = SecureRequest.getAsMap(
                String.format(accessTokenUrl, userId), param, cookie, true, ssecurity);
        if (mapContent == null) {
            throw new IOException("failed to get response to get sns accesstoken");
        }
        Object mapCode = mapContent.getFromBody(CODE);
        if (INT_0.equals(mapCode)) {
            Object data = mapContent.getFromBody(DATA);
            if (data instanceof Map) {
                Object key = ((Map) data).get("key");
                return key.toString();
            }
        }
        return null;
    }

    /**
     * Secured POST that removes the stored social token of the given type; it returns true only
     * for an Integer zero code.
     */
    public static boolean deleteSnsAccessToken(String userId, String type, String serviceToken, String ssecurity)
            throws IOException, CipherException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException {
        EasyMap param = new EasyMap<>()
                .easyPut("snsType", type)
                .easyPut(COOKIE_STORE_USER_ID, userId);

        EasyMap cookie = new EasyMap<>()
                .easyPut(COOKIE_STORE_USER_ID, userId)
                .easyPut(SERVICE_TOKEN, serviceToken);
        MapContent mapContent = SecureRequest.postAsMap(
                String.format(accessTokenDeleteUrl, userId), param, cookie, true, ssecurity);
        if (mapContent == null) {
            throw new IOException("failed to get response to delete sns accesstoken");
        }
        Object mapCode = mapContent.getFromBody(CODE);
        return INT_0.equals(mapCode);
    }

    /**
     * Reads the device id of slot 0 through the multi-SIM telephony backend of the application
     * singleton. It returns null when the backend throws IllegalDeviceException; callers hash the
     * result themselves.
     */
    private static String getDeviceId() {
        TelephonyBackend telephonyBackend = miui.msim.telephony2.TelephonyManagerFactory.getInstance(MiHomeApplication.getInstance());
        Log.v(DEBUG_TAG, "queryPhoneBySms: getting device id");
        String deviceId = null;
        try {
            deviceId = telephonyBackend.getDeviceId(0);
        } catch (IllegalDeviceException e) {
            Log.e(DEBUG_TAG, "error when get device id, activated aborted", e);
        }
        return deviceId;
    }

    /**
     * Downloads the captcha image from a fixed account host plus the path from
     * NeedCaptchaException. Network, access and authentication errors are logged and give null.
     * Otherwise it returns the decoded bitmap with the reply's ick header, which loginByPassword
     * sends back as a cookie. The stream is closed in finally even if decoding throws.
     */
    public static Pair<Bitmap, String> fetchCaptchaImage(String path) {
        String url = "https://account.cloud.example" + path;
        StreamContent content = null;
        try {
            content = SimpleRequest.getAsStream(url, null, null);
        } catch (IOException e) {
            Log.w(DEBUG_TAG, "getCaptchaImage", e);
        } catch (AccessDeniedException e) {
            Log.w(DEBUG_TAG, "getCaptchaImage", e);
        } catch (AuthenticationFailureException e) {
            Log.w(DEBUG_TAG, "getCaptchaImage", e);
        }
        if (content == null) {
            return null;
        }
        try {
            Bitmap image = BitmapFactory.decodeStream(content.getStream());
            return Pair.create(image, content.getHeader("ick"));
        } finally {
            content.closeStream();
        }
    }
    /**
     * Gathers extra string data after a login in three independent stages, each with its own
     * catch, so a failure in one only leaves its keys out of the map. The stages are: a micloud
     * token, a find-device check, and a social access token. The returned map can be empty but is
     * never null.
     */
    public static Map<String, String> buildExtraData(AccountInfo accountInfo, String serviceId) {
        String token = null;
        String security = null;
        Map<String, String> data = Maps.newHashMap();
        // Any other service needs a second pass-token login for micloud to get a token and
        // security; a micloud login already holds them.
        if (!TARGET_SID_MICLOUD.equals(serviceId)) {
            try {
                AccountInfo micloudInfo = loginByPassToken(accountInfo.getUserId(), accountInfo.getPassToken(),
                        TARGET_SID_MICLOUD);
                token = micloudInfo.getServiceToken();
                security = micloudInfo.getSecurity();
            } catch (Exception e) {
                Log.e(DEBUG_TAG, "error when do post login work", e);
            }
        } else {
            token = accountInfo.getServiceToken();
            security = accountInfo.getSecurity();
        }
        // The find-device stage runs only when both micloud credentials and a device id exist.
        if (token != null && security != null){
            String deviceId = CloudHelper.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                try {
                    FindDeviceInfo findDeviceInfo = queryFindDevice(
                            accountInfo.getUserId(), token, security, deviceId);
                    TelephonyBackend telephonyBackend = miui.msim.telephony2.TelephonyManagerFactory.getInstance(MiHomeApplication.getInstance());

                    int count = telephonyBackend.getPhoneCount();
                    boolean match = false;
                    // Hashes each slot's ICC id and compares it with the first element of every
                    // pair from the server. The first match sets the flag, and the labelled
                    // continue together with the !match loop condition then ends the scan.
                    outer:
                    for (int i = 0; i < count && !match; i++) {
                        String iccId = telephonyBackend.getIccId(i);
                        if (!TextUtils.isEmpty(iccId)) {
                            iccId = CloudCoder.hashDeviceInfo(iccId);
                            for (Pair<String, String> match2 : findDeviceInfo.phoneInfos) {
                                if (match2.first.equals(iccId)) {
                                    match = true;
                                    continue outer;
                                }
                            }
                        }
                    }
                    // The flag and the find-device token are added only when a SIM in this device
                    // matched the server's list.
                    if (match) {
                        data.put("extra_find_device_enabled",
                                "true");
                        data.put("extra_find_my_device_token",
                                findDeviceInfo.token);
                    }
                } catch (Exception e) {
                    Log.e(DEBUG_TAG, "error when set data", e);
                }
            }
        }
        // A separate pass-token login for another sid supplies the credentials for
        // fetchSnsAccessToken; the token is stored only when it is non-empty.
        try {
            AccountInfo weiboInfo = loginByPassToken(accountInfo.getUserId(), accountInfo.getPassToken(),
                "passportapi");
            String weiboAccessToken = CloudHelper.fetchSnsAccessToken(accountInfo.getUserId(),
                    "SINA_WEIBO_MIUI",
                    weiboInfo.getServiceToken(),
                    weiboInfo.getSecurity());
            if (!TextUtils.isEmpty(weiboAccessToken)) {
                data.put("extra_sina_weibo_access_token", weiboAccessToken);
            }
        } catch (Exception e) {
            Log.e(DEBUG_TAG, "error when set data", e);
        }
        return data;
    }
}
