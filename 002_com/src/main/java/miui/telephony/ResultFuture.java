/*
 * FutureTask whose value comes from setResult; only the first value set takes effect.
 */
package miui.telephony;

import java.util.concurrent.FutureTask;

class ResultFuture<V>
extends FutureTask<V> {
    public ResultFuture() {
        super(new ThrowingCallable());
    }

    public void setResult(V value) {
        this.set(value);
    }
}
