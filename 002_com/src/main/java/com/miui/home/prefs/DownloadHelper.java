/*
 * Wraps one MiuiDownloadManager behind the IDownloadManager calls. getInstance builds it lazily,
 * and enqueue turns a URL, a target file path and a title into a download request. Query, remove,
 * resume and URI updates pass download ids straight to the manager. Completion arrives as the
 * broadcast that registerReceiver subscribes to, so callers register on a context and later
 * unregister on the same one.
 */
package com.miui.home.prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.provider.Downloads;
import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.miui.download.IDownloadManager;
import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;

import ming.util.BuildModelUtil;

/**
 * Process-wide singleton over the application's download manager.
 */
public class DownloadHelper implements IDownloadManager
{
	public static final Uri DOWNLOAD_PROVIDER_CONTENT_URI = Downloads.Impl.CONTENT_URI;
	private static DownloadHelper instance = null;
	MiuiDownloadManager downloadManager = null;

	private DownloadHelper(Context paramContext)
	{
		// Made here when no screen made it before (peakInstance is null until then).
		this.downloadManager = MiuiDownloadManager.createInstance(paramContext);
	}

	private static String getMimeType(String paramString)
	{
		int i = paramString.lastIndexOf('/');
		if (-1 != i)
			paramString = paramString.substring(i + 1);
		String str = "";
		int j = paramString.lastIndexOf('.');
		if (-1 != j)
			str = paramString.substring(j + 1);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(str);
	}

	public static DownloadHelper getInstance(Context paramContext)
	{
		// Uses the application context so the shared instance does not hold on to the caller's
		// context. Only the first caller's context is used to build the manager.
		if (instance == null)
			instance = new DownloadHelper(paramContext.getApplicationContext());
		return instance;
	}

	/**
	 * paramString1 is the source URL, paramString2 the destination file path and paramString3 the
	 * notification title. paramBoolean forces the apk MIME type instead of one guessed from the
	 * URL.
	 */
	public long enqueue(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
	{
		Long localLong;
		
		try 
		{
			// On builds isMeiZu matches, -1 sets every bit of the allowed-network mask; other
			// builds pass 3. Roaming is always disallowed.
			localLong = Long.valueOf(this.downloadManager.enqueue(new Request(Uri.parse(paramString1)).setAllowedNetworkTypes(BuildModelUtil.isMeiZu() ? -1 : 3).setAllowedOverRoaming(false).setTitle(paramString3).setShowRunningNotification(true).setMimeType(paramBoolean ? MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") : getMimeType(paramString1)).setDestinationUri(Uri.fromFile(new File(paramString2))).setVisibleInDownloadsUi(true)));
		} 
		catch (IllegalArgumentException localIllegalArgumentException)
		{
			// A rejected request is logged and shown as a toast, then yields -1, so callers must
			// check for -1 before using the id.
			Log.e("MiuiDownloadManager", "IllegalArgumentException", localIllegalArgumentException);
			ToastUtil.show(2131493663, 1);
			localLong = Long.valueOf(-1L);
		}
		return localLong.longValue();
	}

	public Cursor query(Context paramContext, long paramLong)
	{
		return this.downloadManager.query(new Query().setFilterById(paramLong));
	}

	public int remove(long... paramArrayOfLong)
	{
		return this.downloadManager.remove(paramArrayOfLong);
	}

	public void registerReceiver(Context paramContext, BroadcastReceiver paramBroadcastReceiver)
	{
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		paramContext.registerReceiver(paramBroadcastReceiver, localIntentFilter);
	}

	public void resumeDownload(long... paramArrayOfLong)
	{
		this.downloadManager.resumeDownload(paramArrayOfLong);
	}

	public void unregisterReceiver(Context paramContext, BroadcastReceiver paramBroadcastReceiver)
	{
		paramContext.unregisterReceiver(paramBroadcastReceiver);
	}

	public void updateDownloadFileUri(String paramString, long... paramArrayOfLong)
	{
		this.downloadManager.updateUriForDownloadFile(paramString, paramArrayOfLong);
	}
}
