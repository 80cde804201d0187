/*
 * Keeps one process-wide lockscreen state. load builds a resource cache, an element context, a
 * LockscreenHost that reads the applied lockstyle config, and a sound pool, and the view, tracker
 * and root element are then handed out from that state. load always starts with clean, which tears
 * down everything built before, so load must run before getRoot, getLockscreenView or
 * getLockscreenTracker return anything tied to a root. The proximity lock view is static, is kept
 * apart from this state, and clear does not touch it.
 */
package com.miui.home.lockscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.media.SoundPool;
import android.util.Log;
import android.view.ViewManager;

import com.android.thememanager.util.ThemeHelper;
import com.miui.home.lockscreen.impl.AwesomeLockScreenView;
import com.miui.home.lockscreen.impl.LockScreenElementFactory;
import com.miui.home.lockscreen.impl.ScreenshotElementFactory;
import com.miui.home.lockscreen.impl.LockScreenFunctions;
import com.miui.home.lockscreen.impl.LockscreenHost;
import com.miui.home.lockscreen.impl.LockscreenTracker;
import com.miui.home.lockscreen.impl.ScreenOnProximityLock;
import com.miui.home.lockscreen.impl.ThemeResourceProvider;
import com.miui.home.prefs.ThemeStorage;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;

import miui.mihome.app.screenelement.ScreenElementContext;
import miui.mihome.app.screenelement.RootElement;
import miui.mihome.app.screenelement.ResourceManager;
import miui.mihome.content.res.ThemeResources;

public class LockscreenHelper {
    /**
     * Created on the first getInstance call and reused after that; nothing here resets it.
     */
    private static LockscreenHelper instance;
    /**
     * Static so that isProximityBlocked can consult it from the singleton; clear leaves it in
     * place.
     */
    private static ScreenOnProximityLock sharedView;
    private ResourceManager cache;
    private ScreenElementContext adapter;
    private LockscreenHost root;
    private AwesomeLockScreenView lockscreenView;
    private LockscreenTracker tracker;
    private LockscreenActivity activity;
    /**
     * Result of root.load() from the last load; clean sets it to false before a new root loads.
     */
    private boolean mLoaded;
    /**
     * Lets getLockscreenView skip init once the view has been initialized, whether there, by
     * initView or through setViewInitialized.
     */
    private boolean viewInitialized;
    private SoundPool soundPool;
    private int lockSoundId;
    private int unlockSoundId;
    /**
     * Stream of the last sound started; playSound stops it before starting the next one, so lock
     * and unlock sounds do not overlap.
     */
    private int streamId;
    private boolean playSounds = true;

    private LockscreenHelper() {
        this.mLoaded = false;
        this.viewInitialized = false;
    }

    public static LockscreenHelper getInstance() {
        if (instance == null) {
            instance = new LockscreenHelper();
        }
        return instance;
    }

    public void load(Context context) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "===load===");
        }
        // Because clear has just nulled root, the check below is always true after this call, so
        // each load builds a new cache, context and root from the current config.
        clean();

        ThemeResources.init(context);
        LockScreenFunctions.register(context);

        if (this.root == null) {
            this.cache = new ResourceManager(new ThemeResourceProvider().createResourceLoader(context.getResources().getConfiguration().locale), 86400000L, 3600000L);
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            // Use a quarter of the app's memory class for the resource cache
            this.cache.setCacheSize((am.getMemoryClass() * 1048576) / 4);
            this.adapter = new ScreenElementContext(context, this.cache, new LockScreenElementFactory());
            // BitmapProvider elements come from the screenshot factory, on top of the default
            // lockscreen element factory.
            this.adapter.register("BitmapProvider", new ScreenshotElementFactory());
            this.root = new LockscreenHost(this.adapter);
            this.root.setConfigPath(ThemeHelper.getLockstyleAppliedConfigPath());
            // A false result leaves the root in place, but isLoaded and initView then treat it as
            // not loaded.
            this.mLoaded = this.root.load();
            if (CommonConstants.IS_DEBUG) {
                Log.i("LockscreenHelper", "-----create root");
            }
        }
        // Sounds are rebuilt on every load because clean released the previous pool.
        initSounds(context);
        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "lockscreen cache loaded");
        }
    }

    /**
     * Releases the view, the cache and the sound pool and drops the root, tracker and context.
     * Sound ids go back to 0, so playSound does nothing until initSounds runs again. mLoaded keeps
     * its value here; clean is what resets it.
     */
    public void clear() {
        if (this.lockscreenView != null) {
            this.lockscreenView.cleanUp();
            this.lockscreenView = null;
        }
        this.root = null;
        this.tracker = null;
        this.adapter = null;
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        this.unlockSoundId = 0;
        this.lockSoundId = 0;
        this.streamId = 0;
    }

    /** The tracker of the current root; a new root (after load) gets a new tracker. */
    public LockscreenTracker getLockscreenTracker() {
        if (this.tracker == null) {
            this.tracker = new LockscreenTracker(this.root);
        }
        return this.tracker;
    }

    public LockscreenHost getRoot() {
        return this.root;
    }

    /**
     * Builds the view on the current root the first time and initializes it once. After clear, the
     * next call builds a new view on whatever root exists then, and that root is null until load
     * runs.
     */
    public AwesomeLockScreenView getLockscreenView(Context context) {
        if (this.lockscreenView == null) {
            this.lockscreenView = new AwesomeLockScreenView(context, this.root);
        }
        if (!this.viewInitialized) {
            this.lockscreenView.init();
            this.viewInitialized = true;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "create AwesomeLockScreenView");
        }
        return this.lockscreenView;
    }

    /**
     * Only resets the root's expression context; unlike clear, it keeps the root, view, cache and
     * sounds.
     */
    public void cleanUp() {
        if (this.root != null) {
            this.root.getContext().expressionContext.reset();
        }
        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "cleanUp finish");
        }
    }

    /**
     * clear plus a reset of the loaded flag; load runs it first.
     */
    private void clean() {
        clear();
        this.mLoaded = false;
        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "lockscreen cache clear");
        }
    }

    public boolean isLoaded() {
        return this.mLoaded;
    }

    /** Touches are held back while the shared proximity lock shows its hint. */
    public boolean isProximityBlocked() {
        return sharedView != null && sharedView.isBlocked();
    }

    public void setActivity(LockscreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until setActivity has supplied an activity; otherwise it asks that activity to
     * start its unlock intent, passing null and 0.
     */
    public void forceUnlock() {
        if (this.activity != null) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("LockscreenHelper", "force unlock");
            }
            this.activity.startUnlockIntent(null, 0);
        }
    }

    private void initSounds(Context context) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("LockscreenHelper", "-----init lockscreen sounds");
        }
        // Plays one stream at a time on stream type 3, the music stream, with quality 0.
        this.soundPool = new SoundPool(1, 3, 0);
        // Both sounds come from the theme media directory. An id of 0 is logged as a failed load,
        // and playSound skips it.
        String lockSoundPath = new File(ThemeStorage.getMediaDir(), "Lock.ogg").getAbsolutePath();
        if (lockSoundPath != null) {
            this.lockSoundId = this.soundPool.load(lockSoundPath, 1);
        }
        if (lockSoundPath == null || this.lockSoundId == 0) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("LockscreenHelper", "failed to load sound from " + lockSoundPath);
            }
        }
        String unlockSoundPath = new File(ThemeStorage.getMediaDir(), "Unlock.ogg").getAbsolutePath();
        if (unlockSoundPath != null) {
            this.unlockSoundId = this.soundPool.load(unlockSoundPath, 1);
        }
        if (unlockSoundPath == null || this.unlockSoundId == 0) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("LockscreenHelper", "failed to load sound from " + unlockSoundPath);
            }
        }
    }

    /** While off, playSound plays nothing. */
    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    /** Drops the cached resources of the root; they load again when next drawn. */
    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    public void playSound(boolean isLocking) {
        // An id stays 0 unless initSounds loaded it into a pool that still exists, so a non-zero
        // id also means soundPool is set.
        int soundId = isLocking ? this.lockSoundId : this.unlockSoundId;
        if (soundId != 0 && this.playSounds) {
            // On the first call streamId is still 0.
            this.soundPool.stop(this.streamId);
            // Plays at full volume on both channels with priority 1, no loop and normal rate, and
            // keeps the returned stream for the next stop.
            this.streamId = this.soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            if (CommonConstants.IS_DEBUG) {
                if (isLocking) {
                    Log.i("LockscreenHelper", "---play locked sounds---");
                } else {
                    Log.i("LockscreenHelper", "---play unlock sounds---");
                }
            }
        }
    }

    /**
     * Runs init only when a view exists, the last load succeeded and the root has a root element.
     * If the lockscreen is not on at that moment, the view is paused right after init.
     */
    public void initView() {
        if (this.lockscreenView != null && isLoaded() && getRootElement() != null) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("LockscreenHelper", "AwesomeLockScreenView init");
            }
            this.lockscreenView.init();
            this.viewInitialized = true;
            if (!LockscreenService.isLockScreenOn()) {
                this.lockscreenView.onPause();
            }
        }
    }

    /**
     * The first call's context and parent are kept; later calls get the same view whatever they
     * pass.
     */
    public static ScreenOnProximityLock createSharedView(Context context, ViewManager parent) {
        if (sharedView == null) {
            sharedView = new ScreenOnProximityLock(context, parent);
        }
        return sharedView;
    }

    /**
     * Passing false makes the next getLockscreenView call init the view again.
     */
    public void setViewInitialized(boolean viewInitialized) {
        this.viewInitialized = viewInitialized;
    }

    public RootElement getRootElement() {
        // Null before load and after clear.
        return this.root != null ? this.root.getRootElement() : null;
    }
}
