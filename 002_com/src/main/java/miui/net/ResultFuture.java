/*
 * A FutureTask whose value is supplied from outside through setResult, not by running its
 * callable.
 */
package miui.net;

import java.util.concurrent.FutureTask;

final class ResultFuture<V> extends FutureTask<V>
{
    public ResultFuture() {
        super(new NeverCalledCallable());
    }
    
    public void setResult(final V result) {
        this.set(result);
    }
}
