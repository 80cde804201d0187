package com.miui.home.prefs;

import org.apache.http.NameValuePair;

import java.util.Comparator;

/**
 * Orders request parameters by name, as CrashReporter.getKeyFromParams signs them.
 */
class ParamComparator implements Comparator<NameValuePair> {
    @Override
    public int compare(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
    }
}
