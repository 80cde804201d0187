/*
 * Hooks eleven overloads of android.util.Log's i, d, v, w and e methods. Each call first copies
 * the message to Log2, then calls the native original and returns its int result unchanged.
 * buildProxy registers each overload by name and JVM descriptor. Each descriptor lines up with one
 * handleX overload and one originalX native that take the same tag, message and throwable
 * parameters after VM and thiz. SelteRixClassProxy.init registers this proxy.
 */
package selterix.sdk.classproxy;

import app.log.Log2;

import android.util.Log;

import com.miui.internal.util.ClassProxy;
import com.miui.internal.variable.IManagedClassProxy;

@SuppressWarnings("unused")
public class Log_Proxy extends ClassProxy<Log> implements IManagedClassProxy {
    public Log_Proxy() {
        super(Log.class);
    }

    /**
     * Calls every handler overload once with zero and null arguments. The String and Throwable
     * casts pick the overload, which matters for w, where (String, String) and (String, Throwable)
     * both take a null third argument.
     */
    @Override
    protected void handle() {
        handleI(0, null, null, (String) null);
        handleI(0, null, null, (String) null, (Throwable) null);
        handleD(0, null, null, (String) null);
        handleD(0, null, null, (String) null, (Throwable) null);
        handleV(0, null, null, (String) null);
        handleV(0, null, null, (String) null, (Throwable) null);
        handleW(0, null, null, (String) null);
        handleW(0, null, null, (Throwable) null);
        handleW(0, null, null, (String) null, (Throwable) null);
        handleE(0, null, null, (String) null);
        handleE(0, null, null, (String) null, (Throwable) null);
    }

    @Override
    public void buildProxy() {
        attachMethod("i", "(Ljava/lang/String;Ljava/lang/String;)I");
        attachMethod("i", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I");
        attachMethod("d", "(Ljava/lang/String;Ljava/lang/String;)I");
        attachMethod("d", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I");
        attachMethod("v", "(Ljava/lang/String;Ljava/lang/String;)I");
        attachMethod("v", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I");
        attachMethod("w", "(Ljava/lang/String;Ljava/lang/String;)I");
        attachMethod("w", "(Ljava/lang/String;Ljava/lang/Throwable;)I");
        attachMethod("w", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I");
        attachMethod("e", "(Ljava/lang/String;Ljava/lang/String;)I");
        attachMethod("e", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I");
    }

    /**
     * Logs to Log2 before calling the original, so if the Log2 call throws, the original is never
     * reached. VM and thiz are passed through untouched.
     */
    public int handleI(long VM, Log thiz, String tag, String msg) {
        Log2.infoTagged(tag, msg);
        return originalI(VM, thiz, tag, msg);
    }

    public int handleI(long VM, Log thiz, String tag, String msg, Throwable tr) {
        Log2.infoTaggedThrowable(tag, msg, tr);
        return originalI(VM, thiz, tag, msg, tr);
    }

    public int handleD(long VM, Log thiz, String tag, String msg) {
        Log2.debugTagged(tag, msg);
        return originalD(VM, thiz, tag, msg);
    }

    public int handleD(long VM, Log thiz, String tag, String msg, Throwable tr) {
        Log2.debugTaggedThrowable(tag, msg, tr);
        return originalD(VM, thiz, tag, msg, tr);
    }

    /**
     * Verbose messages go to Log2's debugTaggedAlt and debugTaggedThrowable2, so Log2 receives
     * them through debug-named methods.
     */
    public int handleV(long VM, Log thiz, String tag, String msg) {
        Log2.debugTaggedAlt(tag, msg);
        return originalV(VM, thiz, tag, msg);
    }

    public int handleV(long VM, Log thiz, String tag, String msg, Throwable tr) {
        Log2.debugTaggedThrowable2(tag, msg, tr);
        return originalV(VM, thiz, tag, msg, tr);
    }

    public int handleW(long VM, Log thiz, String tag, String msg) {
        Log2.warnTagged(tag, msg);
        return originalW(VM, thiz, tag, msg);
    }

    /**
     * This warning form has no message, so Log2.warnThrowable gets only the tag and throwable.
     */
    public int handleW(long VM, Log thiz, String tag, Throwable tr) {
        Log2.warnThrowable(tag, tr);
        return originalW(VM, thiz, tag, tr);
    }

    public int handleW(long VM, Log thiz, String tag, String msg, Throwable tr) {
        Log2.warnTaggedThrowable(tag, msg, tr);
        return originalW(VM, thiz, tag, msg, tr);
    }

    public int handleE(long VM, Log thiz, String tag, String msg) {
        Log2.errorTaggedAlt(tag, msg);
        return originalE(VM, thiz, tag, msg);
    }

    public int handleE(long VM, Log thiz, String tag, String msg, Throwable tr) {
        Log2.errorTaggedThrowable(tag, msg, tr);
        return originalE(VM, thiz, tag, msg, tr);
    }

    /**
     * Each native has the same parameters as its matching handler. Calling one before the native
     * library is loaded throws UnsatisfiedLinkError.
     */
    public native int originalI(long VM, Log thiz, String tag, String msg);

    public native int originalI(long VM, Log thiz, String tag, String msg, Throwable tr);

    public native int originalD(long VM, Log thiz, String tag, String msg);

    public native int originalD(long VM, Log thiz, String tag, String msg, Throwable tr);

    public native int originalV(long VM, Log thiz, String tag, String msg);

    public native int originalV(long VM, Log thiz, String tag, String msg, Throwable tr);

    public native int originalW(long VM, Log thiz, String tag, String msg);

    public native int originalW(long VM, Log thiz, String tag, Throwable tr);

    public native int originalW(long VM, Log thiz, String tag, String msg, Throwable tr);

    public native int originalE(long VM, Log thiz, String tag, String msg);

    public native int originalE(long VM, Log thiz, String tag, String msg, Throwable tr);
}
