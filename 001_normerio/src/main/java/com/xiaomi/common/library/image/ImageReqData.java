/*
 * Describes one image request: the source object, its type, a target size, an optional default
 * image, a scale type, an optional callback and a tag for where it was raised. Constructors that
 * take only the source infer the type through initReqType, which may also replace an http or https
 * string with a URL. Constructors that take a reqType trust it and skip inference. Width and
 * height come from the arguments or from the default image's dimensions, or stay -1. getKey
 * derives the cache key from these fields, and isRequestDataValid checks that the type and the
 * data's class agree.
 */
package com.xiaomi.common.library.image;

import android.content.ComponentName;
import android.graphics.Bitmap;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageReqData {    
 /**
  * Unknown type.
  */
 public final static int REQ_TYPE_UNKNOWN = 0;
 
 /**
  * URL type
  */
 public final static int REQ_TYPE_URL = 1;
 
 /**
  * Resource type
  */
 public final static int REQ_TYPE_RES = 2;
 
 /**
  * Component information type
  */
 public final static int REQ_TYPE_COMPON = 3;
 
 /**
  * Sdcard(local) file type
  */
 public final static int REQ_TYPE_FILE = 4;

 /**
  * Custom type
  */
 public final static int REQ_TYPE_CUSTOM = 5;
 
 /**
  * Package Resource type
  */
 public final static int REQ_TYPE_PACKAGE_RES_ID = 6;
 
 public final static int REQ_TYPE_PACKAGE_RES_NAME = 7;
 
 /**
  * Prefix that getKey puts before the data string of custom requests, so "avatar" becomes
  * "custom-avatar".
  */
 public final static String custom_prex = "custom-";
 
 /**
  * Names a drawable in another package by numeric id; toString joins the package and the id with
  * an underscore, and getKey uses that string.
  */
 public static class PackageImageResId {
    public String mPackageName;
    public int mResId;
    
    public PackageImageResId(String pkgName, int res) {
        mPackageName = pkgName;
        mResId = res;
    }

    public String toString() {
        return mPackageName + "_" + mResId;
    }
 }
 
 /**
  * Names a drawable in another package by resource name; toString joins the package and the name
  * with an underscore for the cache key.
  */
 public static class PackageImageResName {
     public String mPackageName;
     public String mResName;
     
     public PackageImageResName(String pkgName, String res) {
         mPackageName = pkgName;
         mResName = res;
     }

     public String toString() {
         return mPackageName + "_" + mResName;
     }
  }
 
 /**
  * The place where request raised.
  */
 public final static int WHERE_DEFAULT = 0;
 
 /**
  * Explicit cache key; when set, getKey returns it unchanged.
  */
 public String mKey = null;
  
 public int mWhere;
 public Object mData;
 public int mReqType = REQ_TYPE_UNKNOWN;
 /**
  * -1 means no target size; getKey adds the size only when both dimensions are positive.
  */
 public int mWidth = -1;
 public int mHeight = -1;
 public Bitmap mDefaultImage = null;
 public int mScaleType = 1;
 public ImageCallback mCallback = null;
 public boolean mHasAnimation = true;
  
 public ImageReqData(int where, Object url) {
   mWhere = where;
   mData = url;
   initReqType(mData);
   mDefaultImage = null;
   mWidth = -1;
   mHeight = -1;
 }
  
 public ImageReqData(int where, Object url, Bitmap defaultImage) {
   mWhere = where;
   mData = url;
   initReqType(mData);
   mDefaultImage = defaultImage;
   // The default image's size becomes the target size, so a 48x48 placeholder gives a key ending
   // in "-48-48".
   mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
   mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
 }
 
 public ImageReqData(int where, Object url, Bitmap defaultImage, int scaleType) {
     mWhere = where;
     mData = url;
     initReqType(mData);
     mDefaultImage = defaultImage;
     mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
     mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
     mScaleType = scaleType;
  }
 
 public ImageReqData(int where, Object url, int width, int height) {
   mWhere = where;
   mData = url;
   initReqType(mData);
   mWidth = width;
   mHeight = height;
 }
 
 /**
  * Explicit type: initReqType does not run, so a String passed with REQ_TYPE_URL stays a String
  * and isRequestDataValid returns false.
  */
 public ImageReqData(int where, int reqType, Object data, Bitmap defaultImage) {
   mWhere = where;
   mData = data;
   mReqType = reqType;
   mDefaultImage = defaultImage;
   mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
   mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
 }
 
 public ImageReqData(int where, int reqType, Object data, int width, int height) {
   mWhere = where;
   mData = data;
   mReqType = reqType;
   mWidth = width;
   mHeight = height;
 }
 
 public ImageReqData(int where, int reqType, Object data, Bitmap defaultImage, int scaleType) {
   mWhere = where;
   mData = data;
   mReqType = reqType;
   mDefaultImage = defaultImage;
   mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
   mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
   mScaleType = scaleType;
 }
 
 public ImageReqData(int where, int reqType, Object data, int width, int height, int scaleType) {
   mWhere = where;
   mData = data;
   mReqType = reqType;
   mWidth = width;
   mHeight = height;
   mScaleType = scaleType;
 }
 
 public ImageReqData(Object url) {
   mWhere = 0;
   mData = url;
   initReqType(mData);
   mDefaultImage = null;
   mWidth = -1;
   mHeight = -1;
 }
  
 public ImageReqData(Object url, int width, int height) {
   // Delegates with where set to 0.
   this(0, url, width, height);
 }
  
 public ImageReqData(Object url, Bitmap defaultImage) {
   mWhere = 0;
   mData = url;
   initReqType(mData);
   mDefaultImage = defaultImage;
   mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
   mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
 }
 
 /**
  * The only constructor that sets an explicit cache key.
  */
 public ImageReqData(Object url, String key, Bitmap defaultImage) {
   mWhere = 0;
   mData = url;
   mKey = key;
   initReqType(mData);
   mDefaultImage = defaultImage;
   mWidth = mDefaultImage == null ? -1 : mDefaultImage.getWidth();
   mHeight = mDefaultImage == null ? -1 : mDefaultImage.getHeight();
 }
 
 public ImageReqData(int where, Object url, int width, int height, int scaleType) {
     mWhere = where;
     mData = url;
     initReqType(mData);
     mWidth = width;
     mHeight = height;
     mScaleType = scaleType;
 }
 
 public void setIconWidth(int width) {
   // Changing the size after construction also changes the key that getKey builds.
   mWidth = width;
 }
 
 public void setIconHeight(int height) {
   mHeight = height;
 }
 
 /**
  * Do not forget to destroy it after use.
  * @param callback
  */
 public void setCallback(ImageCallback callback) {
   // While a callback is set, ImageFetcher.processBitmap ignores the request type; destory clears
   // it again.
   mCallback = callback;
 }
 
 private void initReqType(Object url) {
   if (url instanceof String) {
     String urlstr = (String)url;
     if (urlstr.startsWith("http://") || urlstr.startsWith("https://")) {
       // If the string is a malformed URL, mData keeps the String and the type stays
       // REQ_TYPE_UNKNOWN from the field initializer.
       try {
         mData = new URL(urlstr);
         mReqType = REQ_TYPE_URL;
       } catch (MalformedURLException e) {
         e.printStackTrace();
       }
     } else if (urlstr.startsWith("/")) {
       mReqType = REQ_TYPE_FILE;
     } else {
         mReqType = REQ_TYPE_CUSTOM;
     }
   } else if (url instanceof Integer) {
     mReqType = REQ_TYPE_RES;
   } else if (url instanceof ComponentName) {
       mReqType = REQ_TYPE_COMPON;
   } else if (url instanceof URL) {
     mReqType = REQ_TYPE_URL;
   } else if (url instanceof PackageImageResId) {
       mReqType = REQ_TYPE_PACKAGE_RES_ID;
   } else if (url instanceof PackageImageResName) {
       mReqType = REQ_TYPE_PACKAGE_RES_NAME;
   } else {
     mReqType = REQ_TYPE_UNKNOWN;
   }
 }
 
 public String getKey() {
   // The explicit key wins, then the custom prefix, then the data with its size. For
   // "/sdcard/a.png" at 100x80 the key is "/sdcard/a.png-100-80"; at -1x-1 it is just the path.
   // With no key and null mData this throws a NullPointerException.
   return mKey != null ? mKey : (mReqType == REQ_TYPE_CUSTOM) ? (custom_prex + mData.toString()) : ((mWidth > 0 && mHeight > 0) ? mData.toString() + "-" + mWidth + "-" + mHeight : mData.toString()); 
 }
  
 @Override
 public String toString() {
   String type;
   // REQ_TYPE_CUSTOM has no label of its own and prints as "unknown".
   switch (mReqType) {
     case REQ_TYPE_URL:
       type = "url";
       break;
     case REQ_TYPE_COMPON:
       type = "component";
       break;
     case REQ_TYPE_FILE:
       type = "file";
       break;
     case REQ_TYPE_RES:
       type = "resource";
       break;
     case REQ_TYPE_PACKAGE_RES_ID:
         type = "packageResId";
         break;
     case REQ_TYPE_PACKAGE_RES_NAME:
         type = "packageResName";
         break;
     default:
       type = "unknown";
       break;
   }
   // getKey is skipped when both the key and the data are null, the case where it would
   // dereference null.
   return "ImageReqData info: " + type + "|" + mWhere + "|" + (mData == null ? "" : mData.toString()) + "|[" + mWidth+ "," + mHeight + "]|" + ((mKey == null && mData == null) ? "" : getKey());
 }
  
 /**
  * Rejects an unknown type or null data, and any known type whose data has the wrong class. For
  * example, REQ_TYPE_FILE with "images/a.png" fails because a file path must start with "/".
  */
 public boolean isRequestDataValid() {
   return mReqType != REQ_TYPE_UNKNOWN
       && mData != null
       && !(mReqType == REQ_TYPE_URL && !(mData instanceof URL))
       && !(mReqType == REQ_TYPE_FILE && !(mData instanceof String && mData.toString().startsWith("/")))
       && !(mReqType == REQ_TYPE_COMPON && !(mData instanceof ComponentName))
       && !(mReqType == REQ_TYPE_RES && !(mData instanceof Integer))
       && !(mReqType == REQ_TYPE_CUSTOM && !(mData instanceof String))
       && !(mReqType == REQ_TYPE_PACKAGE_RES_ID && !(mData instanceof PackageImageResId))
       && !(mReqType == REQ_TYPE_PACKAGE_RES_NAME && !(mData instanceof PackageImageResName));
 }  

 public void destory() {
   // Drops the callback reference so this request no longer keeps it reachable.
   mCallback = null;
 }
}
