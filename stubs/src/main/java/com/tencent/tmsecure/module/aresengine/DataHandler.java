package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * runs the tasks that a filter result carries.
 */
public class DataHandler {
    public void handle(FilterResult result) {
        if (result == null) {
            return;
        }
        for (Runnable task : result.mDotos) {
            task.run();
        }
    }
}
