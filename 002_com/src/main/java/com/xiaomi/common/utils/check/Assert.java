package com.xiaomi.common.utils.check;

/**
 * The common library's checks of what must hold.
 */
public class Assert {
    private Assert() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
