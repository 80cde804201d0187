/*
 * Fetches a proxy list from the gallery service and downloads a file described by a JSON object,
 * resuming from whatever part of the target file already exists. getProxyList asks the proxies
 * endpoint up to three times, sleeping retryAfter milliseconds after a failure, and wraps the
 * result in a ProxyList. downloadFile parses the JSON into a JsonRequest that serves as the
 * FileBlockInfo. It then opens the file in append mode, classifies the network and runs a
 * BlockDownloader, closing the file and releasing the downloader in a finally block.
 */
package cn.sybedor.kss.download;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.sybedor.kss.KssDef$KssAPIResult;
import cn.sybedor.kss.KssDef$NetState;
import cn.sybedor.kss.ProgressChecker;
import cn.sybedor.kss.parser.JsonRequest;
import cn.sybedor.kss.parser.ProxyJsonBuilder;
import cn.sybedor.kss.utils.NetworkUtils;
import cn.sybedor.kss.utils.NetworkUtils$HttpMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import normerio.miui.net.CloudManager;
import miui.net.CredentialPair;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyDownloader
{
  public static final String GALLERY_BASE_URL = CloudManager.URL_RICH_MEDIA_BASE + "/mic/v1/gallery";
  
  public ProxyDownloader() {}
  
  public static ProxyList getProxyList(Context paramContext, Account paramAccount, CredentialPair paramCredentialPair)
  {
    String[] arrayOfString = fetchProxies(paramContext, paramAccount, paramCredentialPair, 2);
    // An empty list yields null, which BlockDownloader handles as direct download without proxy
    // switching; failures in fetchProxies propagate as undeclared exceptions.
    if (arrayOfString.length == 0) {
      return null;
    }
    ProxyList localProxyList = new ProxyList();
    localProxyList.setProxies(arrayOfString);
    return localProxyList;
  }
  
  /**
   * Below API 16 this checks for an active TYPE_WIFI network (type 1); from API 16 on, any
   * unmetered active network counts as Wifi.
   */
  public static boolean isWifi(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    return ((Build.VERSION.SDK_INT < 16) && (getActiveNetworkType(paramContext) == 1)) || ((Build.VERSION.SDK_INT >= 16) && (!localConnectivityManager.isActiveNetworkMetered()));
  }
  
  /**
   * -1 means there is no connectivity service or no active network.
   */
  private static int getActiveNetworkType(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    if (localConnectivityManager == null) {
      return -1;
    }
    NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
    if (localNetworkInfo == null) {
      return -1;
    }
    return localNetworkInfo.getType();
  }
  
  /**
   * Returns null when there is no connection; setup treats null as not Wifi and doubles the
   * attempts.
   */
  private static KssDef$NetState getNetState(Context paramContext)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    if ((localConnectivityManager == null) || (localConnectivityManager.getActiveNetworkInfo() == null) || (!localConnectivityManager.getActiveNetworkInfo().isConnected())) {
      return null;
    }
    if (isWifi(paramContext)) {
      return KssDef$NetState.Wifi;
    }
    // Unknown network classes fall back to MN2G; the class only affects the attempt count.
    // 3G and 4G count as MN3G, as in MicloudTransfer's chunk size.
    long l = TelephonyManager.getBitMaskForNetworkType(TelephonyManager.getDefault().getNetworkType());
    if ((l & (TelephonyManager.NETWORK_CLASS_BITMASK_3G | TelephonyManager.NETWORK_CLASS_BITMASK_4G)) != 0L) {
      return KssDef$NetState.MN3G;
    }
    return KssDef$NetState.MN2G;
  }
  
  /**
   * Any exception, including a file that cannot be opened, is reported as Error rather than
   * thrown.
   */
  public KssDef$KssAPIResult downloadFile(Context paramContext, ProxyList paramProxyList, ProgressChecker paramProgressChecker, JSONObject paramJSONObject, File paramFile)
  {
    BlockDownloader localBlockDownloader = null;
    FileTransControl localFileTransControl = null;
    KssDef$KssAPIResult result = KssDef$KssAPIResult.Error;
    try
    {
      JsonRequest localJsonRequest = new JsonRequest();
      localJsonRequest.parse(paramJSONObject.toString());
      // The ProxyList is not reset here, so a list reused across calls keeps the proxy it last
      // advanced to.
      localBlockDownloader = new BlockDownloader(NetworkUtils.getHttpClient(), paramProxyList);
      localBlockDownloader.setup(localJsonRequest, paramProgressChecker, getNetState(paramContext));
      localFileTransControl = new FileTransControl();
      // Append mode sets the control's offset to the existing length, which download splits into a
      // starting block and an in-block offset.
      localFileTransControl.open(paramFile, true);
      result = localBlockDownloader.download(localFileTransControl);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      result = KssDef$KssAPIResult.Error;
    }
    catch (Exception localException)
    {
      result = KssDef$KssAPIResult.Error;
    }
    finally
    {
      // The file is closed even after a failure, and release then clears the downloader's
      // references.
      if (localFileTransControl != null) {
        localFileTransControl.close();
      }
      if (localBlockDownloader != null) {
        localBlockDownloader.release();
      }
    }
    return result;
  }
  
  /**
   * Sends a signed GET to the per-user proxies URL and stops at the first response whose code is
   * 0, or when interrupted during a wait. After three failures it still parses the last response,
   * so a null response or a missing data list throws, and the exception is rethrown through
   * sneakyThrow.
   */
  private static String[] fetchProxies(Context paramContext, Account paramAccount, CredentialPair paramCredentialPair, int paramInt)
  {
    try
    {
      JSONObject response = null;
      String str = String.format(GALLERY_BASE_URL + "/user/%s/proxies", new Object[] { paramAccount.name });
      ArrayList<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
      localArrayList.add(new BasicNameValuePair("type", NetworkUtils.encryptParam(paramCredentialPair.security, Integer.toString(paramInt))));
      for (int i = 0; i < 3; i++)
      {
        // The parameter list is copied for each attempt because requestJson appends retry and
        // signature pairs to the list it receives; the attempt index becomes the retry count.
        response = requestJson(str, new ArrayList<NameValuePair>(localArrayList), paramAccount, paramCredentialPair, i, false);
        if (isSuccess(paramContext, response)) {
          break;
        }
        // Wait as long as the server asks before the next attempt
        long l = 0L;
        if ((response != null) && (response.has("data")))
        {
          JSONObject data = response.getJSONObject("data");
          if (data.has("retryAfter")) {
            l = data.getLong("retryAfter");
          }
        }
        // With no retryAfter value, the next attempt follows at once.
        if (l > 0L) {
          try
          {
            Thread.sleep(l);
          }
          catch (InterruptedException localInterruptedException)
          {
            // Restores the interrupt flag and stops retrying; the last response is then parsed as
            // it stands.
            Thread.currentThread().interrupt();
            break;
          }
        }
      }
      // The data.list array is rewrapped as an object with stat OK and a proxies array, which is
      // the form passed to ProxyJsonBuilder.
      return ProxyJsonBuilder.parseProxies(new JSONObject().put("stat", "OK").put("proxies", response.getJSONObject("data").getJSONArray("list")).toString());
    }
    catch (Exception localException)
    {
      throw sneakyThrow(localException);
    }
  }
  
  private static boolean isSuccess(Context paramContext, JSONObject paramJSONObject)
    throws JSONException
  {
    return (paramJSONObject != null) && (paramJSONObject.has("code")) && (paramJSONObject.getInt("code") == 0);
  }
  
  /**
   * Adds the retry parameters and signs the list with the credential's security value. The
   * signature is appended only after signing, so it is not part of the signed set. The URL built
   * from the list is fetched and the body is parsed as JSON.
   */
  private static JSONObject requestJson(String paramString, ArrayList<NameValuePair> paramArrayList, Account paramAccount, CredentialPair paramCredentialPair, int paramInt, boolean paramBoolean)
  {
    try
    {
      if (paramArrayList == null) {
        paramArrayList = new ArrayList<NameValuePair>();
      }
      addRetryParams(paramArrayList, paramInt, paramBoolean, paramCredentialPair);
      String str = NetworkUtils.generateSignature(NetworkUtils$HttpMethod.GET, paramString, paramArrayList, paramCredentialPair.security);
      paramArrayList.add(new BasicNameValuePair("signature", str));
      JSONObject localJSONObject = new JSONObject(NetworkUtils.executeGet(NetworkUtils.buildUrl(paramString, paramArrayList), NetworkUtils.buildCredentials(paramAccount, paramCredentialPair), paramCredentialPair.security));
      return localJSONObject;
    }
    catch (Exception localException)
    {
      throw sneakyThrow(localException);
    }
  }
  
  /**
   * retry is added from the second attempt on (index 1 and up); needReRequest is added only when
   * the flag is true.
   */
  private static void addRetryParams(ArrayList<NameValuePair> paramArrayList, int paramInt, boolean paramBoolean, CredentialPair paramCredentialPair)
  {
    if (paramInt > 0) {
      paramArrayList.add(new BasicNameValuePair("retry", NetworkUtils.encryptParam(paramCredentialPair.security, Integer.toString(paramInt))));
    }
    if (paramBoolean) {
      paramArrayList.add(new BasicNameValuePair("needReRequest", NetworkUtils.encryptParam(paramCredentialPair.security, String.valueOf(paramBoolean))));
    }
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    // At each call site T is inferred as RuntimeException, so the unchecked cast lets the original
    // exception be rethrown unchanged; no return value is ever produced.
    throw (T)paramThrowable;
  }
}
