/*
 * Holds optional loading and data listeners. Each execute call starts a new RequestTask, which
 * reports back through whichever listeners are set.
 */
package com.miui.yellowpage.callback;

import com.miui.yellowpage.base.query.BaseRequest;
import com.miui.yellowpage.request.BaseResult;

public class RequestDispatcher {
    LoadOptions loadingListener;
    DataLoader dataListener;

    public void setLoadingListener(LoadOptions listener) {
        loadingListener = listener;
    }

    public void setDataListener(DataLoader listener) {
        dataListener = listener;
    }

    public void execute(BaseRequest request, BaseResult result) {
        // A null argument fails here at once, rather than later inside the background task.
        if (request == null || result == null) {
            throw new IllegalArgumentException("The request or result should not be null");
        }
        new RequestTask(this).execute(request, result);
    }
}
