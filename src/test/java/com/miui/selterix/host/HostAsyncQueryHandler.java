package com.miui.selterix.host;

import android.content.AsyncQueryHandler;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAsyncQueryHandler;

/**
 * The host's AsyncQueryHandler: as on a device, a query's result comes back later, through the
 * handler's looper, not inside startQuery (Robolectric's shadow answers at once, so a caller that
 * starts a query from the adapter that the answer fills, as CursorTreeAdapter's children do,
 * recurses without end).
 */
@Implements(AsyncQueryHandler.class)
public class HostAsyncQueryHandler extends ShadowAsyncQueryHandler {
    @RealObject
    private AsyncQueryHandler handler;

    @Implementation
    @Override
    protected void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String orderBy) {
        handler.post(() -> super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy));
    }
}
