package com.android.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.util.LruCache;
import android.widget.ImageView;

import com.miui.selterix.R;
import com.xiaomi.common.library.cache.IconCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import normerio.miui.util.ContactPhotoUtils;

/**
 * Loads the contacts' photo thumbnails (the photo rows' data) for the lists, off the main
 * thread, and keeps the recent ones. A view shows the stock contact picture until its photo has
 * loaded, and for contacts without one, unless the settings show word photos: then the word photo
 * of the name. While the list is paused (a fling) loads wait.
 */
public class ContactPhotoManager {
    private static ContactPhotoManager sInstance;

    private final Context mContext;
    private final LruCache<Long, Bitmap> mCache = new LruCache<Long, Bitmap>(200);
    /** The photo each view is waiting for; only the latest request of a view is applied. */
    private final HashMap<ImageView, Long> mPending = new HashMap<ImageView, Long>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mLoader = Executors.newSingleThreadExecutor();
    private boolean mPaused;

    private ContactPhotoManager(Context context) {
        mContext = context;
    }

    public static synchronized ContactPhotoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ContactPhotoManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /**
     * Shows the photo of the photo row id in the view; 0 or less shows the name's word photo when
     * the settings show word photos, else the stock picture.
     */
    public void loadThumbnail(ImageView view, long photoId, boolean darkTheme, String displayName) {
        mPending.remove(view);
        Bitmap cached = photoId > 0 ? mCache.get(photoId) : null;
        if (photoId <= 0 && displayName != null && ContactPhotoUtils.useWordPhoto(mContext)) {
            // The word photo of the name, kept where the T9 index keeps those it makes (PhotoLoadTask)
            cached = IconCache.getInstance(mContext).getBitmap(displayName);
            if (cached == null) {
                cached = ContactPhotoUtils.createWordPhoto(mContext, displayName, R.drawable.word_photo_bg,
                        mContext.getResources().getColor(R.color.word_photo_color), R.drawable.ic_contact_photo_bg,
                        R.drawable.ic_contact_photo_mask, R.drawable.ic_contact_photo_fg);
                IconCache.getInstance(mContext).putBitmap(displayName, cached);
            }
        }
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(R.drawable.ic_contact_list_picture);
        if (photoId > 0) {
            mPending.put(view, photoId);
            if (!mPaused) {
                startLoad(view, photoId);
            }
        }
    }

    /** Shows the yellow page's thumbnail (by its yid), which the yellow pages' loader fetches. */
    public void loadYellowPagePhoto(ImageView view, long yid) {
        mPending.remove(view);
        miui.provider.yellowpage.YellowPageAvatars.showThumbnailByYid(mContext, view, null, yid, 0);
    }

    public void removePhoto(ImageView view) {
        mPending.remove(view);
        view.setImageDrawable(null);
    }

    public void pause() {
        mPaused = true;
    }

    /** Starts the loads that waited while paused. */
    public void resume() {
        mPaused = false;
        for (Map.Entry<ImageView, Long> entry : new HashMap<ImageView, Long>(mPending).entrySet()) {
            startLoad(entry.getKey(), entry.getValue());
        }
    }

    /** Drops the kept photos, so that changed ones load again. */
    public void refreshCache() {
        mCache.evictAll();
    }

    private void startLoad(final ImageView view, final long photoId) {
        mLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = queryPhoto(photoId);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            mCache.put(photoId, bitmap);
                        }
                        Long wanted = mPending.get(view);
                        if (wanted != null && wanted == photoId) {
                            mPending.remove(view);
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap queryPhoto(long photoId) {
        Cursor cursor = mContext.getContentResolver().query(ContentUris.withAppendedId(Data.CONTENT_URI, photoId),
                new String[] {Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            byte[] data = cursor.moveToFirst() ? cursor.getBlob(0) : null;
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            cursor.close();
        }
    }
}
