/*
 * Describes one downloadable item by name, URL and hash, and parses a JSON object keyed by item
 * name into a list of them. Two instances are equal when their hashes match, whatever their names
 * or URLs.
 */
package com.miui.yellowpage.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    private String mHash;
    private String mDownloadUrl;
    private String mName;

    public DownloadInfo(String hash, String downloadUrl, String name) {
        mHash = hash;
        mDownloadUrl = downloadUrl;
        mName = name;
    }

    public String getHash() {
        return mHash;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof DownloadInfo) {
            return TextUtils.equals(((DownloadInfo) o).mHash, mHash);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null hash makes this throw, so hashed collections need a non-null hash; equals itself
        // treats two null hashes as equal.
        return mHash.hashCode();
    }

    public static List<DownloadInfo> parseList(String downloadsData) {
        // Empty input returns null, whereas a parse failure below returns an empty list, so
        // callers can tell the two cases apart.
        if (TextUtils.isEmpty(downloadsData)) {
            return null;
        }

        List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

        try {
            JSONObject info = new JSONObject(downloadsData);
            Iterator<String> names = info.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject itemInfo = info.getJSONObject(name);
                String url = itemInfo.getString("url");
                String hash = itemInfo.getString("hash");
                downloads.add(new DownloadInfo(hash, url, name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing discards the entries read before the failure, so the result is all or
            // nothing.
            downloads.clear();
        }

        return downloads;
    }
}
