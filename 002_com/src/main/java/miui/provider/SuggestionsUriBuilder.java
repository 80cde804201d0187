/*
 * Collects a query id, key/value pairs and an optional limit through chained setters, and build
 * turns them into a suggestions URI under ContactsUris.CONTENT_URI. The two lists stay the same
 * length because addQuery appends to both or to neither.
 */
package miui.provider;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SuggestionsUriBuilder {

    private long queryId;

    private ArrayList<String> queryKeys;

    private ArrayList<String> queryValues;

    private int mLimit;

    public SuggestionsUriBuilder() {
        queryKeys = new ArrayList<String>();
        queryValues = new ArrayList<String>();
    }

    public SuggestionsUriBuilder setQueryId(long id) {
        queryId = id;
        return this;
    }

    public SuggestionsUriBuilder addQuery(String key, String value) {
        // A pair whose value is empty or null is dropped and never reaches build.
        if (!TextUtils.isEmpty(value)) {
            queryKeys.add(key);
            queryValues.add(value);
        }
        return this;
    }

    public SuggestionsUriBuilder setLimit(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * For example, id 7, limit 5 and the pair name/Ann give CONTENT_URI/7/suggestions with limit=5
     * and a query parameter holding name:Ann. A limit of 0 adds no limit parameter.
     */
    public Uri build() {
        Uri.Builder builder = ContactsUris.CONTENT_URI.buildUpon();
        builder.appendEncodedPath(String.valueOf(queryId));
        builder.appendPath("suggestions");
        if(mLimit != 0) {
            builder.appendQueryParameter("limit", String.valueOf(mLimit));
        }
        int count = queryKeys.size();
        for (int i = 0; i < count; i++) {
            String key = queryKeys.get(i);
            String value = queryValues.get(i);
            builder.appendQueryParameter("query", key + ":" + value);
        }
        return builder.build();
    }
}
