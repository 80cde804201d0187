/*
 * Declares an abstract proxy over Resources that requires implementations to supply
 * setAssetManager, which takes a Resources object and the AssetManager to apply to it. The nested
 * Factory registers itself under a VariableClass key, gets one implementation from create by
 * class-name string, and get returns that same instance each time.
 */
package prinodor.com.miui.internal.variable;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.miui.internal.util.ClassProxy;

public abstract class Android_Content_Res_Resources_class extends ClassProxy<Resources> implements IManagedClassProxy {
    public abstract void setAssetManager(Resources resources, AssetManager assetManager);

    public Android_Content_Res_Resources_class() {
        super(Resources.class);
    }

    public static class Factory extends AbsClassFactory {
        private Android_Content_Res_Resources_class proxy;

        private Factory() {
            addFactory(VariableClass.Android_Content_Res_Resources_class, this);
            this.proxy = (Android_Content_Res_Resources_class) create("Android_Content_Res_Resources_class");
        }

        public static Factory getInstance() {
            return Holder.INSTANCE;
        }

        public Android_Content_Res_Resources_class get() {
            return this.proxy;
        }

        private static class Holder {
            /**
             * The JVM initialises Holder only on the first getInstance call, so the factory and
             * its proxy are built lazily and once.
             */
            static final Factory INSTANCE = new Factory();

            private Holder() {
            }
        }
    }
}
