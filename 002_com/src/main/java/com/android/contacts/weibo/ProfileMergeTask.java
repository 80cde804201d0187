/*
 * Runnable that waits on the service's startGate, merges the collected followerProfiles through
 * ProfileMerger and stores the result as importedCount. It counts down finishGate in every case,
 * including interruption.
 */
package com.android.contacts.weibo;

class ProfileMergeTask implements Runnable {
    final WeiboService service;

    ProfileMergeTask(WeiboService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            this.service.startGate.await();
            this.service.importedCount = ProfileMerger.mergeProfiles(this.service, this.service.followerProfiles);
        } catch (InterruptedException e) {
            this.service.onInterrupted2(-5);
        } finally {
            this.service.finishGate.countDown();
        }
    }
}
