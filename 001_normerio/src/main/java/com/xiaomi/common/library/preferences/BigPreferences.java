/*
 * Wraps one private shared preferences file, named after the process with a _big suffix, behind
 * static string get, put and remove calls. Every access to the shared handle sSP holds the class
 * lock. Each accessor opens the file itself if init has not run or finish has cleared it, so
 * callers need not follow any call order. Writes go through asyncCommit, which uses Editor.apply
 * when reflection found it at class load and otherwise runs commit on the thread pool.
 */
package com.xiaomi.common.library.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.reflection.ReflectionUtils;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.Utilities;

import java.lang.reflect.Method;

public class BigPreferences {

    static final String PREFERENCE_NAME;
    private static final boolean LOGV;

    static SharedPreferences sSP;

    /**
     * Looked up once by reflection at class load. A non-null value means the platform Editor has
     * apply, which selects the non-blocking path in asyncCommit.
     */
    static Method methodApply;

    static {
        LOGV = false;
        PREFERENCE_NAME = CommonConstants.PROCESS_NAME + "_big";
        sSP = null;
        Class<?> cls_editor = ReflectionUtils.loadClassNoThrow(ClassLoader.getSystemClassLoader(),
                "android.content.SharedPreferences$Editor");
        if (cls_editor != null) {
            methodApply = ReflectionUtils.findMethodNoThrow(cls_editor, "apply");
        } else {
            methodApply = null;
        }
    }

    public static void init() {
        synchronized (BigPreferences.class) {
            sSP = Utilities.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Only drops the cached handle; the next accessor opens the file again.
     */
    public static void finish() {
        synchronized (BigPreferences.class) {
            sSP = null;
        }
    }

    // commit on the thread pool if apply() is unavailable
    @TargetApi(9)
    private static void asyncCommit(final Editor editor) {
        if (editor != null) {
            // API_9: Editor.apply()
            if (methodApply != null) {
                editor.apply();
            } else {
                // < API_9: Editor.commit()
                ThreadPool.runOnPool(new Runnable() {
                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
            }
        }
    }

    public static String getString(String key, String defValue) {
        synchronized (BigPreferences.class) {
            if (sSP == null) {
                sSP = Utilities.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            }
            return sSP.getString(key, defValue);
        }
    }

    public static void putString(String key, String value) {
        putString(key, value, true);
    }

    /**
     * Skips the write when the key already holds an equal value. A stored null never matches, so
     * that case always writes. The edit is passed to asyncCommit only when bCommitNow is true.
     */
    static void putString(String key, String value, boolean bCommitNow) {
        if (LOGV && value != null && value.length() > 512) {
            LOG.logE(key+" seems too long. length="+value.length());
        }
        //check if old same
        if (hasKey(key)) {
            String old = getString(key, null);
            if (old != null && old.equals(value)) {
                if (LOGV) {
                    LOG.logI("value not changed: key="+key+", value="+old);
                }
                return;
            }
        }
        synchronized (BigPreferences.class) {
            if (sSP == null) {
                sSP = Utilities.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            }
            Editor editor = sSP.edit();
            editor.putString(key, value);
            if (bCommitNow) {
                asyncCommit(editor);
            }
        }
    }

    public static void remove(String key) {
        remove(key, true);
    }

    /**
     * An absent key returns at once, so no editor is created and nothing is committed.
     */
    static void remove(String key, boolean bCommitNow) {
        if (hasKey(key)) {
            synchronized (BigPreferences.class) {
                if (sSP == null) {
                    sSP = Utilities.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
                }
                Editor editor = sSP.edit();
                editor.remove(key);
                if (bCommitNow) {
                    asyncCommit(editor);
                }
            }
        }
    }

    /**
     * Also serves as the gate for the equality check in putString and for remove.
     */
    static boolean hasKey(String key) {
        synchronized (BigPreferences.class) {
            if (sSP == null) {
                sSP = Utilities.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            }
            return sSP.contains(key);
        }
    }
}
