/*
 * Runnable that, wherever it is run, hands the launcher's start-up resource preparation to the
 * shared thread pool, so the thread running it returns at once.
 */
package com.android.launcher2;

import com.xiaomi.common.library.thread.ThreadPool;

class Launcher$5 implements Runnable
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$5(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        ThreadPool.runOnPool(new Runnable() {
            @Override
            public void run() {
                Launcher$5.this.this$0.readyResourceWhenStart();
            }
        });
    }
}
