package com.xiaomi.market.loader;

import com.xiaomi.market.data.ResultData;
import com.xiaomi.market.model.Connection;

import org.json.JSONObject;

public abstract class ServerLoadTask extends LoaderTask {
    final AsyncLoader loader;

    protected ServerLoadTask(AsyncLoader loader) {
        super(loader);
        this.loader = loader;
    }

    protected abstract Connection createRequest();

    protected abstract ResultData parseResponse(JSONObject response);

    /**
     * The default merge drops the old result and keeps the new one.
     */
    protected ResultData mergeResult(ResultData oldResult, ResultData newResult) {
        return newResult;
    }

    @Override
    protected ResultData doInBackground(Void... aa) {
        Connection connection = createRequest();
        Connection.NetworkError error = connection.requestJSON();
        if (error == Connection.NetworkError.OK) {
            JSONObject response = connection.getResponse();
            ResultData newResult = parseResponse(response);
            return mergeResult(this.loader.result, newResult);
        } else {
            setErrorFrom(error);
            return null;
        }
    }
}
