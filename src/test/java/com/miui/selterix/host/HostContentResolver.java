package com.miui.selterix.host;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's sync manager: Robolectric's ContentResolver only records a requested sync. As
 * Android's sync manager does, a sync requested for an authority and account type whose sync
 * adapter service the app's manifest declares (Host reads them) binds that service and runs the
 * adapter's sync from a background thread, as the system; the sync is active until it finishes. A
 * sync that the user didn't ask for (manual) runs only with master sync and the authority's sync on.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {
    /** The syncs that run, by account and authority, each with its connection (a test's start ends them: Host.lastRun). */
    static final java.util.Map<String, ServiceConnection> active = new java.util.concurrent.ConcurrentHashMap<>();
    /** As Android's: a sync asked for while one of its account and authority runs, by its extras, runs once that one ends. */
    static final java.util.Map<String, Bundle> pending = new java.util.concurrent.ConcurrentHashMap<>();
    /** Robolectric keeps one calling uid for the process: one sync's start at a time sets it and puts back what it read. */
    private static final java.util.concurrent.locks.ReentrantLock starting = new java.util.concurrent.locks.ReentrantLock();

    /** The content service's sync status listeners (Host's content service adds them), each with its mask. */
    static final java.util.Map<Object, Integer> statusListeners = new java.util.concurrent.ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        ShadowContentResolver.reset();
        active.clear();
    }

    @Implementation
    protected static void requestSync(Account account, String authority, Bundle extras) {
        ShadowContentResolver.requestSync(account, authority, extras);
        sync(account, authority, new Bundle(extras));
    }

    private static void sync(Account account, String authority, Bundle extras) {
        String service = Host.syncAdapters.get(authority + "/" + account.type);
        // As Android's: a sync the user didn't ask for runs only with master sync and the authority's sync on.
        boolean allowed = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL)
                || extras.getBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS)
                || getMasterSyncAutomatically() && getSyncAutomatically(account, authority);
        if (service == null || !allowed) {
            return;
        }
        String key = account + "/" + authority;
        Context context = RuntimeEnvironment.getApplication();
        ServiceConnection sync = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ServiceConnection connection = this;
                new Thread(() -> {
                    // The system calls the adapter: its uid only for this call, not for the process.
                    starting.lock();
                    int caller = android.os.Binder.getCallingUid();
                    ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
                    try {
                        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
                            @Override
                            public void sendHeartbeat() {
                            }

                            @Override
                            public void onFinished(SyncResult result) {
                                // A sync that Host.lastRun ended, or whose test ended, reaches nothing of the next test.
                                // As Android's, one that found the adapter's last sync of the account not yet ended runs again.
                                if (active.remove(key, connection)) {
                                    Bundle next = result.syncAlreadyInProgress ? extras : pending.remove(key);
                                    new android.os.Handler(context.getMainLooper()).post(() -> {
                                        if (context == RuntimeEnvironment.getApplication()) {
                                            context.unbindService(connection);
                                            if (next != null) {
                                                sync(account, authority, next);
                                            }
                                        }
                                    });
                                }
                            }
                        }, authority, account, extras);
                    } catch (android.os.RemoteException e) {
                        active.remove(key, connection);
                    } finally {
                        ShadowBinder.setCallingUid(caller);
                        starting.unlock();
                    }
                }, "SyncManager").start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (active.putIfAbsent(key, sync) != null) {
            pending.put(key, extras);
            return;
        }
        context.bindService(new Intent("android.content.SyncAdapter").setClassName(context, service), sync, Context.BIND_AUTO_CREATE);
    }

    /** As Android's sync manager: the syncs of the authority's declared adapters (every one's, with none), for each account. */
    private static void syncAll(String authority, Bundle extras) {
        for (String adapter : Host.syncAdapters.keySet()) {
            String declared = adapter.substring(0, adapter.lastIndexOf('/'));
            if (authority == null || authority.equals(declared)) {
                for (Account account : android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())
                        .getAccountsByType(adapter.substring(adapter.lastIndexOf('/') + 1))) {
                    sync(account, declared, new Bundle(extras));
                }
            }
        }
    }

    /**
     * Ends the last test's syncs, as Android's sync manager cancels a sync (its adapter's thread is
     * interrupted), and waits for their threads, so that none reaches the next test.
     */
    static void endSyncs() {
        active.clear();
        pending.clear();
        int waits = 250; // 5 s at the most
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("SyncAdapterThread-")) {
                thread.interrupt();
                while (thread.isAlive() && waits-- > 0) {
                    java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                }
            }
        }
    }

    /**
     * As Android's sync manager: master sync coming on starts the syncs that are due (each account's
     * declared adapters whose authority's sync is on), and the status listeners of the settings hear of
     * the change.
     */
    @Implementation
    protected static void setMasterSyncAutomatically(boolean sync) {
        boolean was = getMasterSyncAutomatically();
        ShadowContentResolver.setMasterSyncAutomatically(sync);
        if (sync == was) {
            return;
        }
        if (sync) {
            syncAll(null, new Bundle());
        }
        settingsChanged();
    }

    /** As Android's sync manager: an authority's sync coming on starts it, and the status listeners of the settings hear of the change. */
    @Implementation
    protected static void setSyncAutomatically(Account account, String authority, boolean sync) {
        boolean was = getSyncAutomatically(account, authority);
        ShadowContentResolver.setSyncAutomatically(account, authority, sync);
        if (sync == was) {
            return;
        }
        if (sync) {
            sync(account, authority, new Bundle());
        }
        settingsChanged();
    }

    private static void settingsChanged() {
        statusListeners.forEach((listener, mask) -> {
            if ((mask & ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS) != 0) {
                try {
                    ((android.content.ISyncStatusObserver) listener).onStatusChanged(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS);
                } catch (android.os.RemoteException e) {
                    statusListeners.remove(listener);
                }
            }
        });
    }

    @Implementation
    protected static boolean isSyncActive(Account account, String authority) {
        return active.containsKey(account + "/" + authority);
    }

    /**
     * As Android's content service: a change of a URI also reaches the observers of the URIs below
     * it (a provider that tells that its whole authority changed reaches every list of it), where
     * Robolectric's reaches only the observers of the URI and of those above it. A change to sync to
     * the network (notifyChange(uri, observer) is one) asks for an upload sync of its authority, as
     * Android's does: it runs where that authority's sync is on.
     */
    @Implementation
    protected void notifyChange(android.net.Uri uri, android.database.ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
        if ((flags & ContentResolver.NOTIFY_SYNC_TO_NETWORK) != 0 && uri.getAuthority() != null) {
            Bundle upload = new Bundle();
            upload.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
            syncAll(uri.getAuthority(), upload);
        }
        String path = uri.getPath() == null || uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        for (Object entry : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                ShadowContentResolver.class, "contentObservers")) {
            android.net.Uri watched = org.robolectric.util.ReflectionHelpers.getField(entry, "uri");
            android.database.ContentObserver target = org.robolectric.util.ReflectionHelpers.getField(entry, "observer");
            if (java.util.Objects.equals(watched.getScheme(), uri.getScheme())
                    && java.util.Objects.equals(watched.getAuthority(), uri.getAuthority())
                    && watched.getPath() != null && (path == null || watched.getPath().startsWith(path))
                    && (target != observer || observer.deliverSelfNotifications())) {
                target.dispatchChange(false, uri);
            }
        }
    }
}
