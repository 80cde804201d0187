/*
 * Runs one stage of an AsyncLoader and writes back into the owner's shared fields mIsLoading,
 * result and dataValid. Subclasses record failures with setErrorCode or setErrorFrom during the
 * work. onPostExecute then reports that code and starts the owner's next task.
 */
package com.xiaomi.market.loader;

import android.os.AsyncTask;

import com.xiaomi.market.data.Copyable;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.Connection.NetworkError;

/**
 * Base task of an AsyncLoader: keeps the loading state, delivers valid
 * results and reports the error code to the result listener.
 */
public abstract class LoaderTask<T extends Copyable> extends AsyncTask<Void, Void, T> {

    /**
     * 0 means no error. Codes set in this package are -1 for network errors, -2 for other failures
     * and -3 when a further comment page comes back empty.
     */
    private int mErrorCode = 0;

    final AsyncLoader owner;

    protected LoaderTask(AsyncLoader owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.mIsLoading = true;
        if (owner.resultListener != null) {
            owner.resultListener.onLoadStart(owner.hasValidResult());
        }
    }

    @Override
    protected void onPostExecute(T result) {
        owner.mIsLoading = false;
        if (isValid(result)) {
            owner.result = result;
            // Without useCache the result is stored in owner.result but neither delivered nor
            // marked valid.
            if (owner.useCache) {
                owner.deliverResult(result);
                owner.dataValid = true;
            }
        }

        // Called after every task, with code 0 on success, and before the next task starts.
        if (owner.resultListener != null) {
            owner.resultListener.onLoadError(owner.hasValidResult(), owner.hasPendingTask(), mErrorCode);
        }
        owner.executeNextTask();
    }

    /**
     * Checks a result before it is stored and delivered.
     */
    protected boolean isValid(T result) {
        return result != null;
    }

    protected void setErrorCode(int code) {
        mErrorCode = code;
    }

    protected void setErrorFrom(NetworkError error) {

        // OK leaves any code set earlier untouched.
        if (NetworkError.OK == error) {
            // do nothing
        } else if (NetworkError.NETWORK_ERROR == error) {
            mErrorCode = -1;
        } else {
            mErrorCode = -2;
        }
    }
}
