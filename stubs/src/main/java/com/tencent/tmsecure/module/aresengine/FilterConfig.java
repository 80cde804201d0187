package com.tencent.tmsecure.module.aresengine;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * a state for each rule key; rules are tried in ascending key order.
 */
public class FilterConfig {
    private final TreeMap<Integer, Integer> mStates = new TreeMap<Integer, Integer>();

    public void set(int key, int state) {
        mStates.put(key, state);
    }

    /** @return the state set for key, or -1 when none is. */
    public int get(int key) {
        Integer state = mStates.get(key);
        return state == null ? -1 : state;
    }

    public Map<Integer, Integer> entries() {
        return mStates;
    }
}
