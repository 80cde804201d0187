/*
 * Placeholder task for ResultFuture; running it throws IllegalStateException instead of producing
 * a value.
 */
package miui.telephony;

import java.util.concurrent.Callable;

class ThrowingCallable
implements Callable {
    ThrowingCallable() {
    }

    public Object call() {
        throw new IllegalStateException("this should never be called");
    }
}
