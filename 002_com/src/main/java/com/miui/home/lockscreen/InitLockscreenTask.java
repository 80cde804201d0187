/*
 * Runnable that, when executed, loads the given LockscreenHelper with the service's application
 * context, not the service itself, so loading can be scheduled separately from construction.
 */
package com.miui.home.lockscreen;

class InitLockscreenTask implements Runnable {
    final LockscreenService service;
    final LockscreenHelper lockscreenManager;
    
    InitLockscreenTask(LockscreenService service, LockscreenHelper lockscreenManager) {
        this.service = service;
        this.lockscreenManager = lockscreenManager;
    }
    
    @Override
    public void run() {
        lockscreenManager.load(service.getApplicationContext());
    }
}
