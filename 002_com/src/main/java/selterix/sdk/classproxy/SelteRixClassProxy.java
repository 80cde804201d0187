/*
 * Registers the five class proxies with ClassProxyManager and loads the native library that their
 * original methods need. ClassProxy.sHasLoaded makes a load happen at most once per process.
 */
package selterix.sdk.classproxy;

import android.content.Context;

import prinodor.com.miui.classproxy.ClassProxyManager;
import com.miui.internal.util.ClassProxy;
import com.miui.mihome.InitialUtils;

import java.io.File;

public class SelteRixClassProxy {
    private static final String CLASS_PROXY_JNI_LIB_NAME = "libmiuiclassproxy.so";

    public static void init() {
        ClassProxyManager.INSTANCE.addClassProxy(new Resources_Proxy());
        ClassProxyManager.INSTANCE.addClassProxy(new Resources_Theme_Proxy());
        ClassProxyManager.INSTANCE.addClassProxy(new TextView_Proxy());
        ClassProxyManager.INSTANCE.addClassProxy(new MiuiTextView_Proxy());
        ClassProxyManager.INSTANCE.addClassProxy(new Log_Proxy());
    }

    /**
     * System.loadLibrary("miuiclassproxy") looks for libmiuiclassproxy.so on the normal library
     * path. If that fails, the library is copied into the app's private lib directory and loaded
     * by absolute path. An error from that fallback propagates and leaves sHasLoaded false, so a
     * later call tries again.
     */
    public static void initClassProxyJni(Context context) {
        if (ClassProxy.sHasLoaded) {
            return;
        }
        try {
            System.loadLibrary("miuiclassproxy");
            ClassProxy.sHasLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // fall back to a copy of the library placed in the app's private lib dir
            String parentPath = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
            InitialUtils.copyJniLib(context, CLASS_PROXY_JNI_LIB_NAME, true);
            System.load(parentPath + File.separator + CLASS_PROXY_JNI_LIB_NAME);
            ClassProxy.sHasLoaded = true;
        }
    }
}
