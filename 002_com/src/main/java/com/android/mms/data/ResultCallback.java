/*
 * Generic one-method callback that receives a single result value of type T.
 */
package com.android.mms.data;

public interface ResultCallback<T> {
    void onResult(T result);
}
