/*
 * Raw-typed Callable with no owner reference; calling it always throws IllegalStateException.
 */
package miui.net;

import java.util.concurrent.Callable;

/**
 * NeverCalledCallable是一个Callable的占位符
 *
 */
class NeverCalledCallable implements Callable {

    NeverCalledCallable() {
    }

    /**
     * 这个方法并没有实现什么，只定义了如果被调用了方法应执行的动作：抛出一个异常。
     */
    @Override
    public Object call() {
        throw new IllegalStateException("this should never be called");
    }
}
