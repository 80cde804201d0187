/*
 * Filter delay policy for the dialer list: it waits 500 ms after the query gets shorter and 100 ms
 * otherwise, and remembers the last query length between calls.
 */
package com.android.contacts.calllog;

import android.widget.Filter;

class TypingDelayer implements Filter.Delayer {
    final DialerListAdapter owner;

    private int lastLength;

    TypingDelayer(DialerListAdapter dialerListAdapter) {
        owner = dialerListAdapter;
        lastLength = 0;
    }

    @Override
    public long getPostingDelay(CharSequence constraint) {
        long delay = 0;
        if (constraint != null) {
            // Example: "123" then "12" gives 500 ms, while "12" then "123", or an equal length,
            // gives 100 ms. A null constraint gives 0 and leaves the remembered length alone.
            if (constraint.length() < lastLength) {
                delay = 500L;
            } else {
                delay = 100L;
            }
            lastLength = constraint.length();
        }

        return delay;
    }

}
