/*
 * Orders name-value pairs by name using case-sensitive String comparison; a null name throws
 * NullPointerException.
 */
package com.miui.yellowpage.base.net;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameComparator implements Comparator<NameValuePair> {
    @Override
    public int compare(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
    }
}
