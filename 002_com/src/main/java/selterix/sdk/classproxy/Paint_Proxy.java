/*
 * Lets TypefaceUtils swap the Typeface of every Paint built by the two attached constructors or
 * changed through setTypeface. buildProxy registers these by JNI descriptor, and each handler
 * calls the matching native original method. A null from TypefaceUtils leaves the Paint's own
 * typeface in place.
 */
package selterix.sdk.classproxy;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.miui.internal.util.ClassProxy;

import selterix.util.TypefaceUtils;

import prinodor.com.miui.internal.variable.IManagedClassProxy;

public class Paint_Proxy extends ClassProxy<Paint> implements IManagedClassProxy {

    public Paint_Proxy() {
        super(Paint.class);
    }

    /**
     * The descriptors pair with the handlers below: "(I)V" with the int-flags constructor, and the
     * Paint one with the copy constructor.
     */
    public void buildProxy() {
        this.attachConstructor("(I)V");
        this.attachConstructor("(Landroid/graphics/Paint;)V");
        this.attachMethod("setTypeface", "(Landroid/graphics/Typeface;)Landroid/graphics/Typeface;");
    }

    @Override
    protected void handle() {
        this.handle_init_(0, null, 0);
        this.handle_init_(0, null, null);
        this.handleSetTypeface(0, null, null);
    }

    /**
     * The original constructor runs first, so getTypeface reads the typeface the constructor set
     * up.
     */
    protected void handle_init_(long jniToken, Paint $obj, int flags) {
        this.original_init_(jniToken, $obj, flags);
        Typeface newTypeface = TypefaceUtils.getTypeface($obj, $obj.getTypeface());
        if (newTypeface != null) {
            $obj.setTypeface(newTypeface);
        }
    }

    protected void handle_init_(long jniToken, Paint $obj, Paint paint) {
        this.original_init_(jniToken, $obj, paint);
        Typeface newTypeface = TypefaceUtils.getTypeface($obj, $obj.getTypeface());
        if (newTypeface != null) {
            $obj.setTypeface(newTypeface);
        }
    }

    /**
     * Returns the original setTypeface result, whether or not tf was replaced.
     */
    protected Typeface handleSetTypeface(long jniToken, Paint $this, Typeface tf) {
        Typeface newTypeface = TypefaceUtils.getTypeface($this, tf);
        return newTypeface != null ? this.originalSetTypeface(jniToken, $this, newTypeface) : this.originalSetTypeface(jniToken, $this, tf);
    }

    protected native void original_init_(long jniToken, Paint obj, Paint paint);

    protected native void original_init_(long jniToken, Paint obj, int flags);

    protected native Typeface originalSetTypeface(long jniToken, Paint obj, Typeface tf);
}
