/*
 * Runnable that asks the receiver's service to try locking the screen and then clears the
 * receiver's pendingIdleCheck flag.
 */
package com.miui.home.lockscreen;

class LockStartTask implements Runnable {
    final PhoneStateReceiver phoneStateReceiver;
    LockStartTask(PhoneStateReceiver phoneStateReceiver) {
        this.phoneStateReceiver = phoneStateReceiver;
    }
    
    @Override
    public void run() {
        phoneStateReceiver.service.tryLockScreen();
        // Cleared only after tryLockScreen returns, so the flag remains set throughout the lock
        // attempt.
        phoneStateReceiver.pendingIdleCheck = false;
    }
}
