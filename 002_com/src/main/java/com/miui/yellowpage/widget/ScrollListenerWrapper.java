package com.miui.yellowpage.widget;

import com.xiaomi.market.data.ListScrollListener;

/** Runs its task (the next page's load) when a list is scrolled near its end. */
public class ScrollListenerWrapper extends ListScrollListener {
    public ScrollListenerWrapper(Runnable task) {
        super(task);
    }
}
