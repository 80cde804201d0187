/*
 * Checks an update server for a newer build of the running app, downloads either the full APK or a
 * binary patch, and hands the resulting APK to the system package installer. createUpdateInfo
 * fills one shared UpdateInfo, first from the gray-upgrade response and then, when a newer version
 * exists, from the diff-service response; hasNewVersion and doUpdate read that same object
 * afterwards. doUpdate registers a download receiver and then starts the download. On success the
 * receiver patches the installed APK if a patch was fetched, checks the SHA-1 of the result, and
 * falls back to a full download on any mismatch. A version the user chose to ignore is stored
 * through VersionPreferenceManager, and the response-based hasNewVersion skips it.
 */
package com.miui.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miui.common.Strings;
import com.miui.common.network.Utils;
import com.miui.download.CommonDownloadManager;
import com.miui.download.CommonDownloadUtils;
import com.miui.download.IDownloadManager;
import com.miui.mihome.versioncheck.Patcher;
import com.xiaomi.common.library.info.UUIDHelper;
import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import normerio.miui.net.CloudCoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckUtil {
	private static final String TAG = "VersionCheckUtil";
	
	private static final String SELTERIX_APP_NAME = InjectProperties.UPDATE_APP_NAME;
	private static final String SELTERIX_APP_ALPHA = InjectProperties.UPDATE_APP_ALPHA;
	private static final String SELTERIX_PLATFORM = InjectProperties.UPDATE_PLATFORM;
	public static final String SELTERIX_ADDITIONAL_KEY = InjectProperties.UPDATE_ADDITIONAL_KEY;

	//download app
	private static final String OLD_SELTERIX_DOWNLOAD_URL_ROOT = InjectProperties.OLD_APP_DOWNLOAD_URL_ROOT;
	private static final String OLD_SELTERIX_DOWNLOAD_URL_ROOT_ALPHA = InjectProperties.OLD_APP_DOWNLOAD_URL_ROOT_ALPHA;
	private static final String OLD_SELTERIX_APP_DIR_PREFIX = InjectProperties.OLD_APP_DIR_PREFIX;
	private static final String OLD_SELTERIX_APP_APK_PREFIX = InjectProperties.OLD_APP_APK_PREFIX;
	private static final String SELTERIX_APP_CHANNEL_ID = InjectProperties.APP_CHANNEL_ID;

	// The update server is the system property selterix.update.server, by default the vendor's hosts.
	private static final String CHECK_GRAY_UPGRADE_URL = "/v2/user/0/grayupgarde";
	private static final String CHECK_ADDITIONAL_URL = "/diff";
	private static final String CHECK_ADDITIONAL_URL_STAGING = "http://api.home.n.vendor.example/diff";

	/**
	 * Tags passed to UpdateInfo.str2Obj that pick which JSON layout to parse.
	 */
	private static final int FROM_CHECK_UPDATE_URL = 1;
	private static final int FROM_CHECK_ADDITIONAL_URL = 2;

	/**
	 * The full APK, the downloaded patch and the patched result each have a fixed name in the
	 * download directory, so every update reuses and replaces the same files.
	 */
	private static final String DOWNLOAD_PATH = InjectProperties.DOWNLOADED_APP_PATH + File.separator + SELTERIX_APP_NAME + ".apk";
	private static final String DOWNLOAD_PATCH_PATH = InjectProperties.DOWNLOADED_APP_PATH + File.separator + SELTERIX_APP_NAME + ".patch";
	private static final String SELTERIX_COMPOSE_NEW_PATH = InjectProperties.DOWNLOADED_APP_PATH +  File.separator + SELTERIX_APP_NAME + "_new.apk";

	private static final String SETTING_ACTIVITY_SIMPLE_NAME = InjectProperties.SETTING_ACTIVITY_SIMPLE_NAME;
	protected IDownloadManager mDownloadManager;
	protected com.miui.download.CommonDownloadUtils.DownloadReceiver mDownloadReceiver;
	private long mDownloadID;
	//标志下载任务是否进行标志。
	boolean isDownloading = false;
	
	/**
	 * Shared by the check and update methods. str2Obj overwrites it field by field, so values from
	 * an earlier parse stay unless a later response replaces them.
	 */
	private UpdateInfo mUpdateInfo = new UpdateInfo();

	public UpdateInfo getUpdateInfo() {
		return mUpdateInfo;
	}

	/**
	 * An injected download manager takes precedence; otherwise the common one is obtained from the
	 * context.
	 */
	public void doUpdate(final Context context) {
		if (InjectProperties.miuiDownloadManager == null) {
			mDownloadManager = CommonDownloadManager.getDownloadManger(context);
		} else {
			mDownloadManager = InjectProperties.miuiDownloadManager;
		}

		String title = context.getString(InjectProperties.STRING_APP_NAME_RESID);
		// Patch mode downloads the diff into DOWNLOAD_PATCH_PATH; otherwise the full APK goes to
		// DOWNLOAD_PATH.
		String url = mUpdateInfo.mIsAdditionalUpgrade? mUpdateInfo.mAdditionalUrl : mUpdateInfo.mRemoteApkPath;
		final String destionFilePath = mUpdateInfo.mIsAdditionalUpgrade?DOWNLOAD_PATCH_PATH:DOWNLOAD_PATH;
		File file = new File(destionFilePath);
		// A leftover file from an earlier run is removed first. If it cannot be deleted, the user
		// is told and no download starts.
		if (file.exists()) {
		    if(!file.delete()) {
		        ToastUtil.show(
		                R.string.update_file_failed,
		                Toast.LENGTH_LONG);
		        return;
		    }
		}

		final String expectedPath = destionFilePath;
		// The receiver may hear about other downloads, so each callback checks the destination
		// path or the stored download id before acting.
		mDownloadReceiver = new com.miui.download.CommonDownloadUtils.DownloadReceiver(
				mDownloadManager) {
			@Override
			public void handleDownloadFailed(String path) {
				if(expectedPath.equals(path) && isDownloading){
					isDownloading = false;
					downloadCompleted(context);
					ToastUtil.makeToast(context, R.string.update_failed, Toast.LENGTH_SHORT).show();
					
				}
				
			}
			
			@Override
			public void handleDownloadFailed(long id) {
				// An id-based failure is forwarded to the path-based handler so both share one
				// cleanup path.
				if (mDownloadID == id && isDownloading) {
					handleDownloadFailed(expectedPath);
				}
				
			}

			@Override
			public void handleDownloadSuccessed(String filePath) {
				if (expectedPath.equals(filePath)) {
					isDownloading = false;
					downloadCompleted(context);
					onDownloadSuccessed(context, expectedPath);
					
				}
			}
		};
		// Registered before the download is enqueued so that completion has a listener.
		mDownloadReceiver.registerReceiver(context);

		mDownloadID = com.miui.download.CommonDownloadUtils.downloads(context,
				mDownloadManager, url, destionFilePath, title, null, true);
		isDownloading = true;
		startMiHome(context);
	}
	/**
	 * The null check and reset make repeated calls harmless after the receiver is gone.
	 */
	private void downloadCompleted(Context context) {
		if (mDownloadReceiver != null) {
			mDownloadReceiver.unregisterReceiver(context);
			mDownloadReceiver = null;
		}
	}
	/**
	 * In patch mode the patch is applied to the currently installed APK (its sourceDir) to build
	 * SELTERIX_COMPOSE_NEW_PATH. The patch file is deleted whatever the outcome.
	 */
	private void onDownloadSuccessed(Context context, String downloadedFilePath) {
		if (mUpdateInfo.mIsAdditionalUpgrade) {
			String oldPackagePath = getPackagePath(context);
	        File patchFile = new File(downloadedFilePath);
	        File afterPatcherFile = new File(SELTERIX_COMPOSE_NEW_PATH);
	        
	        Patcher patcher = new Patcher(context);
	        int ret = patcher.applyPatch(oldPackagePath, afterPatcherFile.getAbsolutePath(), patchFile.getAbsolutePath());
			if (patchFile.exists() && patchFile.isFile()) patchFile.delete();

	        // Install only if the patcher returned 0 and the SHA-1 of the composed APK matches
	        // fullHash, ignoring case.
	        if (ret == 0 && mUpdateInfo.mFullPackageHash.equalsIgnoreCase(VersionCheckUtil.getPackageHash(afterPatcherFile.getAbsolutePath()))) {
	        	installApp(context, afterPatcherFile.getAbsolutePath());
	        } else {
	        	Log.i(TAG, "patcher return = " + ret + " OR compose package hash is not equal");
				if (afterPatcherFile.exists() && afterPatcherFile.isFile()) afterPatcherFile.delete();

	        	// Clearing the patch fields makes the recursive doUpdate pick the full APK URL and
	        	// DOWNLOAD_PATH, so a bad patch becomes a normal full download.
	        	mUpdateInfo.resetAdditionalParam();
	        	doUpdate(context);
	        	ToastUtil.show(R.string.download_error, 2000);//generate new patch error rollback to normal update
	        }
	        
		} else{
			installApp(context, downloadedFilePath);
		
		}
	}
	
	/**
	 * Opens the system installer through ACTION_VIEW with the APK MIME type. NEW_TASK is needed
	 * because the context may not be an Activity.
	 */
	private void installApp(Context context, String downloadedFilePath) {
		
		Uri uri = Uri.fromFile(new File(downloadedFilePath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(intent);
         	
	}

	/**
	 * Hex digest string, compared against server hashes and sent as the current package hash.
	 */
	protected static String getPackageHash(String path) {
		return CloudCoder.getFileSha1Digest(path);
	}
	
	/**
	 * Returns the installed APK path, or null if the app's own package cannot be found.
	 */
	private static String getPackagePath(Context context) {
		String path = null;
		try {
			path = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "error in get package path...", e);
		}
		return path;
	}

	private void startMiHome(Context context) {
    }

	public void saveIgnoreVersion(Context context) {
		VersionPreferenceManager.saveIgnoreVersion(context, mUpdateInfo.mRemoteAppVersion);
	}
	
	/**
	 * Uses the already-parsed mUpdateInfo and does not consult the ignored version. For example,
	 * installed 120 and toVersion 121 returns true; toVersion 120 returns false.
	 */
	public boolean hasNewVersion(Context context) {
		boolean result = false;
		if(mUpdateInfo.mNewUpdate) {
			PackageInfo pInfo = getPackageInfo(context);
			if(pInfo != null && pInfo.versionCode < mUpdateInfo.mRemoteAppVersion) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Parses into a throwaway UpdateInfo and leaves mUpdateInfo untouched. The remote version must
	 * also exceed the ignored version, which defaults to 0: installed 120, remote 125 and ignored
	 * 125 gives false.
	 */
	public boolean hasNewVersion(Context context, String response) {
		boolean result = false;
		if(! Strings.isNullOrEmpty(response)){
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.str2Obj(response, FROM_CHECK_UPDATE_URL);
			if(updateInfo.mNewUpdate) {
				PackageInfo pInfo = getPackageInfo(context);
				if(pInfo != null && updateInfo.mRemoteAppVersion > pInfo.versionCode
						&& updateInfo.mRemoteAppVersion > VersionPreferenceManager.getIgnoreVersion(context)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns -1 when package info is unavailable; that value is then sent as currentVersion.
	 */
	private int getCurrentVersion(Context context) {
		int thisVersion = -1;

		PackageInfo pInfo = getPackageInfo(context);
		if(pInfo != null){
			thisVersion = pInfo.versionCode;
		}
		return thisVersion;
	}
	
	private String getCurrentVersionName(Context context) {
		String versionName = "";

		PackageInfo pInfo = getPackageInfo(context);
		if(pInfo != null){
			versionName = pInfo.versionName;
		}
		return versionName;
	}
	
	private PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NameNotFoundException", "getPackageInfo", e);
        }
        return pInfo;
    }
	
	/**
	 * Two requests run in order: the diff request needs mRemoteApkPath and mFullPackageHash from
	 * the first. It is skipped when the first response already supplied a patch URL and full hash.
	 */
	public void createUpdateInfo(Context context) {
		String response = checkNewGrayUpgradeVersion(context);
		mUpdateInfo.str2Obj(response, FROM_CHECK_UPDATE_URL);
		if(hasNewVersion(context) && ! mUpdateInfo.mIsAdditionalUpgrade){
			response = checkAdditionalApkInfo(context);
			mUpdateInfo.str2Obj(response, FROM_CHECK_ADDITIONAL_URL);
		}
	}
	
	/**
	 * Takes pre-fetched responses. Unlike the other overload, it parses the diff response even
	 * when the first response already enabled a patch, so diff values override.
	 */
	public void createUpdateInfo(Context context, String checkGrayUpgradeVersionResponse, String checkAdditionalApkInfoResponse) {
		mUpdateInfo.str2Obj(checkGrayUpgradeVersionResponse, FROM_CHECK_UPDATE_URL);
		if(hasNewVersion(context)){
			mUpdateInfo.str2Obj(checkAdditionalApkInfoResponse, FROM_CHECK_ADDITIONAL_URL);
		}
	}

	public class UpdateInfo {
		boolean mNewUpdate = false;
		/**
		 * the new version
		 */
		int mRemoteAppVersion = -1;

		/**
		 * the new download url attribute
		 */
		String mRemoteApkPath;
		
		
		/**
		 * the new update describing
		 */
		String mUpdateMessage;

		/**
		 * Set as soon as a non-empty gray-upgrade response is parsed, even if its code is non-zero
		 * or its JSON is malformed.
		 */
		boolean mDoGetResponse = false;
		/**
		 * additionalHash the hash for patch, 
		 * additional url is the url where download the patch file
		 * additionalSize the patch size
		 */
		String mAdditionalUrl;
		/**
		 * -1 when the response omits the size.
		 */
		int mAdditionalSize;
		String mAdditionalHash;
		
		/**
		 * fullHash the hash for new full, 
		 * fullSize the total size of the new full
		 */
		String mFullPackageHash;
		int mFullPackageSize;
		
		/**
		 * Decides whether doUpdate downloads the patch or the full APK.
		 */
		boolean mIsAdditionalUpgrade = false;

		
		/**
		 * Null or empty content leaves every field unchanged.
		 */
		private void str2Obj(String content, int from) {
			if(Strings.isNullOrEmpty(content)) return;

			if(from == FROM_CHECK_UPDATE_URL) {
				mDoGetResponse = true;
				try {
                    int code;
                    JSONObject result = new JSONObject(content);
                    if (result == null) {
                        return;
                    }
                    // A missing key throws JSONException, which is caught and logged. Fields
                    // assigned before the throw keep their new values.
                    code = result.getInt("code");
                    if (code != 0) {
                        Log.e(TAG, "Failed to check gray update version url, the error code is " + code);
                        return;
                    }
                    JSONObject obj = result.getJSONObject("data");
					mNewUpdate = obj.getBoolean("newUpdate");
					// When newUpdate is false, the remaining fields keep whatever an earlier parse
					// set.
					if (mNewUpdate) {
						mRemoteAppVersion = obj.getInt("toVersion");
						mRemoteApkPath = obj.getString("downloadUrl");
						mUpdateMessage = obj.optString("remark");
						mAdditionalUrl = obj.optString("additionalUrl");
						mAdditionalSize = obj.optInt("additionalSize", -1);
						
						mFullPackageHash = obj.optString("fullHash");
						mFullPackageSize = obj.optInt("fullSize");
						
						// From this response, patch mode needs both additionalUrl and fullHash to
						// be non-empty.
						mIsAdditionalUpgrade = ! TextUtils.isEmpty(mAdditionalUrl) && ! TextUtils.isEmpty(mFullPackageHash);
					}
				} catch (JSONException e) {
					Log.e(TAG, "the json format is not expected ", e);
				}
			} else if(from == FROM_CHECK_ADDITIONAL_URL) {
				try {
					int code;
					JSONObject obj = new JSONObject(content);
					if (obj == null) {
						return;
					}
					// The diff service reports status as errcode in a flat object with no data
					// wrapper.
					code = obj.getInt("errcode");
					if (code != 0) {
						Log.e(TAG, "Failed to check additinal version url, the error code is " + code);
						return;
					}

					mAdditionalUrl = obj.optString("url");
					mAdditionalSize = obj.optInt("diff_size", -1);
					mAdditionalHash = obj.optString("diff_hash");
					// From this response, patch mode needs url and diff_hash instead. This
					// replaces the flag set by the first parse.
					mIsAdditionalUpgrade = !TextUtils.isEmpty(mAdditionalUrl) && !TextUtils.isEmpty(mAdditionalHash);
				} catch (JSONException e) {
					Log.e(TAG, "the json format is not expected ", e);
				}

			}
		}
		
		/**
		 * Clears only the flag, URL and size; the hashes and full-package fields are kept.
		 */
		public void resetAdditionalParam(){
			mIsAdditionalUpgrade = false;
			mAdditionalUrl = "";
			mAdditionalSize = 0;
		}
	}

    /**
     * fromTip must be non-null, since equals is called on it.
     */
    public boolean isFromSetting(String fromTip) {
		if (fromTip.equals(SETTING_ACTIVITY_SIMPLE_NAME)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same null rule; matches the simple name of the service class.
	 */
	public boolean isFromNotify(String fromTip) {
		if (fromTip.equals(GrayVersionCheckerService.class.getSimpleName())) {
			return true;
		} else {
			return false;
		}
	}
	
	public String checkNewGrayUpgradeVersion(final Context context) {
		String uuid = UUIDHelper.getUUID(context);
		Uri uri = Uri.parse(System.getProperty("selterix.update.server", "http://api.chat.vendor.example") + CHECK_GRAY_UPGRADE_URL);
		// The UUID is sent twice, as both uuid and unique. The hash parameter is appended only
		// when one could be computed.
		List<NameValuePair> postBody = new ArrayList<NameValuePair>(10);
        postBody.add(new BasicNameValuePair("uuid", uuid));
        postBody.add(new BasicNameValuePair("app", SELTERIX_APP_NAME));
        postBody.add(new BasicNameValuePair("platform", SELTERIX_PLATFORM));
        postBody.add(new BasicNameValuePair("system", String.valueOf(Build.VERSION.SDK_INT)));
        postBody.add(new BasicNameValuePair("channel", SELTERIX_APP_CHANNEL_ID));
        postBody.add(new BasicNameValuePair("device", Build.MODEL));
        postBody.add(new BasicNameValuePair("currentVersion", String.valueOf(getCurrentVersion(context))));
        postBody.add(new BasicNameValuePair("language", Locale.getDefault().toString()));
        postBody.add(new BasicNameValuePair("updateId", "0"));
        postBody.add(new BasicNameValuePair("unique", uuid));
        
		// path is null if the package lookup failed.
		String path = getPackagePath(context);
        String hash = getPackageHash(path);
        if (!TextUtils.isEmpty(hash)) {
            postBody.add(new BasicNameValuePair("hash", hash));
        }
        
        // Stays empty on URL or I/O errors, and str2Obj ignores empty content.
        String response = "";
		try {
			response = Utils.doGet(uri, postBody, context);
		} catch (MalformedURLException e) {
	        Log.e("error in url... ", "checkNewGrayUpgradeVersion", e);
	    } catch (IOException e) {
	        Log.e("error in downloading... ", "checkNewGrayUpgradeVersion", e);
	    }
        
        return response;
	}
	
	public String checkAdditionalApkInfo(final Context context) {
		Uri uri = Uri.parse(System.getProperty("selterix.update.server", "http://api.home.vendor.example") + CHECK_ADDITIONAL_URL);
		
		List<NameValuePair> postBody = new ArrayList<NameValuePair>(10);
        postBody.add(new BasicNameValuePair("new_url", mUpdateInfo.mRemoteApkPath));
        postBody.add(new BasicNameValuePair("new_hash", mUpdateInfo.mFullPackageHash));
        
        String path = getPackagePath(context);
        String hash = getPackageHash(path);
        postBody.add(new BasicNameValuePair("old_hash", hash));
        
        // Rebuilds the download URL of the installed build as root/dirPrefix + versionName + "/" +
        // apkPrefix + channel + ".apk".
        String old_url = OLD_SELTERIX_DOWNLOAD_URL_ROOT + "/"
        		+ OLD_SELTERIX_APP_DIR_PREFIX + getCurrentVersionName(context)
        		+ "/" + OLD_SELTERIX_APP_APK_PREFIX + SELTERIX_APP_CHANNEL_ID
        		+ ".apk";
        postBody.add(new BasicNameValuePair("old_url", old_url));
        
        long time = System.currentTimeMillis();
        postBody.add(new BasicNameValuePair("time", String.valueOf(time)));
        
        // key is the MD5 of the millisecond time concatenated with the additional key; the same
        // time is also sent in plain as the time parameter.
        String encryptString = time + SELTERIX_ADDITIONAL_KEY;
        String md5 = Utils.getMd5Digest(encryptString);
        postBody.add(new BasicNameValuePair("key", md5));
        
        String response = "";
		try {
			response = Utils.doGetLite(uri, postBody, context);
		} catch (MalformedURLException e) {
	        Log.e("error in url... ", "checkAdditionalApkInfo", e);
	    } catch (IOException e) {
	        Log.e("error in downloading... ", "checkAdditionalApkInfo", e);
	    }
        
        return response;
	}
}
