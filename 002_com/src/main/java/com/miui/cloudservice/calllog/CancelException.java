/*
 * Signals a canceled or interrupted call log sync and carries the adapter whose checkInterruption
 * threw it.
 */
package com.miui.cloudservice.calllog;

class CancelException extends Exception {
    final CallLogSyncAdapter adapter;

    public CancelException(CallLogSyncAdapter adapter2, String detailMessage) {
        super(detailMessage);
        this.adapter = adapter2;
    }
}
