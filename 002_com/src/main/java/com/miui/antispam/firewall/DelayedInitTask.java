/*
 * Resolves phone numbers to contact name and account pairs, answering from static caches shared by
 * every instance and otherwise queuing a pooled ContactEntry for a background loader thread.
 * lookupNames queues misses in mPendingRequests, and requestLoading hands them to a loader thread
 * that it starts lazily, unless the task is paused. resume sends whatever was queued while paused.
 * getName instead does a blocking lookup through FirewallUtils and records in checkedNumbers
 * whether a name was found. clear saves the keys of checkedNumbers to preferences, pauses, stops
 * the loader thread and drops pending requests.
 */
package com.miui.antispam.firewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import normerio.miui.util.SimplePool;

public class DelayedInitTask {
    /**
     * checkedNumbers maps a number to whether getName found a name for it, and its keys are what
     * saveBlockedNumbers persists.
     */
    static final HashMap<String, Boolean> checkedNumbers;
    static final HashMap<String, String> nameCache;
    static final HashMap<String, String> accountCache;
    static boolean released;
    private TelocationLoaderThread loaderThread;
    Handler mHandler;
    final ConcurrentHashMap<String, ContactEntry> mPendingRequests = new ConcurrentHashMap<>();
    boolean mPaused;
    final Context mContext;
    /**
     * Supplies the reusable ContactEntry holders that lookupNames fills and queues.
     */
    final SimplePool.PoolInstance<ContactEntry> mHolderPool = SimplePool.newInsance(new ContactHolderPoolManager(this), 8);

    static {
        checkedNumbers = new HashMap<>();
        nameCache = new HashMap<>();
        accountCache = new HashMap<>();
        released = false;
    }

    public DelayedInitTask(Context context) {
        this(context, true);
    }

    public DelayedInitTask(Context context, boolean withHandler) {
        this.mContext = context.getApplicationContext();
        if (withHandler) {
            // With withHandler false, mHandler stays null.
            this.mHandler = new ContactLoadHandler(this);
        }
    }

    public synchronized Pair<String, String> lookupNames(TextView nameView, TextView acc, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        } else if (checkedNumbers.containsKey(number) && !(Boolean) checkedNumbers.get(number)) {
            return null;
        } else {
            boolean found = false;
            String name;
            if (nameCache.containsKey(number)) {
                name = nameCache.get(number);
                found = true;
            } else {
                name = null;
            }

            String account;
            if (accountCache.containsKey(number)) {
                account = accountCache.get(number);
                found = true;
            } else {
                account = null;
            }

            // containsKey counts a cached null value as a hit, so either cache alone is enough to
            // return a pair whose other half may be null.
            if (found) {
                return new Pair<String, String>(name, account);
            } else {
                ContactEntry entry = mHolderPool.acquire();
                entry.nameView = nameView;
                entry.acc = acc;
                entry.number = number;
                // Requests are keyed by number, so a second call for the same number before
                // draining replaces the queued entry.
                this.mPendingRequests.put(number, entry);
                if (!this.mPaused) {
                    this.requestLoading();
                }
                return null;
            }
        }
    }

    /**
     * 返回号码对应的联系人名称
     * 未找到返回null
     */
    public synchronized String getName(String number) {
        if(checkedNumbers.containsKey(number) && !checkedNumbers.get(number)) return null;
        if(nameCache.containsKey(number)) return nameCache.get(number);

        // Marked false before the lookup so a number without a name stays false; it becomes true
        // only when a name comes back.
        checkedNumbers.put(number, false);
        Pair<String, String> contact = FirewallUtils.lookupContact(this.mContext, number);
        if (contact != null && contact.first != null) {
            checkedNumbers.put(number, true);
            nameCache.put(number, contact.first);
            return contact.first;
        } else {
            return null;
        }
    }

    public void clear() {
        this.saveBlockedNumbers();
        this.pause();
        if (this.loaderThread != null) {
            this.loaderThread.quit();
            this.loaderThread = null;
        }

        this.clearCache();
    }

    public synchronized void clearCache() {
        this.mPendingRequests.clear();
    }

    public void pause() {
        this.mPaused = true;
    }

    public static void setReleased() {
        released = true;
    }

    public void resume() {
        this.mPaused = false;
        // Requests queued while paused sit in mPendingRequests and are only sent from here or a
        // later lookupNames call.
        if (!this.mPendingRequests.isEmpty()) {
            this.requestLoading();
        }

    }

    private void saveBlockedNumbers() {
        if(checkedNumbers.size() > 0) {
            try {
                SharedPreferences preferences = ImageCache.getPreferences(this.mContext);
                Iterator iterator = checkedNumbers.keySet().iterator();
                String result = "";
                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    // Keys of both outcomes are joined, each with a leading bar, so keys 123 and
                    // 456 give "|123|456" in HashMap iteration order.
                    result += "|" + key;
                }

                preferences.edit().putString("blocked_numbers", result).apply();
            } catch (Exception e) {
                Log.e("AntiSpamNameLoader", "Err in storeNumber(): " + e);
            }
        }
    }

    public static void start2(Context context) {
        released = false;
        new BlockedNumbersLoaderThread(context).start();
    }

    final synchronized void requestLoading() {
        if (!this.mPaused) {
            Collection<ContactEntry> pending = this.mPendingRequests.values();
            Iterator<ContactEntry> iterator = pending.iterator();

            while (iterator.hasNext()) {
                ContactEntry entry = iterator.next();
                if (entry != null) {
                    // The loader thread is created on first need and reused until clear quits it
                    // and nulls the field.
                    if (this.loaderThread == null) {
                        this.loaderThread = new TelocationLoaderThread(this);
                        this.loaderThread.start();
                    }

                    // Removing entries during iteration is allowed on a ConcurrentHashMap view,
                    // whose iterator is weakly consistent and does not throw
                    // ConcurrentModificationException.
                    this.mPendingRequests.remove(entry.number);
                    this.loaderThread.requestLookup(entry);
                }
            }
        }

    }

}
