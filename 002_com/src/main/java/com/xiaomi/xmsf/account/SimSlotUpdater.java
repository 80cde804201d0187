/*
 * Runnable that stores a result value for one SIM index in the owner's resultCodes array, then
 * hands that value on for the same slot.
 */
package com.xiaomi.xmsf.account;

class SimSlotUpdater implements Runnable {
    final ActivateNotifier owner;
    final int simIndex, value;
    final boolean animate;

    SimSlotUpdater(ActivateNotifier owner, int simIndex, int value, boolean animate) {
        this.owner = owner;
        this.simIndex = simIndex;
        this.value = value;
        this.animate = animate;
    }

    @Override
    public void run() {
        owner.resultCodes[simIndex] = value;
        // When the slot has a stored pending intent, the value goes to it; the notification is
        // refreshed only when there is none.
        if (owner.pendingIntents[simIndex] != null) {
            owner.sendResult(owner.pendingIntents[simIndex], value);
        } else {
            owner.updateNotification(simIndex, value, animate);
        }
    }
}
