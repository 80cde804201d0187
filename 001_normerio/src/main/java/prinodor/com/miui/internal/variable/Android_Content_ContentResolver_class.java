/*
 * Declares an abstract proxy over ContentResolver whose single implementation comes from the
 * nested Factory. The factory's private constructor registers itself under a VariableClass key,
 * asks the inherited create method for an implementation by class-name string, and keeps the cast
 * result, which get returns on every call.
 */
package prinodor.com.miui.internal.variable;

import android.content.ContentResolver;

import com.miui.internal.util.ClassProxy;

public abstract class Android_Content_ContentResolver_class extends ClassProxy<ContentResolver> implements IManagedClassProxy {
    protected static final String TAG = "Android_Content_ContentResolver_class.XXLL";

    public Android_Content_ContentResolver_class() {
        super(ContentResolver.class);
    }

    /**
     * Holder defers building this factory until the first getInstance call, so registration and
     * create run only once.
     */
    public static class Factory extends AbsClassFactory {
        private Android_Content_ContentResolver_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Content_ContentResolver_class, this);
            this.proxy = (Android_Content_ContentResolver_class) create("Android_Content_ContentResolver_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Content_ContentResolver_class get() {
            return this.proxy;
        }

        private static class Holder {
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
