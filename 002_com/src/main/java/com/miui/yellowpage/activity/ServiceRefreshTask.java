/*
 * Shows the yellow page the wrapped activity already holds, or starts loading it when none is held
 * yet.
 */
package com.miui.yellowpage.activity;

class ServiceRefreshTask implements Runnable {
    final ActivityWrapper owner;

    ServiceRefreshTask(ActivityWrapper activityWrapper) {
        this.owner = activityWrapper;
    }

    @Override
    public void run() {
        if (this.owner.activity.mYellowPage != null) {
            this.owner.activity.showYellowPage();
        } else {
            this.owner.activity.loadYellowPage();
        }
    }
}
