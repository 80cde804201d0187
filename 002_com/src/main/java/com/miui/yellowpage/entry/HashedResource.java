/*
 * Parses a JSON object of named resources into url, hash and key records whose identity is the
 * hash alone.
 */
package com.miui.yellowpage.entry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HashedResource {
    private String hash;
    private String url;
    private String key;

    public HashedResource(String hash, String url, String key) {
        this.hash = hash;
        this.url = url;
        this.key = key;
    }

    public String getHash() {
        return this.hash;
    }

    public String getUrl() {
        return this.url;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Equality and hashCode use only the hash, so records with the same hash but a different url
     * or key collapse into one in a set.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && (o instanceof HashedResource) && TextUtils.equals(((HashedResource) o).hash, this.hash);
    }

    @Override
    public int hashCode() {
        return this.hash.hashCode();
    }

    /**
     * Null or empty input returns null; input {"logo":{"url":"u","hash":"h"}} yields one record
     * with key logo, url u and hash h.
     */
    public static List<HashedResource> parseEntries(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<HashedResource> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                JSONObject info = jsonObject.getJSONObject(key);
                String url = info.getString("url");
                String hash = info.getString("hash");
                result.add(new HashedResource(hash, url, key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
