/*
 * Holds a list of string pairs and a token, both set once; the list reference is stored as given,
 * not copied.
 */
package com.xiaomi.xmsf.account.data;

import android.util.Pair;

import java.util.List;

public class FindDeviceInfo {
    public final List<Pair<String, String>> phoneInfos;
    public final String token;

    public FindDeviceInfo(List<Pair<String, String>> phoneInfos, String token) {
        this.phoneInfos = phoneInfos;
        this.token = token;

    }
}
