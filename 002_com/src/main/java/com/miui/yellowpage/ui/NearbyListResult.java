/*
 * Holds the result of a nearby-list request for ContactIndex as four lists of strings: keys,
 * values, titles and subtitles.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

import java.util.ArrayList;

class NearbyListResult extends BaseResult {
    ArrayList<String> keys;
    ArrayList<String> subtitles;
    ArrayList<String> titles;
    ArrayList<String> values;
    final ContactIndex fragment;

    NearbyListResult(ContactIndex contactIndex) {
        fragment = contactIndex;
    }

    @Override
    public boolean hasData() {
        // Only keys and values count: a result with empty titles and subtitles still has data, but
        // one with no values has none.
        return this.keys != null && this.keys.size() > 0 && this.values != null && this.values.size() > 0;
    }

    @Override
    public BaseResult copy() {
        // The copy is shallow: both results share the same list objects, so changing a list
        // through one shows through the other.
        NearbyListResult nearbyListResult = new NearbyListResult(fragment);
        nearbyListResult.subtitles = this.subtitles;
        nearbyListResult.titles = this.titles;
        nearbyListResult.keys = this.keys;
        nearbyListResult.values = this.values;
        return nearbyListResult;
    }
	
}
