/*
 * Each new task registers with its owning service and pushes the service's pending message 1 back
 * to five seconds from now.
 */
package com.xiaomi.market.data;

import android.os.AsyncTask;

public abstract class ThrottledAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    final TaskService mOwner;


    public ThrottledAsyncTask(TaskService owner) {
        this.mOwner = owner;
        this.mOwner.tasks.add(this);
        this.mOwner.stopHandler.removeMessages(1);
        this.mOwner.stopHandler.sendEmptyMessageDelayed(1, 5000L);
    }
}
