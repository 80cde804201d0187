/*
 * Gives static, exception-free access to the hidden android.os.ServiceManager by resolving its
 * class and five static methods once, in the static initializer, and then invoking them
 * reflectively. Each public wrapper checks its cached Method for null and otherwise calls it with
 * a null receiver, since the targets are static. A missing method or any failure during invoke is
 * printed and swallowed. Callers then get null, or nothing happens for the two addService
 * wrappers, so they must check results instead of catching exceptions.
 */
package com.xiaomi.common.library.reflection;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * 通过反射访问隐藏的 android.os.ServiceManager API.
 */
public final class ReflectServiceManager {

    static final Class<?> sClsServiceManager;

    static final Method sMethodGetService;
    static final Method sMethodAddService;
    /**
     * The three-argument addService overload; the second addService wrapper passes its boolean
     * straight through as allowIsolated.
     */
    static final Method sMethodAddServiceIsolate;
    static final Method sMethodCheckService;
    static final Method sMethodListService;

    static {
        // The framework's loader (the boot class path on a device; the host's framework where
        // another host stands in for Android).
        sClsServiceManager = ReflectionUtils.loadClassNoThrow(
                IBinder.class.getClassLoader(),
                "android.os.ServiceManager");
        sMethodGetService = ReflectionUtils.findMethodNoThrow(sClsServiceManager,
                "getService", String.class);
        sMethodAddService = ReflectionUtils.findMethodNoThrow(sClsServiceManager,
                "addService", String.class, IBinder.class);
        sMethodAddServiceIsolate = ReflectionUtils.findMethodNoThrow(sClsServiceManager,
                "addService", String.class, IBinder.class, boolean.class);
        sMethodCheckService = ReflectionUtils.findMethodNoThrow(sClsServiceManager,
                "checkService", String.class);
        sMethodListService = ReflectionUtils.findMethodNoThrow(sClsServiceManager,
                "listServices");
    }

    public static IBinder getService(String name) {
        if (sMethodGetService != null) {
            try {
                // The receiver is null because ServiceManager.getService is static; the result is
                // cast to IBinder, and any failure falls through to the null return below.
                return (IBinder) sMethodGetService.invoke(null, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void addService(String name, IBinder service) {
        if (sMethodAddService != null) {
            try {
                sMethodAddService.invoke(null, name, service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addService(String name, IBinder service, boolean allowIsolated) {
        if (sMethodAddServiceIsolate != null) {
            try {
                sMethodAddServiceIsolate.invoke(null, name, service, allowIsolated);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static IBinder checkService(String name) {
        if (sMethodCheckService != null) {
            try {
                return (IBinder) sMethodCheckService.invoke(null, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String[] listServices() {
        if (sMethodListService != null) {
            try {
                // Casting null to Object[] makes invoke call listServices with no arguments,
                // rather than passing a single null argument.
                return (String[]) sMethodListService.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
