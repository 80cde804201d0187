/*
 * Loads call-log row data off the UI thread: contact photos go to ContactPhotoManager, yellow-page
 * thumbnails go to YellowPageImgLoader, and number locations go to the nested TelocationLoader.
 * Pause and resume reach all three loaders, while stop reaches only the location loader.
 * TelocationLoader keys requests by their TextView in a pending map and a loading map, and hands
 * them to one HandlerThread that calls PhoneNumberUtils. Each result is posted back to a handler
 * on the creating thread, which writes the text only if that exact request is still the view's
 * latest, then dispatches another.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.contacts.ContactPhotoManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.utils.ContactThumbnailProcessor;
import normerio.miui.telephony.PhoneNumberUtils;
import normerio.miui.util.SimplePool;

public class AsyncDataLoader {
    private ContactPhotoManager mContactPhotoLoader;
    private TelocationLoader mTelocationLoader;
    private ContactThumbnailProcessor mRoundImageProcessor;
    private Context mContext;

    private boolean mIsTelocationEnabled;

    /**
     * Holds one location request: the target view, the number to look up, and the result the
     * loader thread fills in. Instances are recycled through mHolderPool.
     */
    static class Holder {
        public TextView view;
        public CharSequence number;
        public String location;
    }

    static class TelocationLoader {
        final SimplePool.PoolInstance<Holder> mHolderPool = SimplePool.newInsance(
                new SimplePool.Manager<Holder>() {

            @Override
            public Holder createInstance() {
                return new Holder();
            }

            @Override
            public void onRelease(Holder instance) {
                // Clearing the fields on release keeps pooled holders from holding on to a view or
                // a number.
                instance.view = null;
                instance.number = null;
                instance.location = null;
            }

        }, 10);
        /**
         * Requests queued but not yet handed to the loader thread, at most one per view; a newer
         * request for the same view replaces the older one.
         */
        final ConcurrentHashMap<TextView, Holder> mPendingRequests
                = new ConcurrentHashMap<TextView, Holder>();
        /**
         * Requests already sent to the loader thread. A result reaches its view only while this
         * entry is present, so removing the entry drops the result.
         */
        final ConcurrentHashMap<TextView, Holder> mLoadingRequests
                = new ConcurrentHashMap<TextView, Holder>();

        /**
         * A Handler built without a looper binds to the looper of the thread constructing the
         * TelocationLoader, so results are applied on that thread.
         */
        final Handler mMainThreadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized(mPendingRequests) {
                    Holder holder = (Holder) msg.obj;
                    // Two-argument remove succeeds only if the view still maps to this very
                    // holder. For example, view V asks for number A, which is dispatched, and V is
                    // then rebound to number B, so loadTelocation removes V from mLoadingRequests.
                    // When A's location arrives, the remove fails and V is not overwritten.
                    if (mLoadingRequests.remove(holder.view, holder)) {
                        holder.view.setText(holder.location);
                    }
                    mHolderPool.release(holder);
                }
                // Each delivered result triggers the next dispatch, so the pending queue keeps
                // draining without another caller.
                requestLoading();
            }
        };

        private boolean mPaused;

        private LoaderThread mLoaderThread;

        final Context mContext;

        public TelocationLoader(Context context) {
            mContext = context;
        }

        synchronized public void loadTelocation(TextView view, CharSequence number) {
            final Holder pooledHolder = mHolderPool.acquire();
            pooledHolder.view = view;
            pooledHolder.number = number;
            // Drops any in-flight lookup for this view, so its stale result is discarded when it
            // arrives.
            mLoadingRequests.remove(view);
            mPendingRequests.put(view, pooledHolder);
            if (!mPaused) {
                requestLoading();
            }
        }

        /**
         * Removes both the queued and the in-flight entry. Only the queued holder is released
         * here; an in-flight holder is released by mMainThreadHandler once the loader thread posts
         * it back.
         */
        synchronized public void cancelRequest(TextView view) {
            mLoadingRequests.remove(view);
            Holder pooledHolder = mPendingRequests.remove(view);
            if (pooledHolder != null) {
                mHolderPool.release(pooledHolder);
            }
        }

        /**
         * Quitting the thread and nulling the field makes the next dispatch start a fresh
         * LoaderThread. The loader stays paused until resume is called.
         */
        public void stop() {
            pause();

            if (mLoaderThread != null) {
                mLoaderThread.quit();
                mLoaderThread = null;
            }

            clear();
        }

        synchronized public void clear() {
            mPendingRequests.clear();
            mLoadingRequests.clear();
        }

        public void pause() {
            mPaused = true;
        }

        public void resume() {
            mPaused = false;
            if (!mPendingRequests.isEmpty()) {
                requestLoading();
            }
        }

        // Hands one pending request to the loader thread; the next one follows when its result is delivered.
        final synchronized void requestLoading() {
            if (!mPaused) {
                Holder pooledHolder = null;
                // ConcurrentHashMap iterates in hash order, not arrival order, so the request
                // taken is not necessarily the oldest.
                final Iterator<Holder> itr = mPendingRequests.values().iterator();
                if (itr.hasNext()) {
                    pooledHolder = itr.next();
                }
                if (pooledHolder != null) {
                    if (mLoaderThread == null) {
                        mLoaderThread = new LoaderThread();
                        mLoaderThread.start();
                    }

                    // The dispatched request is tracked in mLoadingRequests, so a later
                    // cancelRequest for this view keeps the lookup result off the view.
                    mPendingRequests.remove(pooledHolder.view);
                    mLoadingRequests.put(pooledHolder.view, pooledHolder);
                    mLoaderThread.requestLoading(pooledHolder);
                }
            }
        }

        class LoaderThread extends HandlerThread implements Handler.Callback {

            private static final String LOADER_THREAD_NAME = "TelocationLoader";

            private Handler mLoaderThreadHandler;

            public LoaderThread() {
                super(LOADER_THREAD_NAME);
            }

            public void requestLoading(Holder pooledHolder) {
                if (mLoaderThreadHandler == null) {
                    // getLooper blocks until the started thread has prepared its looper; the
                    // handler is created on the first dispatch.
                    mLoaderThreadHandler = new Handler(getLooper(), this);
                }

                mLoaderThreadHandler.obtainMessage(0, pooledHolder).sendToTarget();
            }

            @Override
            public boolean handleMessage(Message msg) {
                final Holder holder = (Holder) msg.obj;
                // Runs on the loader thread, so the lookup does not block the thread that owns the
                // views.
                holder.location = PhoneNumberUtils.PhoneNumber.getLocation(mContext, holder.number);

                mMainThreadHandler.obtainMessage(0, holder).sendToTarget();
                return true;
            }


        }
    }

    public AsyncDataLoader(Context context) {
        mContactPhotoLoader = ContactPhotoManager.getInstance(context);
        mTelocationLoader = new TelocationLoader(context);
        mContext = context;
        mRoundImageProcessor = new ContactThumbnailProcessor(mContext,
                2130838185, 2130838183,
                2130838187);
    }

    public void stop() {
        mTelocationLoader.stop();
    }

    /**
     * The flag gates loadTelocation: while it is false, location requests are ignored and the view
     * text is left unchanged.
     */
    public void resume(boolean isTelocationEnabled) {
        mIsTelocationEnabled = isTelocationEnabled;

        mContactPhotoLoader.resume();
        YellowPageImgLoader.resumeLoading(mContext);
        mTelocationLoader.resume();
    }

    public void pause() {
        mContactPhotoLoader.pause();
        YellowPageImgLoader.pauseLoading(mContext);
        mTelocationLoader.pause();
    }

    public void loadContactPhoto(ImageView imageView, long photoId,
             boolean isYellowpage, boolean useRoundImage, String defaultNumber) {
        // Cancelling any yellow-page load first keeps a late thumbnail from overwriting this
        // contact photo on a reused view.
        YellowPageImgLoader.cancelLoading(mContext, imageView);
        mContactPhotoLoader.loadThumbnail(imageView, photoId, useRoundImage, defaultNumber);
    }

    public void loadYellowPageThumbnail(ImageView imageView, long photoId) {
        // Removing the contact photo request first keeps it from replacing the yellow-page
        // thumbnail on the same view.
        mContactPhotoLoader.removePhoto(imageView);
        YellowPageImgLoader.loadThumbnail(mContext, imageView, mRoundImageProcessor, photoId,
                2130838194);
    }

    public void cancelPhotoRequest(ImageView imageView) {
        mContactPhotoLoader.removePhoto(imageView);
        YellowPageImgLoader.cancelLoading(mContext, imageView);
    }

    public void loadTelocation(TextView textView, CharSequence number) {
        if (mIsTelocationEnabled) {
            mTelocationLoader.loadTelocation(textView, number);
        }
    }

    public void refreshCache() {
        mContactPhotoLoader.refreshCache();
    }

    public void cancelTelocationRequest(TextView textView) {
        mTelocationLoader.cancelRequest(textView);
    }

}
