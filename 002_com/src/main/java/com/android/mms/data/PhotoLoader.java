/*
 * Shows contact photos in image views and caches decoded bitmaps by photo id, loading them on a
 * separate low-priority PhotoLoaderThread. displayPhoto does one of three things: it draws a
 * generated or default image, it hands yellow-page numbers to YellowPageAvatars, or it shows any
 * cached bitmap and queues the view in pendingViews. Handler message 1 starts the loader thread
 * and asks it to load. Decoded results enter bitmapCache through cacheBitmap, and message 2
 * reapplies the cache to queued views. Each cache entry's state moves from 0 to 1 when its id is
 * collected for loading and to 2 once decoded; pause, resume, clear and stop gate and reset this
 * cycle.
 */
package com.android.mms.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.miui.selterix.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import miui.provider.yellowpage.YellowPageAvatars;
import miui.provider.yellowpage.utils.BitmapProcessor;
import normerio.miui.util.ContactPhotoUtils;

public class PhotoLoader implements Handler.Callback {
    static final String[] EMPTY_STRINGS = new String[0];

    final String[] projection = {"_id", "data15"};

    private final int defaultPhotoRes;
    private final int defaultPhotoStyle;
    private final Context mContext;
    /**
     * Keyed by photo id; entries are never removed here, only replaced by cacheBitmap or reset to
     * state 0.
     */
    private final ConcurrentHashMap<Long, CachedBitmap> bitmapCache =
            new ConcurrentHashMap<Long, CachedBitmap>();
    /**
     * Each queued view maps to one contact, so a later request for a recycled view replaces its
     * earlier one.
     */
    private final ConcurrentHashMap<ImageView, Contact> pendingViews =
            new ConcurrentHashMap<ImageView, Contact>();

    /**
     * Built without a looper argument, so messages run on the looper of the thread that constructs
     * this loader, which must have one.
     */
    final Handler handler = new Handler(this);
    private PhotoLoaderThread loaderThread;
    /**
     * Set while a message 1 is queued, so repeated scheduleLoad calls send only one.
     */
    private boolean messagePending;
    private boolean paused;
    private BitmapProcessor placeholderDrawable;

    public PhotoLoader(Context context, int resource, int style) {
        this.defaultPhotoRes = resource;
        this.defaultPhotoStyle = style;
        // Combines foreground, background and mask drawables into the placeholder used for
        // yellow-page thumbnails.
        this.placeholderDrawable = new BitmapProcessor(context, R.drawable.ic_contact_photo_fg,
                R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask);
        this.mContext = context;
    }

    /**
     * Load photo into the supplied image view.  If the photo is already cached,
     * it is displayed immediately.  Otherwise a request is sent to load the photo
     * from the database.
     */
    public void displayPhoto(ImageView view, Contact entry) {
        // Contacts without a photo id or yellow-page entry never reach the loader; earlier
        // yellow-page or pending work for a recycled view is cancelled so it cannot overwrite this
        // image.
        if (!entry.isYellowPage() && entry.getPhotoId() == 0L) {
            if (ContactPhotoUtils.useWordPhoto(mContext)) {
                Bitmap bitmap = ContactPhotoUtils.createWordPhoto(
                        mContext,
                        entry.getName(),
                        R.drawable.word_photo_bg,
                        mContext.getResources().getColor(R.color.word_photo_color),
                        R.drawable.ic_contact_photo_bg,
                        R.drawable.ic_contact_photo_mask,
                        R.drawable.ic_contact_photo_fg);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(defaultPhotoRes);
                }
            } else {
                view.setImageResource(defaultPhotoRes);
            }
            YellowPageAvatars.cancelLoading(mContext, view);
            pendingViews.remove(view);
        } else if (entry.isYellowPage()) {
            YellowPageAvatars.showThumbnailByNumber(mContext, view, placeholderDrawable, entry.getNumber(), defaultPhotoStyle);
            pendingViews.remove(view);
        } else {
            YellowPageAvatars.cancelLoading(mContext, view);
            // The view leaves the queue only when its entry is in state 2; a stale bitmap is shown
            // now but the view stays queued.
            if (applyCachedPhoto(view, entry)) {
                pendingViews.remove(view);
            } else {
                pendingViews.put(view, entry);
                if (!paused) {
                    // Send a request to start loading photos
                    scheduleLoad();
                }
            }
        }
    }

    /**
     * Remove photo info for the specified view.
     */
    public void cancelPhoto(ImageView view) {
        pendingViews.remove(view);
    }

    /**
     * Draws the cached bitmap or the default resource and returns true only for state 2. A missing
     * entry is created in state 0 so collectPendingIds picks it up, and an entry whose soft
     * reference was cleared drops back to 0. An entry in state 1 with no bitmap keeps its state,
     * so an in-flight id is not requested twice.
     */
    private boolean applyCachedPhoto(ImageView view, Contact entry) {
        CachedBitmap cachedBitmap = bitmapCache.get(entry.getPhotoId());
        int resId = defaultPhotoRes;
        if (cachedBitmap == null) {
            cachedBitmap = new CachedBitmap();
            bitmapCache.put(entry.getPhotoId(), cachedBitmap);
        } else {
            if (cachedBitmap.bitmap == null) {
                view.setImageResource(resId);
                // State 2 without a bitmap means decoding produced nothing, so the default image
                // is final.
                return cachedBitmap.state == 2;
            }

            Bitmap bitmap = cachedBitmap.bitmap.get();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return cachedBitmap.state == 2;
            }

            // Null reference means that Android deleted bitmap; clear the reference.
            cachedBitmap.bitmap = null;
        }
        view.setImageResource(resId);
        cachedBitmap.state = 0;
        return false;
    }

    /**
     * Stops loading images, kills the image loader thread and clears all
     * pending requests.
     */
    public void stop() {
        // Pausing first makes a late cacheBitmap call skip decoding; stop leaves the loader
        // paused, so resume is needed before loading restarts.
        pause();

        if (null != loaderThread) {
            loaderThread.quit();
            loaderThread = null;
        }

        clear();
    }

    public void clear() {
        pendingViews.clear();

        // Mark all cached photos as staled; some of them will be reused in the comming
        // requests.
        for (CachedBitmap cached : bitmapCache.values()) {
            // Bitmaps are kept: afterwards applyCachedPhoto still draws them at once but returns
            // false, so the view is queued for a fresh load.
            cached.state = 0;
        }
    }

    /**
     * Temporarily stops loading, without clearing the list.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Resumes loading after a pause.
     */
    public void resume() {
        paused = false;
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Sends a message to this thread to load requested photos.
     */
    private void scheduleLoad() {
        if (!messagePending) {
            messagePending = true;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Cleared before handling so a later scheduleLoad can queue the next message.
                messagePending = false;
                if (!paused) {
                    if (loaderThread == null) {
                        // Created lazily on the first load request, and again after stop has
                        // discarded the previous thread.
                        loaderThread = new PhotoLoaderThread(this, mContext.getContentResolver());
                        loaderThread.setPriority(Thread.MIN_PRIORITY);
                        loaderThread.start();
                    }
                    loaderThread.requestLoading();
                }
                return true;

            case 2:
                if (!paused) {
                    refreshPendingViews();
                }
                return true;
        }
        return false;
    }

    private void refreshPendingViews() {
        // The concurrent map's iterator tolerates changes made during iteration and supports
        // removing the current key.
        for (Iterator<ImageView> iter = pendingViews.keySet().iterator(); iter.hasNext();) {
            ImageView view = iter.next();
            if (applyCachedPhoto(view, pendingViews.get(view))) {
                iter.remove();
            }
        }

        // Views whose entries are still in state 0 or 1 start another load round.
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }

    /**
     * Decodes and caches the photo for the given photo ID unless loading is paused.
     * @param bitmapBytes
     */
    final void cacheBitmap(long bitmapHash, byte[] bitmapBytes) {
        // While paused nothing is decoded; an entry in state 1 goes back to 0, so an id requested
        // before a pause and returned during it is collected again after resume.
        if (!paused) {
            bitmapCache.put(bitmapHash, decodePhoto(bitmapBytes));
        } else {
            CachedBitmap cached = bitmapCache.get(bitmapHash);
            if (cached != null && cached.state == 1) {
                cached.state = 0;
            }
        }
    }

    private CachedBitmap decodePhoto(byte[] bitmapBytes) {
        CachedBitmap cached = new CachedBitmap();
        // Set even for null bytes or an out-of-memory failure, so such an id is not requested
        // again and shows the default image.
        cached.state = 2;
        if (bitmapBytes != null) {
            try {
                Bitmap photo = BitmapFactory.decodeByteArray(
                        bitmapBytes, 0, bitmapBytes.length, null);
                Bitmap bitmap = ContactPhotoUtils.createPhoto(mContext.getResources(), photo,
                        R.drawable.ic_contact_photo_bg, R.drawable.ic_contact_photo_mask,
                        R.drawable.ic_contact_photo_fg, false);
                cached.bitmap = new SoftReference<Bitmap>(bitmap);
            } catch (OutOfMemoryError e) {
                // Not enough memory to decode the photo; return a dummy cached entry
                // to prevent repeated attempts.
            }
        }
        return cached;
    }

    /**
     * Clears all three lists, then adds the photo id of each pending contact whose entry is in
     * state 0 and marks it 1. Two views sharing a photo id add it once, since the second sees
     * state 1.
     */
    final void collectPendingIds(ArrayList<Long> ids, ArrayList<String> idStrings,
            ArrayList<String> photoStrings) {
        ids.clear();
        idStrings.clear();
        photoStrings.clear();
        for (Contact contact : pendingViews.values()) {
            Long id = contact.getPhotoId();
            CachedBitmap cached = bitmapCache.get(id);
            if (cached != null && cached.state == 0) {
                cached.state = 1;
                ids.add(id);
                idStrings.add(id.toString());
            }
        }
    }
}
