package com.android.contacts.msim;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miui.mihome.MiHomeApplication;

import java.util.HashMap;
import java.util.Map;

import normerio.miui.msim.provider.TelephonyEx;

/**
 * Tells registered handlers when the SIM info table (content://msim_telephony/siminfo: the
 * inserted cards, their names and slots) changes: each gets its own message (what, obj).
 */
public class SIMInfoWrapper {
    private static SIMInfoWrapper sDefault;

    private final Map<Handler, ContentObserver> mObservers = new HashMap<Handler, ContentObserver>();

    private SIMInfoWrapper() {
    }

    public static synchronized SIMInfoWrapper getDefault() {
        if (sDefault == null) {
            sDefault = new SIMInfoWrapper();
        }
        return sDefault;
    }

    public synchronized void registerForSimInfoUpdate(final Handler handler, final int what, final Object obj) {
        unregisterForSimInfoUpdate(handler);
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Message.obtain(handler, what, obj).sendToTarget();
            }
        };
        mObservers.put(handler, observer);
        MiHomeApplication.getInstance().getContentResolver().registerContentObserver(
                TelephonyEx.SimInfo.CONTENT_URI, true, observer);
    }

    public synchronized void unregisterForSimInfoUpdate(Handler handler) {
        ContentObserver observer = mObservers.remove(handler);
        if (observer != null) {
            MiHomeApplication.getInstance().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
