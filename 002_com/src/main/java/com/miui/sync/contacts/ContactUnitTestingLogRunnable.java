/*
 * Appends one line of text to the test activity's log view, in bold red when highlight is set, and
 * copies it to logcat. It then scrolls the log so the newest line shows. The activity's views are
 * read when the runnable runs, and it does nothing if either view is null.
 */
package com.miui.sync.contacts;

import android.text.Html;
import android.util.Log;

class ContactUnitTestingLogRunnable implements Runnable {

    final ContactUnitTestingActivity activity;

    final boolean highlight;
    final String text;

    ContactUnitTestingLogRunnable(ContactUnitTestingActivity activity, boolean highlight, String text) {
        this.activity = activity;
        this.highlight = highlight;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.logScroll == null || activity.logView == null) {
            return;
        }

        if (highlight) {
            activity.logView.append(Html.fromHtml("<strong><font color=\"#FF0000\">" + text + "</font></strong>"));
            activity.logView.append("\n");
        } else {
            activity.logView.append(text + "\n");
        }
        Log.d("ContactUnitTesting", text);

        // The scroll target is the text height minus the viewport height, clamped at 0. For
        // example, 1200 - 800 scrolls to 400, while a log shorter than its viewport scrolls to the
        // top.
        int offset = activity.logView.getMeasuredHeight() - activity.logScroll.getMeasuredHeight();
        if (offset < 0) {
            offset = 0;
        }
        activity.logScroll.scrollTo(0, offset);
    }
}
