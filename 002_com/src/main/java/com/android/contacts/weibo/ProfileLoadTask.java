package com.android.contacts.weibo;

import java.util.HashSet;
import java.util.Set;

/**
 * Fetches profiles for one phone batch and adds them to the shared follower set.
 */
class ProfileLoadTask implements Runnable {
    final int batch;
    final int offset;
    final WeiboService service;

    ProfileLoadTask(WeiboService service, int batch, int offset) {
        this.service = service;
        this.batch = batch;
        this.offset = offset;
    }

    @Override
    public void run() {
        try {
            // No network work starts until startGate opens.
            this.service.startGate.await();
            Set<AccountProfile> phoneProfiles = new HashSet();
            // The set index is batch * 5 + offset, e.g. batch 2 and offset 3 read entry 13. With
            // only true ever written here, profilesUpdated stays true once any task reports true.
            if (this.service.fetchAccountProfiles(phoneProfiles, (Set) this.service.phoneSets.get((this.batch * 5) + this.offset))) {
                this.service.allProfilesUpdated = true;
            }
            // followerProfiles is shared across tasks, so additions lock on it.
            synchronized (this.service.followerProfiles) {
                this.service.followerProfiles.addAll(phoneProfiles);
            }
        } catch (InterruptedException e) {
            this.service.onInterrupted2(-5);
        } catch (WeiboErrorException e2) {
            this.service.onError(e2.getErrorCode());
        } finally {
            // Counted down on every path, so finishGate waiters are released even after a failure.
            this.service.finishGate.countDown();
        }
    }
}
