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
    /** The syncs that run, by account and authority (a test's end ends them: Host.lastRun). */
    static final java.util.Set<String> active = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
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
        String service = Host.syncAdapters.get(authority + "/" + account.type);
        // As Android's: a sync the user didn't ask for runs only with master sync and the authority's sync on.
        boolean allowed = extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL)
                || extras.getBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS)
                || getMasterSyncAutomatically() && getSyncAutomatically(account, authority);
        if (service == null || !allowed || !active.add(account + "/" + authority)) {
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        Bundle copy = new Bundle(extras);
        context.bindService(new Intent("android.content.SyncAdapter").setClassName(context, service), new ServiceConnection() {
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
                                active.remove(account + "/" + authority);
                                new android.os.Handler(context.getMainLooper()).post(() -> context.unbindService(connection));
                            }
                        }, authority, account, copy);
                    } catch (android.os.RemoteException e) {
                        active.remove(account + "/" + authority);
                    } finally {
                        ShadowBinder.setCallingUid(caller);
                        starting.unlock();
                    }
                }, "SyncManager").start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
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
            for (String adapter : Host.syncAdapters.keySet()) {
                String authority = adapter.substring(0, adapter.lastIndexOf('/'));
                for (Account account : android.accounts.AccountManager.get(RuntimeEnvironment.getApplication())
                        .getAccountsByType(adapter.substring(adapter.lastIndexOf('/') + 1))) {
                    requestSync(account, authority, new Bundle());
                }
            }
        }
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
        return active.contains(account + "/" + authority);
    }

    /**
     * As Android's content service: a change of a URI also reaches the observers of the URIs below
     * it (a provider that tells that its whole authority changed reaches every list of it), where
     * Robolectric's reaches only the observers of the URI and of those above it.
     */
    @Implementation
    protected void notifyChange(android.net.Uri uri, android.database.ContentObserver observer, int flags) {
        super.notifyChange(uri, observer, flags);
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
