/*
 * Stand-in for the Baidu location SDK's location client (obfuscated name ch), which no package
 * registry serves. There is no Baidu location service here: start() reports to every registered
 * listener a result without a position (code 0), so callers fall back to the system's location
 * provider.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ch {
    private final List<x> listeners = new ArrayList<x>();
    private LocationClientOption option;
    private boolean started;

    public ch(Context context) {
    }

    /** Sets the options. */
    public void b(LocationClientOption option) {
        this.option = option;
    }

    /** Registers a listener. */
    public void b(x listener) {
        listeners.add(listener);
    }

    /** Unregisters a listener. */
    public void c(x listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        for (x listener : new ArrayList<x>(listeners)) {
            if (started) {
                listener.a(new l(0));
            }
        }
    }

    public void stop() {
        started = false;
    }
}
