/*
 * Base for requests that carry a Context and a caller-chosen request code; subclasses implement
 * execute() to produce their result type.
 */
package com.miui.yellowpage.base.query;

import android.content.Context;

public abstract class BaseRequest<T> {
    protected Context mContext;

    private int mRequestCode;

    public BaseRequest(Context context, int requestCode) {
        mContext = context;
        mRequestCode = requestCode;
    }

    public abstract T execute();

    public int getRequestCode() {
        return mRequestCode;
    }
}
