/*
 * Base for request results. Each result carries a State, which is OK until it is set, and
 * subclasses decide whether they hold data and how they copy themselves. A static table maps every
 * State to a string resource id, and getMessage returns that id for display.
 */
package com.miui.yellowpage.request;

import com.miui.selterix.R;

import java.util.HashMap;

public abstract class BaseResult {

    public static enum State {
        NETWORK_ERROR,
        SERVICE_ERROR,
        DATA_ERROR,
        LOCATION_ERROR,
        OK
    }

    private static final HashMap<State, Integer> STATE_MESSAGES;
    static {
        STATE_MESSAGES = new HashMap<State, Integer>();
        STATE_MESSAGES.put(State.NETWORK_ERROR, R.string.network_unavaliable);
        STATE_MESSAGES.put(State.SERVICE_ERROR, R.string.service_unavailiable);
        STATE_MESSAGES.put(State.DATA_ERROR, R.string.data_error);
        STATE_MESSAGES.put(State.LOCATION_ERROR, R.string.locating_fail);
        STATE_MESSAGES.put(State.OK, android.R.string.ok);
    }

    public static int getMessage(State state) {
        // Every State has an entry, so any non-null state yields an id; a null state finds no
        // entry and the unboxing to int throws.
        return STATE_MESSAGES.get(state);
    }

    private State state = State.OK;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public abstract boolean hasData();

    public abstract BaseResult copy();
   
}
