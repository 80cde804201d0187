/*
 * Base background task for network loads. doInBackground builds a Connection, requests JSON,
 * parses it and merges it with the loader's current result. On a network error it records the
 * error and returns null. By default mergeResults takes the new result, and subclasses override it
 * to compare or filter.
 */
package com.xiaomi.market.loader;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.Connection;

import org.json.JSONObject;

public abstract class ServerLoadTask<T extends Copyable> extends LoaderTask<T> {
    final AsyncLoader loader;

    protected ServerLoadTask(AsyncLoader loader) {
        super(loader);
        this.loader = loader;
    }

    protected abstract Connection createRequest();

    protected abstract T parseResponse(JSONObject response);

    protected T mergeResults(T oldResult, T newResult) {
        return newResult;
    }

    @Override
    protected T doInBackground(Void... aa) {
        Connection connection = createRequest();
        Connection.NetworkError error = connection.requestJSON();
        if (error == Connection.NetworkError.OK) {
            JSONObject response = connection.getResponse();
            T newResult = parseResponse(response);
            return mergeResults((T) this.loader.result, newResult);
        } else {
            setErrorFrom(error);
            return null;
        }
    }
}
