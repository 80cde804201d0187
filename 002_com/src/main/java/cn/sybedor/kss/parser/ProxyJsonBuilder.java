package cn.sybedor.kss.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the proxy list that ProxyDownloader hands on as {stat: OK, proxies: [...]}.
 */
public class ProxyJsonBuilder
{
  /** The proxy addresses; a stat other than OK gives none. */
  public static String[] parseProxies(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject(paramString);
    if (!"OK".equals(localJSONObject.optString("stat"))) {
      return new String[0];
    }
    JSONArray localJSONArray = localJSONObject.getJSONArray("proxies");
    String[] arrayOfString = new String[localJSONArray.length()];
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = localJSONArray.getString(i);
    }
    return arrayOfString;
  }
}
