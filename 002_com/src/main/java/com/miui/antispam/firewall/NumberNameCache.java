/*
 * Caches display names for phone numbers in static maps shared by every instance, and either
 * answers from them at once or queues the request for a background query thread. queryNames
 * returns a cached pair or queues a pooled holder keyed by number, which processPending hands to a
 * lazily started TelocationQueryThread unless the cache is paused. resolveName instead looks a
 * number up on the calling thread through BlacklistHelper. clear saves the numbers seen so far to
 * default preferences, stops the thread and drops queued requests, but the static maps keep their
 * entries.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class NumberNameCache {
    /**
     * A false value marks a number that was looked up, or is being looked up, with no name found;
     * true marks one whose name is in names.
     */
    static final HashMap<String, Boolean> blockedNumbers = new HashMap<String, Boolean>();

    static final HashMap<String, String> names = new HashMap<String, String>();

    static final HashMap<String, String> extraNames = new HashMap<String, String>();

    private TelocationQueryThread loaderThread;
    final Context mContext;
    Handler mHandler;
    boolean paused;

    /**
     * Keyed by number, so a second request for the same number replaces the earlier holder before
     * it is sent.
     */
    final ConcurrentHashMap<String, CallItemHolder> pendingRequests = new ConcurrentHashMap<String, CallItemHolder>();

    final normerio.miui.util.SimplePool.PoolInstance<CallItemHolder> requestPool;
    static boolean loadCancelled;
    
    public NumberNameCache(Context context) {
        this(context, true);
    }

    /**
     * With useHandler false, mHandler stays null.
     */
    public NumberNameCache(Context context, boolean useHandler) {
        requestPool = normerio.miui.util.SimplePool.newInsance(new ContactEntryPool(this), 8);
        mContext = context;
        if (useHandler) {
            mHandler = new ContactViewUpdateHandler(this);            
        }
    }

    public synchronized Pair<String, String> queryNames(TextView title, TextView subtitle, String number) {
        boolean update = false;
        String name = null;
        String extraName = null;
        // A false entry means an earlier lookup found no name, so the caller gets null and nothing
        // is queued.
        if (blockedNumbers.containsKey(number) && !blockedNumbers.get(number)) {
            return null;
        }
        
        if (names.containsKey(number)) {
            name = names.get(number);
            update = true;
        }
        
        if (extraNames.containsKey(number)) {
            extraName = extraNames.get(number);
            update = true;
        }
        
        Pair<String, String> resolvedName = null;
        
        // Either cached name is enough to answer. Otherwise null is returned, and the holder
        // carries both views to the query thread.
        if (update) {
            resolvedName = new Pair<String, String>(name, extraName);
        } else {
            CallItemHolder holder = requestPool.acquire();
            holder.titleView = title;
            holder.subtitleView = subtitle;
            holder.number = number;
            
            pendingRequests.put(number, holder);
            if (!paused) {
                processPending();
            }
        }
        return resolvedName;
    }

    public synchronized String resolveName(String number) {
        if (blockedNumbers.containsKey(number) && !blockedNumbers.get(number)) {
            return null;
        }
        if (names.containsKey(number)) {
            return names.get(number);
        }
        // The number is marked false before the lookup, so a number with no name is not looked up
        // again. The mark flips to true only when a name is found.
        blockedNumbers.put(number, false);
        Pair resolvedName = BlacklistHelper.lookupNameAndTag(mContext, number);
        if (resolvedName != null && resolvedName.first != null) {
            blockedNumbers.put(number, true);
            names.put(number, (String) resolvedName.first);
            return (String) resolvedName.first;
        }
        return null;
    }

    public void clear() {
        // Saving runs first, while the map still holds every number seen. clear never empties the
        // static maps, so their cached names stay for later instances.
        saveBlockedNumbers();
        pause();

        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        clearCache();
    }

    public synchronized void clearCache() {
        pendingRequests.clear();
    }

    public void pause() {
        paused = true;
    }

    public static void cancelLoading() {
        loadCancelled = true;
    }

    public void resume() {
        paused = false;
        if (!pendingRequests.isEmpty()) {
            processPending();
        }
    }
    
    private void saveBlockedNumbers() {
        if (blockedNumbers.size() > 0) {
            try {
                SharedPreferences block = PreferenceManager.getDefaultSharedPreferences(mContext);
                // Each key gets a leading separator, so keys 123 and 456 become "|123|456", in
                // HashMap iteration order. Entries marked false are saved too.
                String numbers = "";
                Iterator<String> numbersKeys = blockedNumbers.keySet().iterator();
                while(numbersKeys.hasNext()) {
                    numbers += "|" + numbersKeys.next();
                }
                block.edit().putString("blocked_numbers", numbers).apply();
            } catch (Exception ex) {
                Log.e("AntiSpamNameLoader", "Err in storeNumber(): " + ex);
            }
        }
    }
    public static void startLoading(Context context) {
        // The flag is static, so cancelling or restarting the load affects every instance.
        loadCancelled = false;
        new BlockedNumbersLoader(context).start();
    }

    final synchronized void processPending() {
        if (!paused) {
            for (CallItemHolder holder : pendingRequests.values()) {
                if (holder != null) {
                    // The thread starts on the first queued holder and is reused until clear quits
                    // it.
                    if (loaderThread == null) {
                        loaderThread = new TelocationQueryThread(this);
                        loaderThread.start();
                    }
                    // Removing entries while iterating is allowed here, because a
                    // ConcurrentHashMap iterator does not throw on concurrent change.
                    pendingRequests.remove(holder.number);
                    loaderThread.requestQuery(holder);
                }
            }
        }
    }
}
