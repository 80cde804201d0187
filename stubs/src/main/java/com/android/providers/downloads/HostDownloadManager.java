/*
 * Stand-in for the platform's download manager service, which a device gives: the framework's
 * DownloadManager over the downloads provider (DownloadProvider here). Robolectric's own download
 * manager keeps requests in memory, with a cursor that lacks the provider's columns (media type,
 * last modification) and that no list can move through; this one does what the framework's does:
 * a request goes to the provider as the framework builds it, a query reads the provider's rows
 * through the framework's own query and cursor, a removal deletes the rows and their files.
 */
package com.android.providers.downloads;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Downloads;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HostDownloadManager extends DownloadManager {
    private final ContentResolver resolver;
    private final String packageName;
    /** As the framework's: apps that target Android 7 or later read no local file names. */
    private final boolean accessFilename;

    public HostDownloadManager(Context context) {
        super(context);
        resolver = context.getContentResolver();
        packageName = context.getPackageName();
        accessFilename = context.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.N;
    }

    @Override
    public long enqueue(Request request) {
        Object values = call(Request.class, "toContentValues", request, new Class<?>[] {String.class}, packageName);
        Uri uri = resolver.insert(Downloads.Impl.CONTENT_URI, (android.content.ContentValues) values);
        return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    @Override
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            count += resolver.delete(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, "_id = ?", new String[] {String.valueOf(id)});
        }
        return count;
    }

    @Override
    public Cursor query(Query query) {
        Cursor rows = (Cursor) call(Query.class, "runQuery", query,
                new Class<?>[] {ContentResolver.class, String[].class, Uri.class},
                resolver, UNDERLYING_COLUMNS, Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI);
        if (rows == null) {
            return null;
        }
        try {
            Class<?> translator = Class.forName(DownloadManager.class.getName() + "$CursorTranslator");
            Constructor<?> make = translator.getDeclaredConstructor(Cursor.class, Uri.class, boolean.class);
            make.setAccessible(true);
            return (Cursor) make.newInstance(rows, Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, accessFilename);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Class<?> type, String name, Object target, Class<?>[] types, Object... args) {
        try {
            Method method = type.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
