/*
 * Loads bitmaps for image requests on top of ImageWorker by implementing its processBitmap hook,
 * which dispatches on the request. A request's own callback takes precedence. Otherwise the
 * request type selects one of the loaders, which read a URL, a local file, a resource id in this
 * app, an activity's icon, or a drawable in another package found by id or by name. The
 * constructor records the launcher icon density, logs when no network is active, then calls
 * addImageCache; that density later picks which variant of an app icon the getFullResIcon methods
 * load. peekInstance creates a shared instance lazily, and downloadUrlToStream copies a URL's
 * bytes into a caller's stream.
 */
package com.xiaomi.common.library.image;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.LOG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher extends ImageWorker {

  private static final String TAG = "ImageWorker";

  /**
   * Size in bytes of both the read and the write buffer in downloadUrlToStream: 8 * 1024 = 8192.
   */
  private static final int IO_BUFFER_SIZE = 8 * 1024;

  /**
   * Volatile so that the unlocked first null check in peekInstance sees a fully constructed
   * instance published by another thread.
   */
  protected static volatile ImageFetcher sSingleInstance = null;

  /**
   * Density passed to getDrawableForDensity for app icons; set from the launcher's large icon
   * density on Honeycomb and later, otherwise left at 0.
   */
  private int mIconDpi;

  /**
   * Double-checked locking: only the first caller, or callers racing with it, enter the lock. The
   * instance is built from the application context, so it does not keep the caller's own context.
   * Later calls return the same instance and ignore their context argument.
   */
  public static ImageFetcher peekInstance(Context context) {
    ImageFetcher fecther = null;
    if (sSingleInstance == null) {
      synchronized (ImageFetcher.class) {
        if (sSingleInstance == null) {
          sSingleInstance = new ImageFetcher(context.getApplicationContext());
        }
      }
      fecther = sSingleInstance;
    } else {
      fecther = sSingleInstance;
    }
    return fecther;
  }

  public ImageFetcher(Context context) {
    super(context);
    init(context);
  }

  /**
   * The icon density is fixed first. The network check only logs and never stops setup.
   * addImageCache comes last, with the same context.
   */
  private void init(Context context) {
    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      mIconDpi = am.getLauncherLargeIconDensity();
    }

    checkConnection(context);

    addImageCache(context);
  }

  /**
   * This override and the next three only forward to the ImageWorker versions.
   */
  protected void initDiskCacheInternal() {
    super.initDiskCacheInternal();
  }

  protected void clearCacheInternal() {
    super.clearCacheInternal();
  }

  protected void flushCacheInternal() {
    super.flushCacheInternal();
  }

  protected void closeCacheInternal() {
    super.closeCacheInternal();
  }

  /**
   * Only reports: with no active network, or one neither connected nor connecting, it logs an
   * error and loading still goes ahead.
   */
  private void checkConnection(Context context) {
    final ConnectivityManager cm = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
      Log.e(TAG, "checkConnection - no connection found");
    }
  }

  private Bitmap getBitmapFromURL2(ImageReqData data) {
    if (ImageConfig.DEBUG) {
        Log.d(TAG, "processBitmap, not found in http cache, downloading...");
    }

    // For this type mData holds a URL, so toString gives the address string. The requested width
    // and height go along to ImageUtils.downloadBitmap and are -1 when no size was set.
    return ImageUtils.downloadBitmap(mContext, data.mData.toString(), data.mWidth, data.mHeight);
  }

  private Bitmap getBitmapFromFile(ImageReqData data) {
    final File srcFile = new File(data.mData.toString());
    Bitmap btmp = null;
    // Missing paths and directories give null without calling the decoder.
    if (srcFile != null && srcFile.exists() && srcFile.isFile()) {
      btmp = ImageUtils.decodeBitmapFromFile(mContext, data.mData.toString() ,data);
    }

    return btmp;
  }

  private Bitmap getBitmapFromRes(ImageReqData data) {
    Log.d(TAG, "getBitmapFromRes - " + data.toString());

    // For this type mData is an Integer, so its decimal string parses back to the resource id.
    final int resId = Integer.parseInt(data.mData.toString());
    try {
      Drawable draw = mContext.getResources().getDrawable(resId);
      // Only bitmap-backed drawables are returned; any other drawable, or a lookup that throws,
      // reaches the failure log and null.
      if (draw instanceof BitmapDrawable) {
        return ((BitmapDrawable) draw).getBitmap();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Log.e(TAG, "getBitmapFromRes - failed");

    return null;
  }

  private Bitmap getBimtapFromCompon(ImageReqData data) {
    Log.d(TAG, "getBimtapFromCompon - " + data.toString());

    // The cast expects the component type to be paired with a ComponentName. The activity's own
    // icon is turned into a bitmap by ImageUtils, with the request passed along. Only a missing
    // package or activity is caught, and it yields null.
    final ComponentName compon = (ComponentName) data.mData;
    final PackageManager pm = mContext.getPackageManager();
    Bitmap btmp = null;
    try {
      final Drawable drawable = pm.getActivityIcon(compon);
      btmp = ImageUtils.getBitmapFromDrawable(mContext, drawable, data);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      Log.e(TAG, "getBimtapFromCompon - failed");
    }

    return btmp;
  }

  /**
   * Uses the activity entry of a resolved intent.
   */
  public Drawable getFullResIcon(ResolveInfo info) {
    return getFullResIcon(info.activityInfo);
  }

  /**
   * Loads the activity's icon from its application's resources. If those resources can't be
   * loaded, or the icon id is 0, the system default app icon is used instead.
   */
  public Drawable getFullResIcon(ActivityInfo info) {
    Resources resources = null;
    try {
      resources = mContext.getPackageManager().getResourcesForApplication(info.applicationInfo);
    } catch (PackageManager.NameNotFoundException e) {
    }
    if (resources != null) {
      int iconId = info.getIconResource();
      if (iconId != 0) {
        return getFullResIcon(resources, iconId);
      }
    }
    return getFullResDefaultActivityIcon();
  }

  /**
   * Loads the icon at density mIconDpi; a missing resource or a null result falls back to the
   * system default app icon.
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
  public Drawable getFullResIcon(Resources resources, int iconId) {
    Drawable d;
    try {
      d = resources.getDrawableForDensity(iconId, mIconDpi);
    } catch (Resources.NotFoundException e) {
      d = null;
    }

    return (d != null) ? d : getFullResDefaultActivityIcon();
  }

  public Drawable getFullResDefaultActivityIcon() {
    // Looks up the framework's default app icon in the system resources through the same
    // density-aware path.
    return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
  }

  /**
   * Creates the bitmap for a request, either through its callback or according to its request type.
   *
   * @param data The request describing the image to load
   * @return The loaded bitmap, or null if it could not be created
   */
  @Override
  protected Bitmap processBitmap(ImageReqData data) {
    Bitmap btmp = null;
    // A callback replaces the type-based loading entirely. Exceptions and out-of-memory errors it
    // throws are logged and leave btmp null.
    if (data.mCallback != null) {
      try {
        btmp = data.mCallback.createBitmap(data);
      } catch (Exception e) {
        LOG.logE("Exception occurred during createBitmap from" + data.mCallback, e);
      } catch (OutOfMemoryError oom) {
        LOG.logE("OOM occurred during createBitmap from" + data.mCallback, oom);
      }

      // A recycled bitmap can't be drawn, so it is treated the same as no result.
      if (btmp == null || btmp.isRecycled()) {
        btmp = null;
      }
    } else {
      // Unknown, custom and unlisted types produce no bitmap here.
      switch (data.mReqType) {
      case ImageReqData.REQ_TYPE_UNKNOWN:
        btmp = null;
        break;
      case ImageReqData.REQ_TYPE_URL:
        btmp = getBitmapFromURL2(data);
        break;
      case ImageReqData.REQ_TYPE_RES:
        btmp = getBitmapFromRes(data);
        break;
      case ImageReqData.REQ_TYPE_FILE:
        btmp = getBitmapFromFile(data);
        break;
      case ImageReqData.REQ_TYPE_COMPON:
        btmp = getBimtapFromCompon(data);
        break;
      case ImageReqData.REQ_TYPE_CUSTOM:
        btmp = null;
        break;
      case ImageReqData.REQ_TYPE_PACKAGE_RES_ID:
        btmp = getBitmapFromPackageResId(data);
        break;
      case ImageReqData.REQ_TYPE_PACKAGE_RES_NAME:
        btmp = getBitmapFromPackageResName(data);
        break;
      default:
        btmp = null;
        break;
      }
    }
    return btmp;
  }

  private Bitmap getBitmapFromPackageResId(ImageReqData data) {
    Bitmap btmp = null;
    Log.d(TAG, "getBitmapFromPackageResId - " + data.toString());

    // Goes on only for a PackageImageResId with a package name and a positive id; a request whose
    // id is 0 goes straight to the failure log.
    if (data.mData != null
        && data.mData instanceof ImageReqData.PackageImageResId) {
      ImageReqData.PackageImageResId res = (ImageReqData.PackageImageResId) data.mData;
      if (res.mPackageName != null
          && res.mResId > 0) {
        try {
          Drawable draw = mContext.getPackageManager().getDrawable(res.mPackageName, res.mResId,
                                                                    null);
          // Only a BitmapDrawable result is returned; other drawable kinds and any exception fall
          // through to the failure log and null.
          if (draw instanceof BitmapDrawable) {
            btmp = ((BitmapDrawable) draw).getBitmap();
            return btmp;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    Log.e(TAG, "getBitmapFromPackageResId - failed");
    return btmp;
  }

  private Bitmap getBitmapFromPackageResName(ImageReqData data) {
    Log.d(TAG, "getBitmapFromPackageResName - " + data.toString());

    if (data.mData != null
        && data.mData instanceof ImageReqData.PackageImageResName) {
      ImageReqData.PackageImageResName res = (ImageReqData.PackageImageResName) data.mData;
      if (res.mPackageName != null
          && res.mResName != null) {
        try {
          Resources remoteRes = mContext.getPackageManager().getResourcesForApplication(
              res.mPackageName);
          // Resolves the name to an id among the other package's drawable resources;
          // Resources.ID_NULL (0) means no such drawable exists.
          int resId = remoteRes.getIdentifier(res.mResName, "drawable",
                                              res.mPackageName);
          if (resId != Resources.ID_NULL) {
            Drawable draw = remoteRes.getDrawable(resId);
            // Non-bitmap drawables, a missing package and a missing resource all end at the
            // failure log with null.
            if (draw instanceof BitmapDrawable) {
                return ((BitmapDrawable) draw).getBitmap();
            }
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        } catch (Resources.NotFoundException e) {
        }
      }
    }
    Log.e(TAG, "getBitmapFromPackageResName - failed");
    return null;
  }

  /**
   * Download a bitmap from a URL and write the content to an output stream.
   *
   * @param urlString The URL to fetch
   * @return true if successful, false otherwise
   */
  public boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
    // Runs before every connection so the keep-alive setting is in place on old releases.
    disableConnectionReuseIfNecessary();
    HttpURLConnection urlConnection = null;
    BufferedOutputStream out = null;
    BufferedInputStream in = null;

    try {
      final URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
      if (CommonConstants.IS_DEBUG) {
        Log.i(TAG, "getInputStream from http request " + url);
      }
      out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

      int b;
      // Copies one byte at a time; the buffers stop each byte from going to the network or the
      // target stream on its own. Reaching -1, the end of the stream, is the only way to succeed.
      while ((b = in.read()) != -1) {
        out.write(b);
      }
      // The finally block still runs after this return. Closing out flushes the last buffered
      // bytes into outputStream and also closes the caller's stream.
      return true;
    } catch (final IOException e) {
      Log.e(TAG, "Error in downloadBitmap - " + e);
    } finally {
      // Cleanup runs on success and failure alike; an IOException while closing is ignored and
      // does not change the result.
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
      try {
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (final IOException e) {
      }
    }
    return false;
  }

  static class Temp {
    public Bitmap mBitmap = null;
  }

  /**
   * Disables HTTP keep-alive on releases before Froyo.
   */
  public static void disableConnectionReuseIfNecessary() {
    // Sets a process-wide system property, so it affects every HttpURLConnection in the process,
    // and only on releases before Froyo.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
      System.setProperty("http.keepAlive", "false");
    }
  }
}
