/*
 * Completes a RequestTask from service callbacks: a result bundle becomes the task's value, and an
 * error code is converted by the task into an exception set on it.
 */
package miui.net;

import android.os.Bundle;

class FutureCallback extends CloudManagerResponseStub
{
    final RequestTask task;
    
    FutureCallback(final RequestTask task) {
        this.task = task;
    }
    
    @Override
    public void onResult(final Bundle result) {
        this.task.set(result);
    }
    
    @Override
    public void onError(final int errorCode, final String errorMessage) {
        this.task.setException(this.task.convertError(errorCode));
    }
}
