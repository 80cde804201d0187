/*
 * An AsyncLoader over a ResultHolder, loaded locally through DatabaseLoader, whose stored result
 * can be dropped with clearResult.
 */
package com.xiaomi.market.loader;

import android.content.Context;

public class ClearableLoader extends AsyncLoader<ResultHolder> {

    public ClearableLoader(Context context) {
        super(context);
    }

    @Override
    protected LocalDbLoader createLocalTask() {
        return new DatabaseLoader(this);
    }

    public void clearResult() {
        result = null;
    }

}
