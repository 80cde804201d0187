package com.android.mms;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mms.providers.MiDbChangeObserver;
import com.xiaomi.mms.providers.NonMiDbChangeObserver;

/**
 * The messaging side of the application: holds the Application for code that has no context at
 * hand, and the observers that hand changes of the phone's SMS store and of this app's own
 * message store to MergeMmsSmsService.
 */
public class MmsApp {
    private static final Uri LOCAL_SMS_URI = Uri.parse("content://sms");
    private static final Uri MI_SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");

    private static Application sApplication;
    private static MmsApp sInstance;

    private NonMiDbChangeObserver mSmsObserver;
    private MiDbChangeObserver mMiDbObserver;

    public static Application getApplication() {
        return sApplication != null ? sApplication : ActivityThread.currentApplication();
    }

    public static synchronized MmsApp getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                sApplication = (Application) app;
            }
            sInstance = new MmsApp();
        }
        return sInstance;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Watches the phone's SMS store; merging unregisters it so that its own writes are not seen. */
    public synchronized void registerSmsObserver(Context context) {
        if (mSmsObserver == null) {
            mSmsObserver = new NonMiDbChangeObserver(new Handler(Looper.getMainLooper()));
            context.getContentResolver().registerContentObserver(LOCAL_SMS_URI, true, mSmsObserver);
        }
    }

    public synchronized void unregisterSmsObserver(Context context) {
        if (mSmsObserver != null) {
            context.getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
    }

    synchronized void registerMiDbObserver(Context context) {
        if (mMiDbObserver == null) {
            mMiDbObserver = new MiDbChangeObserver(new Handler(Looper.getMainLooper()));
            context.getContentResolver().registerContentObserver(MI_SMS_URI, true, mMiDbObserver);
        }
    }

    synchronized void unregisterAll(Context context) {
        unregisterSmsObserver(context);
        if (mMiDbObserver != null) {
            context.getContentResolver().unregisterContentObserver(mMiDbObserver);
            mMiDbObserver = null;
        }
    }
}
