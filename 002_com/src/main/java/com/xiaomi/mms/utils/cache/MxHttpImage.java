/*
 * Loads bitmaps for MMS and chat images through an ImageCache, using one of two ways to address an
 * image. For image type 0, a local or remote key is combined with the download mode and size and
 * hashed into a cache key. On a cache miss with network available, fetchAndCache copies a file
 * from ImageCacheFiles into the disk cache and the bitmap is read again. For image type 1, the key
 * is built from the message id and timestamp. A miss then falls back to the message's first page
 * part or to preview bytes stored in the Mms provider. Callers set the keys, image type, message
 * id, timestamp and mode before the cache asks for keys or bitmaps.
 */
package com.xiaomi.mms.utils.cache;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import ixtavex.android.provider.Telephony.Mms;

import com.android.mms.MmsApp;
import com.android.mms.ui.SimplePduDoc;
import com.android.mms.ui.SimplePduPart;
import com.android.mms.ui.UriImage;
import com.xiaomi.channel.image.OnlineDataLoadTask;
import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.cache.ImageCache;
import com.xiaomi.mms.mx.cache.DiskCache2;
import com.xiaomi.mms.mx.cache.IoUtils;
import com.xiaomi.mms.mx.bitmap.image.BaseImage;
import com.xiaomi.mms.utils.ImageCacheFiles;
import com.xiaomi.mms.utils.SettingsAccountReceiver;
import com.xiaomi.mms.utils.logging.LogUtil;

import java.io.File;

import miui.net.micloudrichmedia.d;

public class MxHttpImage extends BaseImage {

    public static final String THUMB_SCALE_TYPE = d.Ib;

    /**
     * Default square size for the no-argument constructor. It is also the size always passed to
     * ImageCacheFiles in download mode 0, whatever mWidth is.
     */
    public static final int THUMB_SIZE = 150;

    public String mThumbScale; // only used with remote

    public int mSimIndex; // only used with remote

    /**
     * Mode 0 makes keys and temp-file lookups size-specific (thumbnail); mode 1 uses the bare key
     * (original). diskKey and fetchAndCache handle only these two values.
     */
    public int mDownloadMode = 0;

    /**
     * Row id in the Mms provider; 0 means unset, and type 1 loading is skipped while it is 0.
     */
    public long mMsgId = 0l;

    public int mImageType = 0; // 0: image by local or remote key, 1: MMS message image

    public static Context mContext = MmsApp.getApplication().getApplicationContext();
    public static Resources res = MmsApp.getApplication().getResources();

    /**
     * Part of the type 1 key; genImageKey returns null unless it and mMsgId are both positive.
     */
    public long mTimestamp = 0;

    /**
     * Decoded once, when the class is initialised, and handed out by getLoadingBitmap as the
     * placeholder for every instance.
     */
    public static Bitmap sDefaultAttachmentThumbnailBitmap = BitmapFactory.decodeResource(res,
            2130838684);

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int ImageType) {
        mImageType = ImageType;
    }

    public MxHttpImage(int size, String thumbScale, int simIndex) {
        super(null, 0, 0);
        mWidth = mHeight = size;
        mThumbScale = thumbScale;
        // Negative sim indexes become 0; width and height are both set to the one size.
        mSimIndex = simIndex < 0 ? 0 : simIndex;
        mDownloadMode = 0;
    }

    public MxHttpImage(int size, int simIndex) {
        this(size, THUMB_SCALE_TYPE, simIndex);
    }

    public MxHttpImage(int size) {
        this(size, THUMB_SCALE_TYPE, 0);
    }

    public MxHttpImage() {
        this(THUMB_SIZE, THUMB_SCALE_TYPE, 0);
    }

    public void setDownloadMode(int downloadMode) {
        mDownloadMode = downloadMode;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public void setSimIndex(int simIndex) {
        mSimIndex = simIndex;
    }

    public void setTimestamp(long ms) {
        mTimestamp = ms;
    }

    private String getLocalDiskKey() {
        return diskKey(mLocalKey, mDownloadMode, mWidth, mHeight);
    }

    private String getRemoteDiskKey() {
        return diskKey(mRemoteKey, mDownloadMode, mWidth, mHeight);
    }

    /**
     * Throws RuntimeException on a null or empty key, so callers check the key first, as
     * genImageKey does. The hashed filename is memoised in the shared sUrl2keyMap, so each
     * distinct key is hashed once; the map is locked for the whole lookup-and-insert.
     */
    public static String diskKey(String key, int downloadMode, int width, int height) {
        synchronized (sUrl2keyMap) {
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("Null remoteKey passed in");
            }

            String diskKey = null;
            if (downloadMode == 0) {
                // Example: key "abc", width 150, height 150 gives "abc#150#150", so every size
                // gets its own cache entry, while mode 1 shares one entry per key.
                diskKey = key + "#" + width + "#" + height;
            } else if (downloadMode == 1) {
                diskKey = key;
            }
            String filename = sUrl2keyMap.get(diskKey);
            if (filename == null) {
                filename = IoUtils.hashKeyForDisk(diskKey);

                sUrl2keyMap.put(diskKey, filename);
            }
            return filename;
        }
    }

    /**
     * Memory and disk caches use the same key, so a disk hit and a memory hit refer to the same
     * image.
     */
    @Override
    public String getMemCacheKey() {
        return genImageKey();
    }

    @Override
    public String getDiskCacheKey() {
        return genImageKey();
    }

    /**
     * Returns null, after logging, when the fields needed for the current image type are missing
     * or the type is unknown.
     */
    private String genImageKey() {
        String result = null;
        switch (mImageType) {
            case 0:
                // A non-empty local key wins over the remote key, so setting both addresses the
                // image by the local one.
                if (!TextUtils.isEmpty(mLocalKey)) {
                    result = getLocalDiskKey();
                } else if (!TextUtils.isEmpty(mRemoteKey)) {
                    result = getRemoteDiskKey();
                } else {
                    LogUtil.e("genImageKey error, both localkey and remotekey is empty");
                }
                break;
            case 1:
                if (mTimestamp > 0 && mMsgId > 0) {
                    if (1 == mDownloadMode) {
                        // The mode suffix keeps the original and the thumbnail of one message
                        // under separate cache entries.
                        result = IoUtils.hashKeyForDisk(Mms.CONTENT_URI.toString() + "#" + mTimestamp + "#" + mMsgId + "#MODE_ORIGINAL");
                    } else {
                        result = IoUtils.hashKeyForDisk(Mms.CONTENT_URI.toString() + "#" + mTimestamp + "#" + mMsgId + "#MODE_THUMB");
                    }
                } else {
                    LogUtil.e("MxHttpImage", "genImageKey error, msgid or mTimestamp < 0");
                }
                break;
            default:
                LogUtil.e("MxHttpImage", "genImageKey error, unsupport ImageType:" + mImageType);
                break;
        }

        return result;
    }

    /**
     * Tries the cache first, then falls back to a source that depends on the image type. Any other
     * image type, or an OutOfMemoryError while decoding, yields null.
     */
    @Override
    public Bitmap getBitmap(ImageCache cache) {
        Bitmap result = null;
        try {
            switch (mImageType) {
                case 0:
                    // Checked here because getDiskCacheKey reaches diskKey, which throws when a
                    // key is empty.
                    if (!TextUtils.isEmpty(mLocalKey) || !TextUtils.isEmpty(mRemoteKey)) {
                        result = cache.loadBitmap(getDiskCacheKey(), mWidth, mHeight, null);
                    }
                    if (result == null) {
                        DiskCache2 disk = cache.getDiskCache();
                        if (disk != null) {
                            // The download path is tried only when a disk cache exists and the
                            // network is up; otherwise a miss stays null.
                            if (OnlineDataLoadTask.hasNetwork(AppGlobals.getApplication())) {
                                // fetch online then load from disk again
                                if (fetchAndCache(disk)) {
                                    result = cache.loadBitmap(getDiskCacheKey(), mWidth, mHeight, null);
                                    // After an original (mode 1) image lands in the disk cache for
                                    // a known message, the message's Mms URI is reported to
                                    // SettingsAccountReceiver.onMmsDownloaded.
                                    if (mDownloadMode == 1 && mMsgId > 0) {
                                        Uri mmsUrl = ContentUris
                                                .withAppendedId(Mms.CONTENT_URI, mMsgId);
                                        SettingsAccountReceiver.onMmsDownloaded(AppGlobals.getApplication(),
                                                mmsUrl, 65537);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    if (mMsgId != 0l) {
                        result = cache.loadBitmap(getDiskCacheKey(), mWidth, mHeight, null);
                        if (result == null) {
                            // Mode 1 decodes the data of the first page's appearance part through
                            // UriImage. Other modes read the stored preview blob instead.
                            if (1 == mDownloadMode) {
                                SimplePduDoc pduDoc = new SimplePduDoc(mContext);
                                pduDoc.load(ContentUris.withAppendedId(
                                        Mms.CONTENT_URI, mMsgId));
                                // Only a document that canShow is read; if it can't, or has no
                                // part or data URI, the result stays null.
                                if (pduDoc.canShow()) {
                                    SimplePduPart part = pduDoc.getPageAppearancePart(0);
                                    if (part != null) {
                                        Uri uri = part.getDataUri();
                                        if (uri != null) {
                                            UriImage uriImage = new UriImage(mContext, uri);
                                            result = uriImage.getBitmap(1);
                                        }
                                    }
                                }
                            } else {
                                // The query URI carries an extra blocked_flag parameter and
                                // selects the single row with this message id.
                                Uri uri = Mms.CONTENT_URI.buildUpon()
                                        .appendQueryParameter("blocked_flag", "2")
                                        .build();
                                Cursor cursor = mContext.getContentResolver()
                                        .query(uri,
                                                new String[] {
                                                        "preview_data", "preview_data_ts"
                                        },
                                                "_id=" + mMsgId, null, null);

                                if (cursor != null) {
                                    try {
                                        // Only the first matching row is read, and a null blob
                                        // leaves the result null; decode exceptions are logged and
                                        // the cursor is always closed.
                                        if (cursor.moveToFirst()) {
                                            byte[] previewData = cursor.getBlob(0);
                                            long ts = cursor.getLong(1);
                                            if (previewData != null) {
                                                result = BitmapFactory.decodeByteArray(
                                                        previewData, 0, previewData.length);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("MxHttpImage",
                                                "MMS_IMAGE  decode image failed! " + e.toString());
                                    } finally {
                                        cursor.close();
                                    }
                                }
                            }
                        }

                    }
                    break;
            }
        } catch (OutOfMemoryError e) {
            Log.e("MxHttpImage", e.toString());
            result = null;
        }
        return result;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return sDefaultAttachmentThumbnailBitmap;
    }

    @Override
    public void processImageView(ImageView iv, Bitmap bmp) {
    }

    @Override
    public int getAsyncLoadLevel() {
        return 2;
    }

    /**
     * Synchronized on this instance so concurrent loads of the same image don't copy the same temp
     * file twice. Returns true only when a matching temp file existed and was put into the disk
     * cache.
     */
    private synchronized boolean fetchAndCache(DiskCache2 disk) {
        if (!TextUtils.isEmpty(mRemoteKey)) {
            File tempFile = null;
            if (mDownloadMode == 0) {
                // Mode 0 looks up the thumbnail file by remote key, sim index, THUMB_SIZE and
                // scale; mode 1 looks up the file with no scale.
                tempFile = ImageCacheFiles.getImageCacheFile(mRemoteKey, mSimIndex, THUMB_SIZE,
                        mThumbScale);
            } else if (mDownloadMode == 1) {
                tempFile = ImageCacheFiles.getImageCacheFile(mRemoteKey, mSimIndex, null);
            }
            if (tempFile != null && tempFile.exists()) {
                // The file is stored under the same key that getBitmap then passes to loadBitmap,
                // and the temp copy is deleted afterwards.
                disk.put(getDiskCacheKey(), tempFile.getAbsolutePath());
                tempFile.delete();
                return true;
            }
        }
        return false;
    }
}
