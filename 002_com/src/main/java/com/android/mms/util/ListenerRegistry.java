package com.android.mms.util;

import java.util.concurrent.CopyOnWriteArrayList;

/** The screens that follow conversation changes while they are started. */
public class ListenerRegistry {
    private static final ListenerRegistry sInstance = new ListenerRegistry();
    private final CopyOnWriteArrayList<ConversationChangeListener> mListeners =
            new CopyOnWriteArrayList<ConversationChangeListener>();

    public static ListenerRegistry getInstance() {
        return sInstance;
    }

    public void register(ConversationChangeListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unregister(ConversationChangeListener listener) {
        mListeners.remove(listener);
    }
}
