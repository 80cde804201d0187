package cn.sybedor.kss.utils;

import android.accounts.Account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.TreeMap;

import miui.net.CredentialPair;
import normerio.miui.net.CloudCoder;
import normerio.miui.net.CloudManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The cloud requests of the KSS download, in the form of the app's rich media requests
 * (miui.net.micloudrichmedia.RichMediaRequest): parameters encrypted with the token's security,
 * a SHA-1 signature over them, the serviceToken cookie, and a response encrypted the same way.
 */
public class NetworkUtils
{
  public static HttpClient getHttpClient()
  {
    return new DefaultHttpClient();
  }

  /** A key the cipher refuses throws IllegalArgumentException. */
  public static String encryptParam(String security, String value)
  {
    try
    {
      return CloudCoder.encodeString(security, value, "UTF-8");
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /** Signs the parameters in name order, as RichMediaRequest does. */
  public static String generateSignature(NetworkUtils$HttpMethod method, String url, List<NameValuePair> params, String security)
  {
    TreeMap<String, String> map = new TreeMap<String, String>();
    for (NameValuePair pair : params) {
      map.put(pair.getName(), pair.getValue());
    }
    return CloudCoder.generateSignature(method.name(), url, map, security);
  }

  public static String buildUrl(String url, List<NameValuePair> params)
  {
    return params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8");
  }

  /** The cookie of the app's rich media requests: the token's channel value is the serviceToken. */
  public static String buildCredentials(Account account, CredentialPair pair)
  {
    return "serviceToken=" + pair.channel + "; userId=" + account.name;
  }

  /** The decrypted body of a GET; a status other than 200 throws IOException. */
  public static String executeGet(String url, String cookie, String security)
    throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try
    {
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("Cookie", cookie);
      connection.setRequestProperty("User-Agent", CloudManager.getUserAgent());
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + code + " for " + url);
      }
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      in.close();
      return CloudCoder.decodeString(security, out.toString("UTF-8").trim(), "UTF-8");
    }
    finally
    {
      connection.disconnect();
    }
  }
}
