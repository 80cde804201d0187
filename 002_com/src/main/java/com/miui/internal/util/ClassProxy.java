package com.miui.internal.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the platform's class-proxy engine, which replaced methods of framework
 * classes with native hooks: a host program's engine, not rebuilt here. It records the methods
 * that a proxy asks to attach and hooks none, so the framework classes run unchanged.
 */
public abstract class ClassProxy<T> {
    /**
     * Whether the engine's native library is in: this stand-in needs none, so it is in from the
     * start and the app loads no library for it.
     */
    public static boolean sHasLoaded = true;

    private final Class<?> mClass;
    private final List<String> mAttached = new ArrayList<String>();

    public ClassProxy(Class<?> clazz) {
        mClass = clazz;
    }

    /** Asks for the method of the proxied class with this name and JNI signature to be hooked. */
    protected void attachMethod(String name, String signature) {
        mAttached.add(name + signature);
    }

    /** Asks for the constructor of the proxied class with this JNI signature to be hooked. */
    protected void attachConstructor(String signature) {
        mAttached.add("<init>" + signature);
    }

    /** Holds one call of each handler, so that the engine keeps them; it is never run here. */
    protected abstract void handle();
}
