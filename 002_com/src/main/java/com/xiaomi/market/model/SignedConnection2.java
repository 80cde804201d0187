/*
 * A `Connection` that signs requests and sends account cookies when the login manager reports auth
 * mode 1. The mode is read once in the constructor, so a later login change does not affect an
 * existing connection. Parameters are wrapped in `FilteredParams`. `onURLCreated` appends a
 * signature computed over the method, path, sorted parameters and the account security nonce.
 * `onConnectionCreated` sets the userId and serviceToken cookie. In any other mode both hooks
 * defer to `Connection`.
 */
package com.xiaomi.market.model;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.account.login.LoginManager;
import com.xiaomi.market.device.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SignedConnection2 extends Connection {
    private int authMode;

    public SignedConnection2(String url) {
        super(url);
        authMode = LoginManager.getInstance().getAuthMode();
    }

    public SignedConnection2(String url, String referrer) {
        super(url, referrer);
        authMode = LoginManager.getInstance().getAuthMode();
    }

    @Override
    protected RequestParams onParamsCreated(RequestParams resultParams) {
        return new FilteredParams(this, resultParams);
    }

    @Override
    protected String onURLCreated(String url, RequestParams params) throws ConnectionException {
        // A malformed URL is reported as `NETWORK_ERROR`, and a missing nonce as `AUTH_ERROR`,
        // before any request is sent.
        if (1 == authMode) {
            URL openURL = null;
            try {
                openURL = new URL(url);
            } catch (MalformedURLException e) {
                Log.e("MarketConnectionWithLogInfo", " URL error :" + e);
                throw new ConnectionException(this, NetworkError.NETWORK_ERROR);
            }
            String path = openURL.getPath();
            String query = openURL.getQuery();
            String uRl = openURL.toString();
            String nonce = LoginManager.getInstance().getSecurity();
            if(TextUtils.isEmpty(nonce)){
                throw new ConnectionException(this, NetworkError.AUTH_ERROR);
            }
            String signature = "";
            try {
                // The method in the signature follows `mUseGet`, so it must match how the request
                // is actually sent.
                String sign = generateSignature(this.mUseGet ? "GET" : "POST", path, params.getParams(), nonce);
                signature = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("MarketConnectionWithLogInfo", "generate signature error :" + e);
            }
            // The signature joins the URL with "?" when there is no query and with "&" otherwise.
            // If encoding failed, an empty "signature=" is still appended.
            return TextUtils.isEmpty(query) ? uRl + "?" + "signature=" + signature : uRl + "&" + "signature=" + signature;
        } else {
            return super.onURLCreated(url, params);
        }
    }

    @Override
    protected HttpURLConnection onConnectionCreated(HttpURLConnection conn) throws ConnectionException {
        if (1 == authMode) {
            String uid = LoginManager.getInstance().getUserId();
            String sid = LoginManager.getInstance().getServiceToken();
            // Both the user id and the service token are required; a request without either fails
            // with `AUTH_ERROR`.
            if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid)){
                throw new ConnectionException(this, NetworkError.AUTH_ERROR);
            }
            String foreCooking = "userId=" + uid;
            String backCooking = "serviceToken=" + sid;
            conn.setRequestProperty("Cookie", foreCooking + "; " + backCooking);
            return conn;
        } else {
            return super.onConnectionCreated(conn);
        }
    }

    @Override
    protected boolean checkURL(URL url) {
        if (TextUtils.isEmpty(url.getQuery())) {
            return super.checkURL(url);
        }else{
            return false;
        }
    }

    /**
     * 生成签名
     * @param httpMethod 请求类型
     * @param path 请求路径
     * @param params 请求参数列表
     * @param nonce 账号的安全密钥
     * @return Base64 编码的 SHA 签名
     */
    private String generateSignature(String httpMethod, String path, TreeMap<String, String> params, String nonce) {
        // The parts are joined with "&" in this order: upper-cased method, path, key=value for
        // each non-empty parameter in `TreeMap` key order, then the nonce. For example POST, /a,
        // {b=2, a=1} and nonce n give "POST&/a&a=1&b=2&n". Values are not URL-encoded here.
        List<String> list = new ArrayList<String>();

        if (!TextUtils.isEmpty(httpMethod)) {
            list.add(httpMethod.toUpperCase());
        }

        if (!TextUtils.isEmpty(path)) {
            list.add(path);
        }

        if (params != null && !params.isEmpty()) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    list.add(String.format("%s=%s", key, value));
                }
            }
        }
        // 账号的安全密钥
        if (!TextUtils.isEmpty(nonce)) {
            list.add(nonce);
        }

        String tmpStr = TextUtils.join("&", list);

        return shaBase64(tmpStr);
    }

    private String shaBase64(String paramString) {
            byte[] hash = Base64Utils.encodeSHABytes(paramString);
            // Returns null when hashing produced no bytes; otherwise returns the Base64 text of
            // the SHA digest.
            if (hash == null) {
                return null;
            }
            return Base64Utils.encodeBase64(hash);
    }

}
