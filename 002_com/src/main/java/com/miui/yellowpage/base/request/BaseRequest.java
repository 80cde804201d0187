/*
 * Base for requests that hold a context and an integer request code and produce a result of type T
 * from execute.
 */
package com.miui.yellowpage.base.request;

import android.content.Context;

public abstract class BaseRequest<T> {
    protected Context mContext;
    private int mRequestCode;

    public BaseRequest(Context context, int requestCode) {
        mContext = context;
        mRequestCode = requestCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public abstract T execute();
}
