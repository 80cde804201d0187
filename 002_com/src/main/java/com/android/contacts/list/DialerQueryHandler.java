/*
 * Runs the dialer's call-log queries off the main thread and hands each result to the dialer
 * fragment. A result is used only while the fragment's activity is still running. A cursor for
 * token 53 becomes the call-log adapter's cursor, and other cursors are closed.
 */
package com.android.contacts.list;

import android.app.Fragment;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.contacts.util.RecentCallChecker;

import java.lang.ref.WeakReference;

import miui.telephony.Presentation;
import miui.telephony.PresentationParser;

final class DialerQueryHandler extends AsyncQueryHandler {
    private final WeakReference<TwelveKeyDialerFragment> fragmentRef;

    @Override
    protected Handler createHandler(Looper paramLooper) {
        return new DialerHandler(this, paramLooper);
    }

    /**
     * The worker of the dialer's queries: a query that fails (the provider is missing or throws)
     * is logged and answers nothing, instead of ending the app.
     */
    static class DialerHandler extends AsyncQueryHandler.WorkerHandler {
        DialerHandler(AsyncQueryHandler handler, Looper looper) {
            // Qualified super call, needed because WorkerHandler is an inner class of
            // AsyncQueryHandler.
            handler.super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);
            } catch (RuntimeException e) {
                Log.w("TwelveKeyDialer", "dialer query failed", e);
            }
        }
    }

    public DialerQueryHandler(Fragment paramFragment) {
        super(paramFragment.getActivity().getContentResolver());
        // Held weakly so that a pending query does not keep a closed fragment alive.
        this.fragmentRef = new WeakReference<>((TwelveKeyDialerFragment) paramFragment);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        TwelveKeyDialerFragment fragment = fragmentRef.get();
        if ((fragment != null) && (fragment.getActivity() != null) && (!fragment.getActivity().isFinishing())) {
            // The empty-list text tells apart having no call log (no digits typed) from having no
            // search match.
            if (fragment.isDigitsEmpty()) {
                fragment.emptyText.setText(com.miui.selterix.R.string.dialer_empty_text_no_call_log);
            } else {
                fragment.emptyText.setText(com.miui.selterix.R.string.dialer_empty_text_no_search_result);
            }
        }
        if (cursor != null) {
            if ((token == 53) && (fragment != null) && (fragment.getActivity() != null) && (!fragment.getActivity().isFinishing())) {
                // Only the unfiltered list supplies the redial number. With no digits typed, the
                // first row's column 3 becomes pendingDialText, and it is blanked unless its
                // presentation is allowed. An exception while reading it is logged, not thrown.
                if ((fragment.isDigitsEmpty()) && (cursor.getCount() > 0)) {
                    String str = "";
                    try {
                        cursor.moveToFirst();
                        str = cursor.getString(3);
                        if (PresentationParser.parse(str) != Presentation.PRESENTATION_ALLOWED) {
                            str = "";
                        }
                    } catch (RuntimeException localRuntimeException) {
                        Log.w("TwelveKeyDialer", localRuntimeException.toString());
                    }
                    fragment.pendingDialText = str;
                    fragment.updateCallButtons();
                    RecentCallChecker.getInstance().update(cursor);
                }
                // changeCursor closes the adapter's previous cursor, and the adapter now owns the
                // new one.
                fragment.callLogAdapter.changeCursor(cursor);
                fragment.activity.invalidateOptionsMenu();
                // Scrolls to the top after a new search that has results, or whenever a filter
                // clear was requested, then clears the pending-search flag.
                if (((fragment.isSearchPending) && (cursor.getCount() > 0)) || (fragment.shouldClearFilter)) {
                    fragment.mList.setSelection(0);
                    fragment.isSearchPending = false;
                }
            } else {
                // A cursor that will not be shown is closed here.
                cursor.close();
            }
            if (fragment != null) {
                // Any non-null result uses up the clear request, whether the result was shown or
                // not.
                fragment.shouldClearFilter = false;
            }
        }
    }
}
