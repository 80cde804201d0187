/*
 * Carries one progress snapshot (imported, total and failed counts plus the operation code) and
 * hands it to the contacts screen's showProgress when run. Snapshots that run after the screen has
 * started finishing are dropped instead of drawn.
 */
package com.android.contacts.simcontacts;

class ProgressUpdateRunnable implements Runnable {
    final SimServiceListener owner;
    final int failedCount;
    final int importedCount;
    final int operation;
    final int totalCount;

    /**
     * Argument order is imported, total, failed, operation, which matches showProgress rather than
     * the order the fields are declared in.
     */
    ProgressUpdateRunnable(SimServiceListener owner, int importedCount, int totalCount, int failedCount, int operation) {
        this.owner = owner;
        this.importedCount = importedCount;
        this.totalCount = totalCount;
        this.failedCount = failedCount;
        this.operation = operation;
    }

    @Override
    public void run() {
        if (!this.owner.host.contacts.isFinishing()) {
            this.owner.host.contacts.showProgress(this.importedCount, this.totalCount, this.failedCount, this.operation);
        }
    }
}
