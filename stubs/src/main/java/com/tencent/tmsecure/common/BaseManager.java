package com.tencent.tmsecure.common;

import android.content.Context;

/**
 * Stand-in for the spam-filter SDK's manager base: ManagerCreator makes each manager once and
 * hands it the application context.
 */
public abstract class BaseManager {
    public abstract void onCreate(Context context);

    public int getSingletonType() {
        return 1;
    }
}
